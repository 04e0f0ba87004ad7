package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.security.MessageDigest;

/**
 * Screen units, package and APK labels and icons, the soft keyboard, and small text helpers.
 */
public class DisplayUtils {

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Lower-case hex MD5 of the UTF-8 bytes, 32 characters; null if the digest is unavailable.
     */
    public static String MD5Encode(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Normalises a rule path: backslashes become "/", and a "%s" stands for the rule's category
     * (its package name).
     */
    public static String replacepathutilchar(String path, String category) {
        String result = path.replace("\\", "/");
        if (category != null) {
            result = result.replace("%s", category);
        }
        return result;
    }

    /**
     * The icon inside an APK file, or null if the file can't be parsed.
     */
    public static Drawable getApkIcon(Context context, String apkPath) {
        ApplicationInfo info = getApkApplicationInfo(context, apkPath);
        return info == null ? null : info.loadIcon(context.getPackageManager());
    }

    /**
     * The label inside an APK file; the file name if the file can't be parsed.
     */
    public static String getApkName(Context context, String apkPath) {
        ApplicationInfo info = getApkApplicationInfo(context, apkPath);
        if (info == null) {
            return new java.io.File(apkPath).getName();
        }
        return info.loadLabel(context.getPackageManager()).toString();
    }

    // Resources of an uninstalled APK load only once its source paths point at the file.
    private static ApplicationInfo getApkApplicationInfo(Context context, String apkPath) {
        PackageInfo pi = context.getPackageManager().getPackageArchiveInfo(apkPath, 0);
        if (pi == null || pi.applicationInfo == null) {
            return null;
        }
        pi.applicationInfo.sourceDir = apkPath;
        pi.applicationInfo.publicSourceDir = apkPath;
        return pi.applicationInfo;
    }

    /**
     * The installed app's label; the package name itself if it isn't installed.
     */
    public static String getNameByPackage(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            return pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)).toString();
        } catch (Exception e) {
            return packageName;
        }
    }

    /**
     * The installed app's icon, or null if it isn't installed.
     */
    public static Drawable getPackageIcon(Context context, String packageName) {
        try {
            return context.getPackageManager().getApplicationIcon(packageName);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Keeps letters, digits and whitespace, dropping symbols and punctuation, so names compare by
     * their words; null gives "".
     */
    public static String filter(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (Character.isLetterOrDigit(c) || Character.isWhitespace(c)) {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * "open" focuses the field and shows the soft keyboard for it; any other action hides it.
     */
    public static void openKeyBoard(EditText editText, String action) {
        InputMethodManager imm = (InputMethodManager) editText.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if ("open".equals(action)) {
            editText.requestFocus();
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        } else {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }
}
