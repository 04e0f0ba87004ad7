/*
 * Holds a package name given at construction; with only a getter, it is read-only afterward.
 */
package unnamed;

public class PackageHolder {
    private String packageName = "";

    public PackageHolder(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }
}
