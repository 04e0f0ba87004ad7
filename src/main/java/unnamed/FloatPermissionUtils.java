package unnamed;

import android.os.Build;
import android.provider.Settings;

import com.fentedex.powerclean.ApplicationEx;

/**
 * Whether the app may draw floating windows over other apps.
 */
public class FloatPermissionUtils {

    public static boolean hasFloatPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(ApplicationEx.getInstance());
        }
        return true;
    }
}
