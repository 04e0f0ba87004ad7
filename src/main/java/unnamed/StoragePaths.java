/*
 * Strips the external storage root or, failing that, the data directory prefix from an absolute
 * path; for example, "/sdcard/a/b" with root "/sdcard" gives "/a/b".
 */
package unnamed;

import android.os.Environment;

public class StoragePaths {

    private static int cachedRootDir;

    public static String getAppRootDirFromFullPath(String fullPath) {
        String sdCardPath = Environment.getExternalStorageDirectory().getPath();
        String dataDir = Environment.getDataDirectory().getPath();
        try {
            // A path under neither root comes back unchanged, and a null path ends in a caught
            // exception and is returned as null.
            if (fullPath.indexOf(sdCardPath) == 0) {
                return fullPath.substring(sdCardPath.length());
            } else if (fullPath.indexOf(dataDir) == 0) {
                return fullPath.substring(dataDir.length());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return fullPath;
    }
}
