package unnamed;

/**
 * The default AppInfo3 is always overwritten by the constructor argument, even null.
 */
public class ProcessMessageAlt {
    private AppInfo3 process = new AppInfo3();

    public ProcessMessageAlt(AppInfo3 mProcess){
        this.process = mProcess;
    }

    public AppInfo3 getMessage() {
        return process;
    }
}
