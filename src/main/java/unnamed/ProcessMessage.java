package unnamed;

/**
 * Constructor replaces the default AppInfo3, so a null argument yields null.
 */
public class ProcessMessage {
    private AppInfo3 process = new AppInfo3();

    public ProcessMessage(AppInfo3 mProcess){
        this.process = mProcess;
    }

    public AppInfo3 getMessage() {
        return process;
    }
}
