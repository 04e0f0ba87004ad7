package unnamed;

/**
 * Process starts null, so getMessage returns null before setMessage runs.
 */
public class ProcessHolderBean {
    private AppInfo3 process = null;

    public AppInfo3 getMessage() {
        return process;
    }

    public void setMessage(AppInfo3 process) {
        this.process = process;
    }
}
