/*
 * Stores a package name through setPkgName and offers no way to read it.
 */
package unnamed;

public class PkgNameSetter {
    private String pkgName;

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }
}
