package unnamed;

/** Posted to ask for usage access; granted tells whether it is already given. */
public class UsagePermissionEvent {

    public boolean granted;

    public UsagePermissionEvent(boolean granted) {
        this.granted = granted;
    }
}
