/*
 * Mutable record of one running process, with fields for its id, names, memory, CPU share, system
 * and whitelist flags and raw CPU times. Most fields are package-private and have getters and
 * setters. The two CPU time fields are public and have only setters, so other code reads them
 * directly. Nothing here derives one value from another: the cpu share and the raw times are
 * stored separately.
 */
package unnamed;

public final class ProcessInfo {
    // this class describes the information of a process,
    // including the process_id, process_name, packagename
    // and memory it uses.

    // a constructor to initialize the default Process
    public ProcessInfo() {

    }

    /**
     * -1 marks an id that has not been set.
     */
    int processId = -1;
    String processName = "";
    String packageName = "";
    long memory = 0;
    float cpu = 0;
    boolean isSystemProcess = false;
    boolean isWhiteProcess = false;
    public long totalCpuTime = 0;
    public long appCpuTime = 0;
    /**
     * checked has no accessor, so only code in the same package can read or change it.
     */
    boolean checked = false;

    public void setProcess_id(int id) {
        this.processId = id;
    }

    public void setTotalCpuTime(long time) {
        this.totalCpuTime = time;
    }

    public void setAppCpuTime(long time) {
        this.appCpuTime = time;
    }

    public int getProcess_id() {
        return processId;
    }

    public void setProcess_Name(String name) {
        this.processName = name;
    }

    public String getProcess_Name() {
        return processName;
    }

    public void setProcess_PackgeName(String PackageName) {
        this.packageName = PackageName;
    }

    public String getProcess_PackgeName() {
        return packageName;
    }

    public void setProcess_Mem(long Mem) {
        this.memory = Mem;
    }

    public long getProcess_Mem() {
        return memory;
    }

    public void setProcess_Cpu(float Cpu) {
        this.cpu = Cpu;
    }

    public float getProcess_Cpu() {
        return cpu;
    }

    public void setIsSystemProcess(boolean isSystem) {
        this.isSystemProcess = isSystem;
    }

    public boolean getIsSystemProcess() {
        return isSystemProcess;
    }

    public void setIsWhiteProcess(boolean isWhiteProcess) {
        this.isWhiteProcess = isWhiteProcess;
    }

    public boolean getIsWhiteProcess() {
        return isWhiteProcess;
    }

    @Override
    public String toString() {
        // Only the package name and the CPU value appear in the string, on two lines.
        return "packagename:" + packageName + "\n" + "Cpu:" + cpu;
    }

}
