package unnamed;

/**
 * The default AppRecord is always overwritten by the constructor argument, even null.
 */
public class ProcessMessageAlt {
    private AppRecord process = new AppRecord();

    public ProcessMessageAlt(AppRecord mProcess){
        this.process = mProcess;
    }

    public AppRecord getMessage() {
        return process;
    }
}
