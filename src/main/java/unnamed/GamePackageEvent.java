package unnamed;

/**
 * Posted by GamePackageManager: 0 before the server is asked (the local table can be used), 1 once
 * the server's reply, or its failure, has been handled.
 */
public class GamePackageEvent {
    public int state;

    public GamePackageEvent(int state) {
        this.state = state;
    }
}
