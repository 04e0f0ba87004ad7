/*
 * Loads the "base_ad" asset once as a JSON object, keyed by placement and then by priority key,
 * and answers ad-id lookups from it. A non-empty value from AutoCleanConfig for the current user
 * type takes precedence over the asset value. If reading or parsing fails, the static config stays
 * null, so every asset lookup yields null.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;

import org.json.JSONObject;

public class AdIdConfig {

    private static AdIdConfig instance;
    /**
     * Static and shared by all lookups; it stays null when the asset is empty or fails to parse.
     */
    private static JSONObject config;

    public static AdIdConfig getInstance(Context context) {

        // The class lock keeps two threads from each building an instance. Later calls ignore
        // their context argument.
        synchronized (AdIdConfig.class) {

            if (instance == null) {
                instance = new AdIdConfig(context.getApplicationContext());
            }
        }


        return instance;
    }

    private AdIdConfig(Context context) {
        try {
            String content = readBaseAdConfig(context);
            if (!TextUtils.isEmpty(content))
                config = new JSONObject(content);
        } catch (Exception e) {
            AppLog.e("Ad", "JSONException :" + e.getMessage());
        }
    }

    /**
     * AdPlacement calls this as getAdid(placement, priorityId), so type selects the top-level JSON
     * object and key selects the entry inside it.
     */
    public String getAdid(String type, String key) {

        return resolveAdid(getConfigValue(type, key), type, key);
    }

    private String readBaseAdConfig(Context context) {
        BufferedInputStream bis = null;
        ByteArrayOutputStream bao = new ByteArrayOutputStream();
        try {
            bis = new BufferedInputStream(context.getAssets().open("base_ad"));
            byte[] buf = new byte[1024 * 4];
            int n = -1;
            // If the asset is missing, the loop never runs and an empty string is returned, which
            // the constructor treats as no config. If a read fails partway, whatever was read so
            // far is returned.
            while ((n = bis.read(buf)) > 0) {
                bao.write(buf, 0, n);
            }
        } catch (IOException e) {
            AppLog.e("Ad", "IOException :" + e.getMessage());
        } finally {
            closeStream(bis);
        }

        return bao.toString();
    }

    private void closeStream(Closeable stream) {
        try {
            if (stream != null)
                stream.close();
        } catch (IOException e) {

            AppLog.e("Ad", "IOException :" + e.getMessage());
        }
    }

    private static String resolveAdid(String adid, String type, String key) {
        String _adid = AutoCleanConfig.getInstance().getADID(key, type, MemoryInfo.getCurrentUserType());
        // The override wins only when it is non-empty. Otherwise the asset value is returned,
        // which may be null.
        return _adid != null && !TextUtils.isEmpty(_adid) ? _adid : adid;
    }

    private static String getConfigValue(String root, String key) {
        if (config == null) return null;
        try {
            // A missing object or key throws JSONException, which is swallowed so the lookup
            // returns null.
            return config.getJSONObject(root).getString(key);
        } catch (Exception e) {

        }
        return null;
    }
}
