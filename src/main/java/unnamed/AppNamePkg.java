/*
 * Pairs an app name with a package name; both start null and change only through the setters.
 */
package unnamed;

public class AppNamePkg {
    private String appName;
    private String pkgName;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }


    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }
}
