package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.util.Patterns;

/**
 * Helpers for app-lock and download screens: dp conversion, e-mail check and APK file facts.
 */
public class AppUtils {

    public static int dpToPx(Context context, int dp) {
        return DisplayUtils.dpToPx(context, dp);
    }

    public static boolean isEmail(String text) {
        return text != null && Patterns.EMAIL_ADDRESS.matcher(text).matches();
    }

    public static Drawable getApkIcon(Context context, String apkPath) {
        return DisplayUtils.getApkIcon(context, apkPath);
    }

    /**
     * The version name inside an APK file, or "" if the file can't be parsed.
     */
    public static String getApkVersion(Context context, String apkPath) {
        PackageInfo pi = context.getPackageManager().getPackageArchiveInfo(apkPath, 0);
        if (pi == null || pi.versionName == null) {
            return "";
        }
        return pi.versionName;
    }
}
