/*
 * Has only a no-argument constructor and a private boolean that starts false.
 */
package unnamed;

public class RecycleDoneEvent {

    private boolean flag = false;

    public RecycleDoneEvent() {
    }
}
