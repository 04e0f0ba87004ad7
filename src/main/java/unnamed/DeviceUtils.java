package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import com.common.sdk.base.data.MyContentProvider;

/** Facts about this install that the storage classes check. */
public class DeviceUtils {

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
