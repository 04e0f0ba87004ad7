/*
 * Stores the chosen UI language under "lion_language" in a named preferences file and applies it
 * to a Context's resources. The recognized codes are "en", "zh" (applied as zh_TW) and "zh_CN".
 * When nothing is saved yet, zh_CN is saved and applied. getLocale reads the same key to build a
 * Locale, and getLanguage turns a Locale into a display name.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;

import com.fentedex.powerclean.ApplicationEx;

import java.util.Locale;

public class LanguageUtils {

    /**
     * A stored value other than the four handled ones leaves the configuration untouched.
     */
    public static void initLanguage(Context c) {
        try {
            SharedPreferences p = ApplicationEx.getInstance().getSharedPreferences("com.fentedex.powerclean_preferences", 0);
            String saved = p.getString("lion_language", "DEFAULT");
            if (saved.equals("DEFAULT")) {
                Locale locale = new Locale("zh", "CN");
                saveLanguage(p, locale);
                applyLocale(c, locale);
            } else if (saved.equals("en")) {
                applyLocale(c, new Locale("en"));
            } else if (saved.equals("zh")) {
                applyLocale(c, new Locale("zh", "TW"));
            } else if (saved.equals("zh_CN")) {
                applyLocale(c, new Locale("zh", "CN"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Changes the Configuration object from c's resources and pushes it back through
     * updateConfiguration, which affects that Context's resources.
     */
    private static void applyLocale(Context c, Locale loc) {
        Configuration config = c.getResources().getConfiguration();
        Resources resources = c.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        config.locale = loc;
        resources.updateConfiguration(config, dm);
    }

    /**
     * For Locale("zh","CN") the language is "zh", which is rewritten to "zh_CN". Any other locale
     * stores only its language, so a zh_TW locale is stored as "zh", which initLanguage reads back
     * as TW. The value goes to both the default preferences under "language" and the named file
     * under "lion_language".
     */
    private static void saveLanguage(SharedPreferences p, Locale loc) {
        String str = loc.getLanguage();
        if (str.equals("zh") && loc.getCountry().equals("CN")) {
            str = "zh_CN";
        }
        try {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(ApplicationEx
                    .getInstance());
            preferences.edit().putString("language", str).commit();
            p.edit().putString("lion_language", str).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Any language other than en or zh falls back to the simplified Chinese name. A zh locale
     * without country CN gets the traditional name, which ends in a space.
     */
    public static String getLanguage(Locale l) {
        String language = "简体中文";
        if (l.getLanguage().equals("en")) {
            language = "English";
        } else if (l.getLanguage().equals("zh")) {
            if (l.getCountry().equals("CN")) {
                language = "简体中文";
            } else {
                language = "繁體中文 ";
            }
        }
        return language;
    }

    /**
     * An unsaved value "DEFAULT" becomes new Locale("DEFAULT") rather than null, so
     * Locale.getDefault() is used only when reading the preference throws.
     */
    public static Locale getLocale(Context c) {
        Locale result = null;
        String str = null;
        try {
            final SharedPreferences sharedPreferences = c.getSharedPreferences(
                    "com.fentedex.powerclean_preferences", Context.MODE_PRIVATE);
            str = sharedPreferences.getString("lion_language", "DEFAULT");

            if (str.equals("zh")) {
                result = new Locale("zh", "TW");
            } else if (str.equals("zh_CN")) {
                result = new Locale("zh", "CN");
            } else {
                result = new Locale(str);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if(result == null) result = Locale.getDefault();
        return result;
    }

}
