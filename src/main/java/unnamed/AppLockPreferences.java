package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.fentedex.powerclean.R;

import java.util.HashSet;
import java.util.Set;

/**
 * App lock preferences. The locked packages are the keys of the "applock_apps" file, beside the
 * "applock_open" key that AppLockSettings.isApplockOpen() checks; the lock settings (type,
 * password, pattern, unlock times, options) live in "applock_settings", keyed by the
 * R.string.pref_key_* names. Every put is applied at once; apply() is kept for the callers.
 */
public class AppLockPreferences {

    public static final String APPS_FILE = "applock_apps";
    public static final String SETTINGS_FILE = "applock_settings";
    public static final String KEY_APPLOCK_OPEN = "applock_open";
    private static final String KEY_UNLOCK_TIME_JSON = "unlock_time_json";
    private static final String KEY_DRAW_PATH = "draw_pattern_path";

    private final Context context;
    private final SharedPreferences prefs;

    public AppLockPreferences(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences(SETTINGS_FILE, Context.MODE_PRIVATE);
    }

    /** The locked-apps file: one key per locked package, plus "applock_open". */
    public static SharedPreferences appsPrefs(Context context) {
        return context.getSharedPreferences(APPS_FILE, Context.MODE_PRIVATE);
    }

    /** Keys of the locked-apps file (may include "applock_open"). */
    public static Set<String> getLockedApps(Context context) {
        return new HashSet<String>(appsPrefs(context).getAll().keySet());
    }

    public String getString(int keyRes) {
        return prefs.getString(context.getString(keyRes), null);
    }

    public boolean getBoolean(int keyRes, int defRes) {
        return prefs.getBoolean(context.getString(keyRes), context.getResources().getBoolean(defRes));
    }

    public boolean getBoolean(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    /** Relock only after some minutes; off unless chosen in the settings. */
    public boolean getDefaultDelayLockStatus() {
        return getBoolean(R.string.pref_key_delay_status, R.bool.pref_def_dont_delay_status);
    }

    /** JSON object of package name to its last unlock time (ms). */
    public String getUnlockTimeJsonInfo() {
        return prefs.getString(KEY_UNLOCK_TIME_JSON, null);
    }

    public void putUnlockTimeJsonInfo(String json) {
        prefs.edit().putString(KEY_UNLOCK_TIME_JSON, json).apply();
    }

    public boolean getDrawPathBoo() {
        return prefs.getBoolean(KEY_DRAW_PATH, context.getResources().getBoolean(R.bool.pref_def_draw_patt_path));
    }

    public void setDrawPathBoo(int valueRes) {
        prefs.edit().putBoolean(KEY_DRAW_PATH, context.getResources().getBoolean(valueRes)).apply();
    }

    public void put(int keyRes, long value) {
        prefs.edit().putLong(context.getString(keyRes), value).apply();
    }

    public void put(int keyRes, String value) {
        putString(keyRes, value);
    }

    public void putString(int keyRes, String value) {
        prefs.edit().putString(context.getString(keyRes), value).apply();
    }

    /** Stores the text of valueRes under keyRes. */
    public void putString(int keyRes, int valueRes) {
        putString(keyRes, context.getString(valueRes));
    }

    /** Stores the value of the R.bool valueRes under keyRes. */
    public void putBoolean(int keyRes, int valueRes) {
        putBoolean(context.getString(keyRes), context.getResources().getBoolean(valueRes));
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public void apply() {
    }
}
