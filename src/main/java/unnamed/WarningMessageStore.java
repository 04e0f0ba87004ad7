/*
 * Static helpers that save warning-message state in the global settings preferences: a type and
 * value with an optional app name and package, a show flag, and when the message was shown. Every
 * write uses commit(), so it finishes on the calling thread before the method returns.
 */
package unnamed;

import android.content.SharedPreferences;

import com.fentedex.powerclean.ApplicationEx;

public class WarningMessageStore {

    /**
     * Writes only the type and value, so any app name and package stored by the longer overload
     * stay in place.
     */
    public static void setNotificationInfo(int type, String value) {
        SharedPreferences.Editor editor =  ApplicationEx.getInstance().getGlobalSettingPreference().edit();
        editor.putInt("warning_msg_type", type);
        editor.putString("warning_msg_value", value);
        editor.commit();
    }

    public static void setNotificationInfo(int type, String value, String app_name, String pkg_name) {
        SharedPreferences.Editor editor = ApplicationEx.getInstance().getGlobalSettingPreference().edit();
        editor.putInt("warning_msg_type", type);
        editor.putString("warning_msg_value", value);
        editor.putString("warning_msg_appname", app_name);
        editor.putString("warning_msg_pkg", pkg_name);
        editor.commit();
    }

    public static void showWarningMsgCommit() {
        ApplicationEx.getInstance().getGlobalSettingPreference().edit().putBoolean("show_warning_msg", true).commit();
    }

    public static void cancelWarningMsgCommit() {
        ApplicationEx.getInstance().getGlobalSettingPreference().edit().putBoolean("show_warning_msg", false).commit();
    }

    public static void showWarningMsgTime() {
        // Stores the current wall-clock time in milliseconds.
        ApplicationEx.getInstance().getGlobalSettingPreference().edit().putLong("show_warning_msg_time", System.currentTimeMillis()).commit();
    }
}
