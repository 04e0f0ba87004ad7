/*
 * Pairs a public label string with an Android PackageInfo reached through a getter and setter.
 * Both start null.
 */
package unnamed;

import android.content.pm.PackageInfo;

public class PkgInfoHolder {
    public String label;

    private PackageInfo pkgInfo;

    public PackageInfo getPkgInfo() {
        return pkgInfo;
    }

    public void setPkgInfo(PackageInfo pkgInfo) {
        this.pkgInfo = pkgInfo;
    }

}
