package unnamed;

/**
 * Constructor replaces the default AppRecord, so a null argument yields null.
 */
public class ProcessMessage {
    private AppRecord process = new AppRecord();

    public ProcessMessage(AppRecord mProcess){
        this.process = mProcess;
    }

    public AppRecord getMessage() {
        return process;
    }
}
