package unnamed;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import com.fentedex.powerclean.ApplicationEx;

/**
 * App lock state and the usage access it needs to see the app in front.
 */
public class AppLockSettings {

    /**
     * App lock is on while the locked-apps preferences ("applock_apps") hold the "applock_open"
     * entry beside the locked packages.
     */
    public static boolean isApplockOpen() {
        return ApplicationEx.getInstance().getSharedPreferences("applock_apps", Context.MODE_PRIVATE)
                .contains("applock_open");
    }

    /** Usage access (API 21 on) is granted to this app; always false before API 21. */
    public static boolean isUsageStatsPermissionGranted(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return false;
        }
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName());
        return mode == AppOpsManager.MODE_ALLOWED;
    }

    /** Usage access has been turned on for this app in the system settings. */
    public static boolean hasUsageAccessSetting(Context context) {
        return isUsageStatsPermissionGranted(context);
    }
}
