/*
 * Typed lookups on a JSONObject that return the caller's default instead of throwing. Each method
 * catches Throwable, so a null params object, a missing key or a value the org.json getter cannot
 * coerce all yield the default. Coercible values, such as a numeric string passed to getInt, still
 * parse.
 */
package unnamed;

import org.json.JSONObject;

public class JsonParamReader {
    public static int getInt(JSONObject params, String key, int defaultVal) {
        int ret;
        try {
            ret = params.getInt(key);
        } catch (Throwable t) {
            ret = defaultVal;
        }
        return ret;
    }

    public static long getLong(JSONObject params, String key, long defaultVal) {
        long ret;
        try {
            ret = params.getLong(key);
        } catch (Throwable t) {
            ret = defaultVal;
        }
        return ret;
    }

    public static boolean getBoolean(JSONObject params, String key, boolean defaultVal) {
        boolean ret;
        try {
            ret = params.getBoolean(key);
        } catch (Throwable t) {
            ret = defaultVal;
        }
        return ret;
    }

    public static String getString(JSONObject params, String key, String defaultVal) {
        String ret;
        try {
            ret = params.getString(key);
        } catch (Throwable t) {
            ret = defaultVal;
        }
        return ret;
    }
}
