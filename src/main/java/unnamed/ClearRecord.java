/*
 * Pairs a package name with a long clear time; they are null and zero until their setters run.
 */
package unnamed;

public class ClearRecord {
    private String pkgName;
    private long clearTime;

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public long getClearTime() {
        return clearTime;
    }

    public void setClearTime(long clearTime) {
        this.clearTime = clearTime;
    }
}
