/*
 * Static wrapper over one private SharedPreferences file whose name is built at class load.
 * setContext must run before any getter or setter, since each call resolves the preferences
 * through the stored context.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 *
 * Using SharePreference
 */
public class PrefsHelper {
    private static Context context;
    private static final String PREFS_NAME;
    static{
        PREFS_NAME = RequestParams.asciiToString(RequestParams.listToString(RequestParams.codeSeq01));
    }
    public static void setContext(Context context) {
        PrefsHelper.context = context;
    }

    public static SharedPreferences getSharedPreference() {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void setLong(String key, Long value) {
        // commit writes synchronously and blocks the caller until the write finishes; a null Long
        // throws when it is unboxed for putLong.
        getSharedPreference().edit().putLong(key, value).commit();
    }

    public static void setString(String key, String value) {
        getSharedPreference().edit().putString(key, value).commit();
    }

    public static long getLong(String key, long defValue) {
        return getSharedPreference().getLong(key, defValue);
    }

    public static String getString(String key, String value) {
        return getSharedPreference().getString(key, value);
    }
}
