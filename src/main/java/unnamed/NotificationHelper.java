/*
 * Reports whether the app may post notifications, choosing a method by API level. from builds a
 * helper that holds the context and its NotificationManager. On Nougat and later, the manager
 * answers directly. From KitKat up to that level, checkOpNoThrow is called by reflection on
 * AppOpsManager for this app's uid and package. Reflection failures and older releases both report
 * enabled.
 */
package unnamed;

import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;

public final class NotificationHelper {

    private final NotificationManager notificationManager;

    private static final Object sFirstLock = new Object();
    private static final Object sSecondLock = new Object();

    private static Set<String> sPendingPackages = new HashSet<>();

    /**
     * Create a NotificationHelper instance
     *
     * @param context context
     * @return a NotificationHelper instance
     */
    public static NotificationHelper from(Context context) {
        return new NotificationHelper(context);
    }

    private final Context context;

    private NotificationHelper(Context context) {
        this.context = context;
        notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Check if notifications are enabled for the application
     *
     * @return true if notifications are enabled
     */
    public boolean areNotificationsEnabled() {
        // areNotificationsEnabled exists on NotificationManager only from API 24, hence the
        // version gate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return notificationManager.areNotificationsEnabled();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Both checkOpNoThrow and OP_POST_NOTIFICATION are found by reflection rather than
            // called directly.
            AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            ApplicationInfo appInfo = context.getApplicationInfo();
            String pkg = context.getApplicationContext().getPackageName();
            int uid = appInfo.uid;

            try {
                Class<?> appOpsClass = Class.forName(AppOpsManager.class.getName());
                Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);
                Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");

                // The field is static, so the object passed to get is ignored.
                int value = (int) opPostNotificationValue.get(Integer.class);
                // Only MODE_ALLOWED counts as enabled; any other mode returns false.
                return ((int) checkOpNoThrowMethod.invoke(appOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);
            } catch (ClassNotFoundException | NoSuchMethodException | NoSuchFieldException
                    | InvocationTargetException | IllegalAccessException | RuntimeException e) {
                // When the op cannot be checked, notifications are assumed enabled.
                return true;
            }
        } else {
            // Below KitKat no check is made, and the result is always true.
            return true;
        }
    }
}
