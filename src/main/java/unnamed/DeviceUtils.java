package unnamed;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.os.Binder;
import android.os.Build;
import android.text.TextUtils;

import com.common.sdk.base.data.MyContentProvider;
import com.fentedex.powerclean.ApplicationEx;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;

public class DeviceUtils {
    private static float cachedFloat = 0;

    /**
     * Returns null for an empty path or when no frame can be read, since extractThumbnail passes a
     * null source straight through.
     */
    public static android.graphics.Bitmap getVideoThumbnail(String videoPath,
                                                            int width, int height, int kind) {
        if (TextUtils.isEmpty(videoPath)) {
            return null;
        }

        android.graphics.Bitmap bitmap = null;
        // 获取视频的缩略图
        bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, kind);
        // OPTIONS_RECYCLE_INPUT recycles the full-size frame, so only the scaled copy returned
        // here is usable.
        bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,
                ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        return bitmap;
    }

    /**
     * Returns null when the package is not installed or its icon cannot be loaded.
     */
    public static Drawable getPackageIcon(Context mcontext, String packageName) {
        try {
            PackageManager pm = mcontext.getPackageManager();
            ApplicationInfo aInfo = pm.getApplicationInfo(packageName, 0);
            Drawable d = aInfo.loadIcon(pm);
            return d;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * From API 25 on this always answers false without reading the file; an unreadable build.prop
     * also gives false.
     */
    public static boolean isMiui() {

        if (Build.VERSION.SDK_INT >= 25) {
            return false;
        }
        File property = new File("/system/build.prop");
        FileReader re = null;
        String list = null;
        try {
            re = new FileReader(property);
            BufferedReader reader = new BufferedReader(re);
            while ((list = reader.readLine()) != null) {
                // The key is matched anywhere in the line after lower-casing, so any casing of the
                // property name counts.
                if (list.toLowerCase().contains("ro.miui.ui.version.name")) {
                    reader.close();
                    return true;
                }
            }
            reader.close();

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (re != null) {
                try {
                    re.close();
                } catch (IOException e) {
                }
            }
        }
        return false;
    }

    public static boolean isSamsung() {
        // Lower-cased first, so the manufacturer string matches in any casing.
        return Build.MANUFACTURER.toLowerCase()
                .contains("samsung");
    }

    /**
     * Same file scan as isMiui, but the phrase is matched case-sensitively and API 25 and later
     * always give false.
     */
    public static boolean isSumsang() {

        if (Build.VERSION.SDK_INT >= 25) {
            return false;
        }

        File property = new File("/system/build.prop");
        FileReader re = null;
        String list = null;
        try {
            re = new FileReader(property);
            BufferedReader reader = new BufferedReader(re);
            while ((list = reader.readLine()) != null) {
                if (list.contains("Samsung Specific Properties")) {
                    reader.close();
                    return true;
                }
            }
            reader.close();

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (re != null) {
                try {
                    re.close();
                } catch (IOException e) {
                }
            }
        }
        return false;

    }

    /**
     * API 16+ uses the public isKeyguardLocked, 14 and 15 reach it by reflection, and older
     * versions rely only on the restricted-input check above.
     */
    public static boolean isKeyguardLocked(Context mContext) {
        KeyguardManager mKeyguardManager = (KeyguardManager) mContext
                .getSystemService(Context.KEYGUARD_SERVICE);
        boolean TelephonyManager = mKeyguardManager
                .inKeyguardRestrictedInputMode();
        if (TelephonyManager) {
            return true;
        }
        if (Build.VERSION.SDK_INT >= 16) {
            if (mKeyguardManager.isKeyguardLocked()) {
                return true;
            }
        } else if (Build.VERSION.SDK_INT >= 14) {
            try {
                Method method = KeyguardManager.class
                        .getDeclaredMethod("isKeyguardLocked");
                Boolean isLock = (Boolean) method
                        .invoke(mKeyguardManager);
                return isLock;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    /**
     * Gives 0 when the own package lookup fails.
     */
    public static int pkgVersion() {
        int currentVersionNumber = 0;
        try {
            PackageInfo pi = ApplicationEx
                    .getInstance()
                    .getPackageManager()
                    .getPackageInfo(
                            ApplicationEx.getInstance().getPackageName(), 0);
            currentVersionNumber = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return currentVersionNumber;
    }


    /**
     * Because isMiui is always false from API 25, this is also always false there.
     */
    public static boolean isMiuiPopupAllowed(Context context) {
        if (!isMiui()) {
            return false;
        }
        return checkOp(context);
    }

    /**
     * Any exception from the lookup, and the -1 it returns on failure, both end as false.
     */
    public static boolean checkOp(Context context) {
        int op;
        try {
            op = getOverlayOpMode(context);
        } catch (Exception e) {
            return false;
        }

        return op == AppOpsManager.MODE_ALLOWED;
    }

    /**
     * Returns an AppOpsManager mode, or -1 when it cannot be read; exceptions outside the inner
     * try blocks reach the caller.
     */
    private static int getOverlayOpMode(Context context) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                Object manager = context.getSystemService(Context.APP_OPS_SERVICE);
                Class clazz = manager.getClass();
                Method method = clazz.getMethod("checkOp", int.class, int.class, String.class);
                // Outside an incoming binder call, getCallingUid is this process's own uid.
                Object result = method.invoke(manager, 24, Binder.getCallingUid(), context.getPackageName());
                return (Integer) result;
            } catch (Throwable e) {
                return -1;
            }
        } else {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Throws if no task is returned; checkOp turns that into false.
            ActivityManager.RunningTaskInfo taskInfo = am.getRunningTasks(1).get(0);
            ComponentName componentName = taskInfo.topActivity;
            String curPackageName = componentName.getPackageName();
            String pkg = "com.fentedex.ezlocker";
            // The mode counts as allowed only when that package is not on top and the flag bit is
            // clear.
            if (!pkg.equalsIgnoreCase(curPackageName)) {
                try {
                    PackageManager pkgManager = context.getPackageManager();
                    ApplicationInfo info = pkgManager.getApplicationInfo(context.getPackageName(), 0);

                    if (info != null) {
                        if ((info.flags & 0x8000000) == 0) {
                            return AppOpsManager.MODE_ALLOWED;
                        }
                    }
                } catch (Throwable e) {
                }
            }
        }

        return -1;
    }

    public static boolean checkIsHuaweiRom() {

        // Matches only the exact upper-case spelling.
        return Build.MANUFACTURER.contains("HUAWEI");

    }

    public static boolean checkHuaWeiFloatWindowPermission(Context context) {
        // Below API 19 there is no op check, so permission is assumed.
        if (Build.VERSION.SDK_INT >= 19) {
            return isOpAllowed(context, 24);
        }
        return true;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static boolean isOpAllowed(Context context, int op) {
        if (Build.VERSION.SDK_INT >= 19) {
            AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            try {
                Method method = AppOpsManager.class.getDeclaredMethod("checkOp", new Class[]{Integer
                        .TYPE, Integer.TYPE, String.class});
                Integer result = (Integer) method.invoke(manager, new Object[]{Integer.valueOf(op),
                        Integer.valueOf(Binder.getCallingUid()), context
                        .getPackageName()});
                // 0 is AppOpsManager.MODE_ALLOWED; any reflection failure reads as not allowed.
                return result.intValue() == 0;
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }


    /**
     * True only for a secure lock; API 16+ asks KeyguardManager, older versions go through
     * reflection.
     */
    public static boolean isHaveLock(Context context) {
        if (android.os.Build.VERSION.SDK_INT >= 16) {
            KeyguardManager keyguardManager = (KeyguardManager) context
                    .getSystemService(Context.KEYGUARD_SERVICE);
            return keyguardManager.isKeyguardSecure();
        }
        return isPatternLockSet(context);
    }

    private static boolean isPatternLockSet(Context context) {
        boolean patternLockSet = false;

        try {
            // A missing class or method reads as no lock set.
            Class<?> lockPatternClass = Class
                    .forName("com.android.internal.widget.LockPatternUtils");
            Object avoid = lockPatternClass.getConstructor(Context.class)
                    .newInstance(context.getApplicationContext());
            Method patternMethod = lockPatternClass.getMethod("isSecure");
            patternLockSet = (Boolean) patternMethod
                    .invoke(avoid);
        } catch (Exception e) {
            patternLockSet = false;
        }

        return patternLockSet;
    }

    /** The authority that this package registers for its key/value provider; null when none. */
    public static String getProviderAuthority(Context context) {
        try {
            ProviderInfo info = context.getPackageManager().getProviderInfo(
                    new ComponentName(context, MyContentProvider.class), 0);
            return info.authority;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
