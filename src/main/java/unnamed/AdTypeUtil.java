/*
 * Classifies ad keys by a case-sensitive string prefix, and builds keys as prefix plus index; for
 * example, getCSJBanner(2) yields "csj_banner_2", which isCSJBanner accepts. Every check calls a
 * method on its argument, so a null key throws NullPointerException.
 */
package unnamed;

public class AdTypeUtil {
    public static boolean isNone(String type) {
        // Exact match, unlike the prefix checks below.
        return type.equals("none");
    }

    public static boolean isCSJSplash(String type) {
        return type.startsWith("csj_splash_");
    }

    public static boolean isCSJBanner(String type) {
        return type.startsWith("csj_banner_");
    }

    public static boolean isCSJFullScreenVideo(String type) {
        return type.startsWith("csj_fullscreen_");
    }

    public static boolean isCSJInter(String type) {
        return type.startsWith("csj_inter_");
    }

    public static String getCSJSplash(int index) {
        return "csj_splash_" + index;
    }

    public static String getCSJBanner(int index) {
        return "csj_banner_" + index;
    }

    public static String getCSJFullScreenVideo(int index) {
        return "csj_fullscreen_" + index;
    }
}
