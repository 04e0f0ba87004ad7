/*
 * Holds one AppRecord, null until setMessage is called, and returns it from getMessage.
 */
package unnamed;

public class ProcessHolderBean {
    private AppRecord process = null;

    public AppRecord getMessage() {
        return process;
    }

    public void setMessage(AppRecord process) {
        this.process = process;
    }
}
