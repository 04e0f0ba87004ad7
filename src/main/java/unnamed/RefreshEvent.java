/*
 * Carries no data; it declares only an empty no-argument constructor.
 */
package unnamed;

public class RefreshEvent {
    public RefreshEvent() {
    }
}
