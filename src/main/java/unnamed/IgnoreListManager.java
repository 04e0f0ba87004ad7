package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Built-in package lists for the boosters. Each call returns a new set, so callers may add to it.
 */
public class IgnoreListManager {

    /** Core system processes that a boost must never kill. */
    private static final String[] MUST_IGNORE = {
            "android", "system", "com.android.systemui", "com.android.phone",
            "com.android.providers.telephony", "com.android.server.telecom", "com.android.nfc",
            "com.android.bluetooth", "com.google.android.gms", "com.google.process.gapps"
    };

    /** Packages that are not listed to the user at all. */
    private static final String[] NO_SHOW = {
            "android", "system", "com.android.systemui", "com.android.settings",
            "com.android.keychain", "com.android.inputmethod.latin"
    };

    public static Set<String> getMustIgnoreSysPkg() {
        return new HashSet<String>(Arrays.asList(MUST_IGNORE));
    }

    public static Set<String> getIgnore_NoShow_Pkg() {
        return new HashSet<String>(Arrays.asList(NO_SHOW));
    }

    /** Installed packages that are part of the system image. */
    public static Set<String> getIgnoreSysPkg(Context context) {
        Set<String> result = new HashSet<String>();
        List<ApplicationInfo> apps = context.getPackageManager().getInstalledApplications(0);
        for (ApplicationInfo info : apps) {
            if ((info.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                result.add(info.packageName);
            }
        }
        return result;
    }
}
