/*
 * Typed key-value storage over the private global_config_shared preferences file, offering put,
 * get, contains and a migrating getByTransfer. put dispatches on the value's runtime type and
 * commits synchronously; get dispatches on the default's type. AutoCleanConfig.updateParam keeps
 * LAST_APP_VERSION and LAST_UPDATE_SERVER_TIME here.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class GlobalConfigPrefs {

    /**
     * Unmatched types are stored as toString text, and a null object throws NullPointerException
     * at that step.
     */
    public static void put(Context context, String key, Object object) {
        SharedPreferences prefs = context.getSharedPreferences("global_config_shared", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            editor.putString(key, object.toString());
        }

        GlobalConfigCommitter.apply(editor);
    }

    /**
     * The default decides the getter, so a Long read needs a Long default such as new Long(0). A
     * null default returns null, and a stored value of another type makes the getter throw
     * ClassCastException.
     */
    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences prefs = context.getSharedPreferences("global_config_shared", Context.MODE_PRIVATE);

        if (defaultObject instanceof String) {
            return prefs.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return prefs.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return prefs.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return prefs.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return prefs.getLong(key, (Long) defaultObject);
        } else {
            return null;
        }
    }

    public static boolean contains(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences("global_config_shared", Context.MODE_PRIVATE);
        return prefs.contains(key);
    }

    /**
     * Copies a key from com.fentedex.powerclean_preferences on first read. global_config_shared
     * takes precedence, and any exception returns null.
     */
    public static Object getByTransfer(Context context, String key, Object defaultObject) {
        SharedPreferences prefs = context.getSharedPreferences("com.fentedex.powerclean_preferences", Context.MODE_PRIVATE);

        try {
            // Checked first, so an existing global_config_shared value is never replaced by the
            // old file's copy.
            if (contains(context, key)) {
                return get(context, key, defaultObject);
            } else {
                if (!prefs.contains(key)) {
                    // When the key is in neither file, this returns the default (or null for an
                    // unsupported default) and writes nothing.
                    return get(context, key, defaultObject);
                }
                if (defaultObject instanceof String) {
                    String value = prefs.getString(key, (String) defaultObject);

                    // The committed copy makes later calls return at the first check.
                    put(context, key, value);

                    prefs.edit().remove(key);

                    return value;
                } else if (defaultObject instanceof Integer) {
                    int value = prefs.getInt(key, (Integer) defaultObject);

                    put(context, key, value);

                    prefs.edit().remove(key);

                    return value;
                } else if (defaultObject instanceof Boolean) {
                    Boolean value = prefs.getBoolean(key, (Boolean) defaultObject);

                    put(context, key, value);

                    prefs.edit().remove(key);

                    return value;
                } else if (defaultObject instanceof Float) {
                    Float value = prefs.getFloat(key, (Float) defaultObject);

                    put(context, key, value);

                    prefs.edit().remove(key);

                    return value;
                } else if (defaultObject instanceof Long) {
                    Long value = prefs.getLong(key, (Long) defaultObject);

                    put(context, key, value);

                    prefs.edit().remove(key);

                    return value;
                } else {
                    return null;
                }
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Named like the editor's asynchronous method, but it calls commit, writing on the caller's
     * thread and dropping the result.
     */
    static class GlobalConfigCommitter {
        public static void apply(SharedPreferences.Editor editor) {
            editor.commit();
        }
    }
}
