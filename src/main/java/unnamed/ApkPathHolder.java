/*
 * Holds one path string, empty at first, which only setApkPath can change.
 */
package unnamed;

public class ApkPathHolder {
    private String apkPath = "";

    public void setApkPath(String apkPath) {
        this.apkPath = apkPath;
    }

}
