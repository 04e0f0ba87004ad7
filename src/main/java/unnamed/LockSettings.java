package unnamed;

import android.content.Context;

import com.fentedex.powerclean.R;

/**
 * The app lock's saved secret, read once from AppLockPreferences. lockType is 1 for a password,
 * 2 for a pattern and 0 while none is set. Stealth mode (the pattern path not drawn) follows the
 * "show pattern path" option.
 */
public class LockSettings {

    public int lockType;
    public String password;
    public String pattern;
    public int patternSize;
    public boolean stealthMode;

    public LockSettings(Context context) {
        AppLockPreferences prefs = new AppLockPreferences(context);
        String type = prefs.getString(R.string.pref_key_lock_type);
        if (context.getString(R.string.pref_val_lock_type_password).equals(type)) {
            lockType = 1;
        } else if (context.getString(R.string.pref_val_lock_type_pattern).equals(type)) {
            lockType = 2;
        }
        password = prefs.getString(R.string.pref_key_password);
        pattern = prefs.getString(R.string.pref_key_pattern);
        String size = prefs.getString(R.string.pref_key_pattern_size);
        patternSize = size == null ? 3 : Integer.parseInt(size);
        stealthMode = !prefs.getDrawPathBoo();
    }
}
