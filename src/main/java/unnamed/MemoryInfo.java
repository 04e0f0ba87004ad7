package unnamed;

import android.content.Context;

/**
 * Memory figures in bytes, and the user type the ad ids are chosen by.
 */
public class MemoryInfo {

    public static long getAvailMemory(Context context) {
        return MemoryUtil.getAvailMemory(context);
    }

    public static long getTotalMemory(Context context) {
        return MemoryUtil.getTotalMemory(context);
    }

    /** "new" within 24 hours of the first launch, "old" after. */
    public static String getCurrentUserType() {
        return System.currentTimeMillis() - AnalyticsConfig.getFirstLaunchTime() < 24 * 60 * 60 * 1000L ? "new" : "old";
    }
}
