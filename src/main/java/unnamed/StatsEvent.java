/*
 * Empty type with no state or methods.
 */
package unnamed;

public class StatsEvent {
}
