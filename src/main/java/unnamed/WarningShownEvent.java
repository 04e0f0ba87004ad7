/*
 * An empty type with no fields or methods, so an instance carries meaning only through its class.
 */
package unnamed;

public class WarningShownEvent {
}
