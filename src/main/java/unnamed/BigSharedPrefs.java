/*
 * Typed key-value storage over the private big_shared preferences file. put picks the editor
 * method from the value's runtime type and commits synchronously through BigSharedCommitter. get
 * picks the getter from the default's type, so callers must pass a default of the stored type.
 * getByTransfer reads big_shared before the com.fentedex.powerclean_preferences file, and putToNew
 * writes big_shared first with the old file as a fallback target.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class BigSharedPrefs {

    /**
     * Types other than String, Integer, Boolean, Float and Long are stored as their toString text
     * and read back only with a String default. A null object reaches the last branch and throws
     * NullPointerException.
     */
    public static void put(Context context, String key, Object object) {
        SharedPreferences prefs = context.getSharedPreferences("big_shared", Context.MODE_PRIVATE);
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

        BigSharedCommitter.apply(editor);
    }

    /**
     * A null default, or one of another type, returns null without reading. If the stored value's
     * type differs from the default's, the SharedPreferences getter throws ClassCastException to
     * the caller.
     */
    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences prefs = context.getSharedPreferences("big_shared", Context.MODE_PRIVATE);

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
        SharedPreferences prefs = context.getSharedPreferences("big_shared", Context.MODE_PRIVATE);
        return prefs.contains(key);
    }

    /**
     * Copies a key from com.fentedex.powerclean_preferences into big_shared on first read. A value
     * already in big_shared wins. If neither file has the key, the default is returned. Any
     * exception, such as a type mismatch, yields null.
     */
    public static Object getByTransfer(Context context, String key, Object defaultObject) {
        SharedPreferences prefs = context.getSharedPreferences("com.fentedex.powerclean_preferences", Context.MODE_PRIVATE);

        try {
            // big_shared is checked first, so a value already moved or written there is never
            // overwritten from the old file.
            if (contains(context, key)) {
                return get(context, key, defaultObject);
            } else {
                if (!prefs.contains(key)) {
                    // When neither file has the key, this returns the default (or null for an
                    // unsupported default) and writes nothing.
                    return get(context, key, defaultObject);
                }
                // The default's type picks the getter for the old file. A type mismatch throws
                // ClassCastException, which the catch below turns into null.
                if (defaultObject instanceof String) {
                    String value = prefs.getString(key, (String) defaultObject);

                    // put commits to big_shared, so the next call finds the key at the first check
                    // and returns that copy.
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
                    // A default of an unsupported type, including null, returns null here even
                    // though the old file has the key.
                    return null;
                }
            }
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * Commits to big_shared and writes to com.fentedex.powerclean_preferences only if that commit
     * reports failure. getByTransfer prefers big_shared, so the fallback copy is read only while
     * big_shared lacks the key.
     */
    public static void putToNew(Context context, String key, Object object) {
        // Both editors are opened up front, but the old-file editor is used only when the
        // big_shared commit returns false.
        SharedPreferences bigPrefs = context.getSharedPreferences("big_shared", Context.MODE_PRIVATE);
        SharedPreferences.Editor bigEditor = bigPrefs.edit();

        SharedPreferences prefs = context.getSharedPreferences("com.fentedex.powerclean_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        if (object instanceof String) {
            bigEditor.putString(key, (String) object);
            boolean result = bigEditor.commit();
            if (!result) {
                editor.putString(key, (String) object).commit();
            }
        } else if (object instanceof Integer) {
            bigEditor.putInt(key, (Integer) object);
            boolean result = bigEditor.commit();
            if (!result) {
                editor.putInt(key, (Integer) object).commit();
            }
        } else if (object instanceof Boolean) {
            bigEditor.putBoolean(key, (Boolean) object);
            boolean result = bigEditor.commit();
            if (!result) {
                editor.putBoolean(key, (Boolean) object).commit();
            }
        } else if (object instanceof Float) {
            bigEditor.putFloat(key, (Float) object);
            boolean result = bigEditor.commit();
            if (!result) {
                editor.putFloat(key, (Float) object).commit();
            }
        } else if (object instanceof Long) {
            bigEditor.putLong(key, (Long) object);
            boolean result = bigEditor.commit();
            if (!result) {
                editor.putLong(key, (Long) object).commit();
            }
        } else {
            // Anything not matched above, including a Set, is stored as its toString text.
            bigEditor.putString(key, object.toString());
            boolean result = bigEditor.commit();
            if (!result) {
                editor.putString(key, object.toString()).commit();
            }
        }
    }

    /**
     * Despite its name, apply calls commit, so each put writes on the calling thread and the
     * boolean result is dropped.
     */
    static class BigSharedCommitter {
        public static void apply(SharedPreferences.Editor editor) {
            editor.commit();
        }
    }
}
