package unnamed;

import android.content.Context;

import com.fentedex.powerclean.ApplicationEx;

import org.json.JSONObject;

/**
 * Stand-in for the remote config service the app fetched its tuning parameters from. The
 * parameters are a JSON object kept under "params" in the "remote_config" preferences (a
 * setting, empty by default), so every read falls back to the caller's default unless it is set.
 */
public class RemoteConfigManager {

    private static RemoteConfigManager instance;

    public static synchronized RemoteConfigManager getInstance() {
        if (instance == null) {
            instance = new RemoteConfigManager();
        }
        return instance;
    }

    /** The whole parameter object as JSON text. */
    public String getParamString() {
        return ApplicationEx.getInstance().getSharedPreferences("remote_config", Context.MODE_PRIVATE)
                .getString("params", "{}");
    }

    public long getLong(String key, long defValue) {
        try {
            return new JSONObject(getParamString()).optLong(key, defValue);
        } catch (Exception e) {
            return defValue;
        }
    }
}
