package unnamed;

import android.os.Environment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Fixed folders (recycle bins, APK backups, saved app icons) and fixed package lists. Paths on
 * external storage are read once, when the class loads.
 */
public class ApkPathConstants {
    private static final String EXTERNAL = Environment.getExternalStorageDirectory().getPath();

    /** The app's own folder on external storage, ending with "/"; the recycle bin is ROOT_PATH + "Recycle". */
    public static final String ROOT_PATH = EXTERNAL + "/.powerclean/";
    public static final String rootPath = ROOT_PATH;
    /** Moved-out WhatsApp files, in folders named by date. */
    public static final String WHATSAPP_RECYCLE_PATH = ROOT_PATH + "WhatsAppRecycle";
    public static final String STORAGE_PATH = WHATSAPP_RECYCLE_PATH;
    public static final String datedFilesPath = WHATSAPP_RECYCLE_PATH;

    /** Where app backups are written as <label>.apk. */
    public static final String backupPath = EXTERNAL + "/lionbackup/";
    /** Folder names that mark an APK as a backup copy rather than a download. */
    public static final String backupDir = "/lionbackup";
    public static final String appBackupDir = "/AppBackup";
    public static final String apkBackupDir = "/ApkBackup";

    /** Saved app icons, one PNG per package, under the app's files folder. */
    public static final String FOLDER_NAME = "appicons";
    public static final String ICON_DIR = FOLDER_NAME + "/";
    public static final String BASE_PATH = Environment.getDataDirectory().getPath() + "/data/com.fentedex.powerclean/files/";

    /** Packages the app manager never sorts by usage. */
    public static final Set<String> excludedPackages = new HashSet<String>(Arrays.asList(
            "com.fentedex.powerclean", "android", "com.android.systemui"));
    /** Extra packages hidden from power boost on top of the memory no-show list. */
    public static final Set<String> powerBoostNoShowPkgs = new HashSet<String>(Arrays.asList(
            "com.android.systemui", "com.android.phone", "com.android.settings"));

    /** The maker's own apps, used when the server list can't be had. */
    public static List<String> getFentedexList() {
        return Arrays.asList("com.fentedex.powerclean", "com.fentedex.flashlight");
    }

    /** Messaging and calling apps whose notifications start allowed in quiet mode. */
    public static List<String> getQuietWhiteList() {
        return Arrays.asList("com.android.mms", "com.google.android.apps.messaging",
                "com.android.dialer", "com.google.android.dialer", "com.android.phone",
                "com.android.contacts");
    }

    /** Packages never listed for quiet notifications. */
    public static List<String> getIgnoreNotificationList() {
        return Arrays.asList("com.fentedex.powerclean", "android", "com.android.systemui");
    }
}
