package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String values in one named preferences file, e.g. "powerclean_widget" for the enabled widgets.
 */
public class PrefStore {
    private final SharedPreferences prefs;

    public PrefStore(Context context, String name) {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getPrefString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void setPrefString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
