/*
 * Carries one boolean given at construction, read through isStopLock.
 */
package unnamed;

public class StopLockState {
    private boolean stopLock;

    public StopLockState(boolean stopLock) {
        this.stopLock = stopLock;
    }

    public boolean isStopLock() {
        return stopLock;
    }
}
