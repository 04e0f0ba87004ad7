package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.fentedex.powerclean.ApplicationEx;

import java.util.UUID;

/**
 * The app's install and usage facts that analytics and server requests carry: launch count,
 * first launch time, channel, client id, IMEI and the times of the activity reports. All kept in
 * the "analytics_config" preferences. Each start of the application counts as one launch. There
 * is no analytics server, so the "server" times are this device's clock at each launch or
 * user-active report.
 */
public class AnalyticsConfig {

    private static SharedPreferences prefs() {
        return ApplicationEx.getInstance().getSharedPreferences("analytics_config", Context.MODE_PRIVATE);
    }

    /** Counts one launch; the application calls it once as it starts. */
    public static void recordLaunch() {
        SharedPreferences sp = prefs();
        long now = System.currentTimeMillis();
        SharedPreferences.Editor editor = sp.edit();
        if (sp.getLong("first_launch_time", 0) == 0) {
            editor.putLong("first_launch_time", now);
            editor.putLong("first_server_time", now);
            editor.putString("client_id", UUID.randomUUID().toString());
            String installer = ApplicationEx.getInstance().getPackageManager()
                    .getInstallerPackageName(ApplicationEx.getInstance().getPackageName());
            editor.putString("ch", installer != null ? installer : "direct");
        }
        editor.putLong("launch_number", sp.getLong("launch_number", 0) + 1);
        editor.putLong("last_server_time", now);
        editor.commit();
    }

    /** 1 on the first launch after install. */
    public static long getLaunchNumber() {
        return prefs().getLong("launch_number", 0);
    }

    public static long getFirstLaunchTime() {
        return prefs().getLong("first_launch_time", 0);
    }

    /** The channel the app was installed from: the installer's package, or "direct". */
    public static String getCh() {
        return prefs().getString("ch", "direct");
    }

    /** The id inside the channel; this build has a single one. */
    public static String getSubCh() {
        return "0";
    }

    /** A random id made on the first launch. */
    public static String getClientID() {
        return prefs().getString("client_id", "");
    }

    public static void onImeiReceived(String imei) {
        prefs().edit().putString("imei", imei).apply();
    }

    /** The user was active (screen on): recorded like a report to the server. */
    public static void onUserActive() {
        prefs().edit().putLong("last_server_time", System.currentTimeMillis()).apply();
    }

    public static long getFirstServerTime() {
        return prefs().getLong("first_server_time", 0);
    }

    public static long getLastServerTime() {
        return prefs().getLong("last_server_time", 0);
    }
}
