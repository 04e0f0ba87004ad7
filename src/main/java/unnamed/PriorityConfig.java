package unnamed;

import android.content.Context;

import com.fentedex.powerclean.ApplicationEx;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The order in which a placement's ads are tried: the "priority" array of the placement's object
 * in the "base_ad" asset (the same object that holds the ad ids). An unknown placement has an
 * empty list.
 */
public class PriorityConfig {

    private static PriorityConfig instance;
    private JSONObject config;

    public static synchronized PriorityConfig getInstance() {
        if (instance == null) {
            instance = new PriorityConfig();
        }
        return instance;
    }

    /** The keys of the placement in priority order; reload reads the asset again first. */
    public synchronized List<String> getPriorityList(String placement, boolean reload) throws Exception {
        if (config == null || reload) {
            config = new JSONObject(readAsset(ApplicationEx.getInstance(), "base_ad"));
        }
        List<String> list = Collections.synchronizedList(new ArrayList<String>());
        JSONObject slot = config.optJSONObject(placement);
        JSONArray priority = slot == null ? null : slot.optJSONArray("priority");
        if (priority != null) {
            for (int i = 0; i < priority.length(); i++) {
                list.add(priority.getString(i));
            }
        }
        return list;
    }

    private static String readAsset(Context context, String name) throws Exception {
        InputStream in = context.getAssets().open(name);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
