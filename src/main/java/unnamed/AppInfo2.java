/*
 * Holds an app's label, package name and version name, and orders instances by label so a list of
 * them can be sorted.
 */
package unnamed;

public class AppInfo2 implements Comparable<AppInfo2> {
    private String appLable;
    private String pkgName;
    private String versionName;

    public String getAppLable() {
        return appLable;
    }

    public void setAppLable(String appLable) {
        this.appLable = appLable;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    @Override
    public int compareTo(AppInfo2 other) {
        // If this label, the other object or its label is null, the result is 0 and the pair
        // counts as equal; otherwise the labels are compared with case-sensitive String order.
        if (this.appLable != null && other != null && other.getAppLable() != null){
            return this.appLable.compareTo(other.getAppLable());
        }
        return 0;
    }
}
