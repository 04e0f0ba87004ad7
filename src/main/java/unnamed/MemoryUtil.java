package unnamed;

import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.net.TrafficStats;
import android.os.Build;
import android.os.Debug;

import com.fentedex.powerclean.ApplicationEx;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;

/**
 * RAM figures, the foreground app, traffic counters and a few stored switches. Memory sizes are
 * in bytes.
 */
public class MemoryUtil {

    public static long getAvailMemory(Context context) {
        return getMemoryInfo(context).availMem;
    }

    public static long getTotalMemory(Context context) {
        return getMemoryInfo(context).totalMem;
    }

    public static long getTotalMemory() {
        return getTotalMemory(ApplicationEx.getInstance());
    }

    private static ActivityManager.MemoryInfo getMemoryInfo(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return info;
    }

    /**
     * The process's total PSS in bytes (the system reports kilobytes).
     */
    public static long getMemorySizebyPid(Context context, int pid) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        Debug.MemoryInfo[] infos = am.getProcessMemoryInfo(new int[]{pid});
        if (infos == null || infos.length == 0 || infos[0] == null) {
            return 0;
        }
        return infos[0].getTotalPss() * 1024L;
    }

    /**
     * The package most recently in use according to usage stats over the last minute; null if
     * none is recorded or usage access is not granted.
     */
    public static String getTopPackageName(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            return null;
        }
        UsageStatsManager usm = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        long now = System.currentTimeMillis();
        List<UsageStats> stats = usm.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, now - 60 * 1000, now);
        if (stats == null) {
            return null;
        }
        UsageStats latest = null;
        for (UsageStats s : stats) {
            if (latest == null || s.getLastTimeUsed() > latest.getLastTimeUsed()) {
                latest = s;
            }
        }
        return latest == null ? null : latest.getPackageName();
    }

    /**
     * The foreground package: from usage stats on Lollipop and later, from the running task list
     * before. Never null; "" when it can't be told.
     */
    public static String getTopName(Context context) {
        String name = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            name = getTopPackageName(context);
        } else {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
            if (tasks != null && !tasks.isEmpty() && tasks.get(0).topActivity != null) {
                name = tasks.get(0).topActivity.getPackageName();
            }
        }
        return name == null ? "" : name;
    }

    /**
     * The language code chosen in settings ("en", "zh", "zh_CN"); the system language while the
     * choice is still "DEFAULT".
     */
    public static String getCurrentLanguage(Context context) {
        String saved = context.getSharedPreferences("com.fentedex.powerclean_preferences", Context.MODE_PRIVATE)
                .getString("lion_language", "DEFAULT");
        if ("DEFAULT".equals(saved)) {
            return context.getResources().getConfiguration().locale.getLanguage();
        }
        return saved;
    }

    public static boolean isOpenChargeMonitor() {
        return ApplicationEx.getInstance().getGlobalSettingPreference().getBoolean("open_charge_monitor", false);
    }

    public static boolean isOpenedAutoClean() {
        return ApplicationEx.getInstance().getGlobalSettingPreference().getBoolean("auto_clean", false);
    }

    /** Bytes sent since boot, all interfaces. */
    public static Long getUploadNetSpeed() {
        return TrafficStats.getTotalTxBytes();
    }

    /** Bytes received since boot, all interfaces. */
    public static Long getDownloadNetSpeed() {
        return TrafficStats.getTotalRxBytes();
    }

    /**
     * Version of the junk rule file last installed from the cloud; 0 if none.
     */
    public static int getLionRuledbSP_CacheDbversion(Context context) {
        return context.getSharedPreferences("com.fentedex.powerclean_preferences", Context.MODE_PRIVATE)
                .getInt("cache_db_version", 0);
    }

    /**
     * Version number written in the named asset text file; 0 if it is missing or not a number.
     */
    public static int getDbversionAssets(Context context, String fileName) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName)));
            String line = reader.readLine();
            return line == null ? 0 : Integer.parseInt(line.trim());
        } catch (Exception e) {
            return 0;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
