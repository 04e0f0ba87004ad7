/*
 * Per-app traffic record holding a name, a package name, a uid, an app type, an enable flag and
 * five long counters: download, upload, tx, rx and all. Every field is set and read through its
 * own accessor. The class does no arithmetic.
 */
package unnamed;

public class TrafficInfo {

    private String name;
    private long downLoad;
    private long upLoad;
    private long tx;
    private long rx;
    /**
     * all is set on its own through setAll; it is not computed from the download, upload, tx or rx
     * counters.
     */
    private long all;
    private int uid;
    private int appType;
    private boolean enable;
    /**
     * Stays null until setPackageName is called.
     */
    private String packageName;

    public long getAll() {
        return all;
    }

    public void setAll(long all) {
        this.all = all;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public int getAppType() {
        return appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public long getRx() {
        return rx;
    }

    public void setRx(long rx) {
        this.rx = rx;
    }

    public long getTx() {
        return tx;
    }

    public void setTx(long tx) {
        this.tx = tx;
    }

    public long getDownLoad() {
        return downLoad;
    }

    public void setDownLoad(long downLoad) {
        this.downLoad = downLoad;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getUpLoad() {
        return upLoad;
    }

    public void setUpLoad(long upLoad) {
        this.upLoad = upLoad;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setPackageName(String pName) {
        this.packageName = pName;
    }

    public String getPackageName() {
        return this.packageName;
    }
}
