/*
 * Typed key-value storage over the private other_shared preferences file; unlike the sibling
 * helpers, put and get also handle string sets. put dispatches on the value's runtime type and
 * commits synchronously through OtherSharedCommitter, and get dispatches on the default's type.
 * getByTransfer reads other_shared before com.fentedex.powerclean_preferences, and putToNew writes
 * other_shared with the old file as a fallback target when the commit fails.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

public class OtherSharedPrefs {

    /**
     * Branch order matters only for readability, since the listed types do not overlap. Any other
     * type is stored as toString text, and a null object throws NullPointerException.
     */
    public static void put(Context context, String key, Object object) {
        SharedPreferences prefs = context.getSharedPreferences("other_shared", Context.MODE_PRIVATE);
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
        } else if (object instanceof java.util.Set) {
            // Only the Set type is checked here, not the type of its elements.
            editor.putStringSet(key, (Set<String>) object);
        } else {
            editor.putString(key, object.toString());
        }

        OtherSharedCommitter.apply(editor);
    }

    /**
     * A null default, or one of an unlisted type, returns null without reading. A stored value of
     * another type makes the getter throw ClassCastException.
     */
    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences prefs = context.getSharedPreferences("other_shared", Context.MODE_PRIVATE);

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
        } else if (defaultObject instanceof java.util.Set) {
            // Pass a Set default to read a set; the default's type decides which getter runs.
            return prefs.getStringSet(key, (Set<String>) defaultObject);
        } else {
            return null;
        }
    }

    public static boolean contains(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences("other_shared", Context.MODE_PRIVATE);
        return prefs.contains(key);
    }

    /**
     * Copies a key from com.fentedex.powerclean_preferences on first read, and other_shared wins
     * when both files have it. There is no Set branch: a Set default returns null when the key
     * exists only in the old file.
     */
    public static Object getByTransfer(Context context, String key, Object defaultObject) {
        SharedPreferences prefs = context.getSharedPreferences("com.fentedex.powerclean_preferences", Context.MODE_PRIVATE);

        try {
            // other_shared is checked first, so a value already there is never replaced by the old
            // file's copy.
            if (contains(context, key)) {
                return get(context, key, defaultObject);
            } else {
                // When neither file has the key, this returns the default through get (including a
                // Set default) and writes nothing.
                if (!prefs.contains(key)) {
                    return get(context, key, defaultObject);
                }
                // The default's type picks the old-file getter; a mismatch throws
                // ClassCastException, which the catch turns into null.
                if (defaultObject instanceof String) {
                    String value = prefs.getString(key, (String) defaultObject);

                    // put commits the copy, so later calls find the key at the first check.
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
                    // Reached for a null default or any type outside the five listed above.
                    return null;
                }
            }
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * Commits to other_shared and writes to com.fentedex.powerclean_preferences only if that
     * commit fails. With no Set branch here, a set is stored as its toString text, and a null
     * object throws NullPointerException.
     */
    public static void putToNew(Context context, String key, Object object) {
        // Both editors are created at once, but the old-file editor is used only after a failed
        // commit.
        SharedPreferences bigPrefs = context.getSharedPreferences("other_shared", Context.MODE_PRIVATE);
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
            // A null object reaches this branch and throws at toString before anything is written.
            bigEditor.putString(key, object.toString());
            boolean result = bigEditor.commit();
            if (!result) {
                editor.putString(key, object.toString()).commit();
            }
        }
    }

    /**
     * apply calls commit, so each put writes synchronously on the calling thread and the result is
     * ignored.
     */
    static class OtherSharedCommitter {
        public static void apply(SharedPreferences.Editor editor) {
            editor.commit();
        }
    }
}
