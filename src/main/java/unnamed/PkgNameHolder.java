/*
 * Holds a package name string, null until setPkgName, which getPkgName returns.
 */
package unnamed;

public class PkgNameHolder {

    String pkgName = null;

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

}
