/*
 * Typed put and get over the private lion_data_shared preferences file, opened through the
 * ApplicationEx singleton rather than a passed Context, so ApplicationEx must be available before
 * any call. put dispatches on the value's runtime type and commits synchronously through
 * LionDataCommitter.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.fentedex.powerclean.ApplicationEx;

public class LionDataPrefs {

    /**
     * Unmatched types are stored as their toString text, and a null object throws
     * NullPointerException there.
     */
    public static void put(String key, Object object) {
        SharedPreferences prefs = ApplicationEx.getInstance().getSharedPreferences("lion_data_shared", Context.MODE_PRIVATE);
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

        LionDataCommitter.apply(editor);
    }

    /**
     * The default's type picks the getter, so a null default returns null. A stored value of a
     * different type makes the getter throw ClassCastException.
     */
    public static Object get(String key, Object defaultObject) {
        SharedPreferences prefs = ApplicationEx.getInstance().getSharedPreferences("lion_data_shared", Context.MODE_PRIVATE);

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

    /**
     * apply calls commit, so writes finish on the calling thread and the result is ignored.
     */
    static class LionDataCommitter {
        public static void apply(SharedPreferences.Editor editor) {
            editor.commit();
        }
    }
}
