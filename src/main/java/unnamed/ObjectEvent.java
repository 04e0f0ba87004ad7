/*
 * Empty class carrying no fields or behavior.
 */
package unnamed;

public class ObjectEvent {
}
