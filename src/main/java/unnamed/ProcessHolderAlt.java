package unnamed;

/**
 * Wraps one AppInfo3 fixed at construction; null is stored as given.
 */
public class ProcessHolderAlt {
    private AppInfo3 process;

    public ProcessHolderAlt(AppInfo3 mProcess) {
        this.process = mProcess;
    }

    public AppInfo3 getProcess() {
        return process;
    }

}
