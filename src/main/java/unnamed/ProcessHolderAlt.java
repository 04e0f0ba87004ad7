package unnamed;

/**
 * Wraps one AppRecord fixed at construction; null is stored as given.
 */
public class ProcessHolderAlt {
    private AppRecord process;

    public ProcessHolderAlt(AppRecord mProcess) {
        this.process = mProcess;
    }

    public AppRecord getProcess() {
        return process;
    }

}
