package unnamed;

/**
 * Wraps one AppInfo3 reference; getMessage returns null until setMessage runs.
 */
public class AppMessage {
    private AppInfo3 message = null;

    public AppInfo3 getMessage() {
        return message;
    }

    public void setMessage(AppInfo3 message) {
        this.message = message;
    }

}
