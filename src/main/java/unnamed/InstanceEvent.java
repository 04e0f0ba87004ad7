/*
 * Empty class; it defines no fields or behavior.
 */
package unnamed;

public class InstanceEvent {
}
