package unnamed;

/**
 * Wraps one AppRecord reference; getMessage returns null until setMessage runs.
 */
public class AppMessage {
    private AppRecord message = null;

    public AppRecord getMessage() {
        return message;
    }

    public void setMessage(AppRecord message) {
        this.message = message;
    }

}
