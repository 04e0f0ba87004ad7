/*
 * An empty type with no declared state or methods.
 */
package unnamed;

public class LockScreenEvent {
}
