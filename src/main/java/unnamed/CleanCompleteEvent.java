/*
 * Carries no data; only the class itself distinguishes it.
 */
package unnamed;

public class CleanCompleteEvent {
}
