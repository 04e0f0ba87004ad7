/*
 * Holds a package name from the constructor, plus a public counter that starts at zero.
 */
package unnamed;

public class PackageNameHolder {
    private String packageName = "";
    public int count =0;


    public PackageNameHolder(String mPackageName) {
        this.packageName = mPackageName;
    }

    public String getPackageName() {
        return packageName;
    }

}
