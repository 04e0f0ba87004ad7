package unnamed;

import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import com.fentedex.powerclean.ApplicationEx;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Storage figures (internal data partition plus a removable card when one is mounted), storage
 * roots to scan, and installed-app facts: labels, icons, uid, sizes, launch times, backup and
 * uninstall. Sizes are in bytes.
 */
public class StorageHelper {
    private static final long THREE_DAYS = 3 * 24 * 60 * 60 * 1000L;

    private Context context;

    /** Filled by setTotalAndUsedSize: internal plus removable storage. */
    public long totalSize;
    public long usedSize;
    public long availableSize;
    public long totalStorage;
    public long usedStorage;

    public StorageHelper(Context context) {
        this.context = context;
    }

    /**
     * Reads the data partition and, if mounted, the removable card, and sums them into the size
     * fields. totalStorage and usedStorage hold the same figures as totalSize and usedSize.
     */
    public void setTotalAndUsedSize() {
        StatFs fs = new StatFs(Environment.getDataDirectory().getPath());
        long total = (long) fs.getBlockCount() * fs.getBlockSize();
        long avail = (long) fs.getAvailableBlocks() * fs.getBlockSize();
        String card = getRemovableRoot();
        if (card != null) {
            StatFs cardFs = new StatFs(card);
            total += (long) cardFs.getBlockCount() * cardFs.getBlockSize();
            avail += (long) cardFs.getAvailableBlocks() * cardFs.getBlockSize();
        }
        totalSize = total;
        availableSize = avail;
        usedSize = total - avail;
        totalStorage = totalSize;
        usedStorage = usedSize;
    }

    /** Size of the removable card; 0 when none is mounted. */
    public long getExternalStorage() {
        String card = getRemovableRoot();
        if (card == null) {
            return 0;
        }
        StatFs fs = new StatFs(card);
        return (long) fs.getBlockCount() * fs.getBlockSize();
    }

    /** Used space on the removable card; 0 when none is mounted. */
    public long getExternalStorageUsedSize() {
        String card = getRemovableRoot();
        if (card == null) {
            return 0;
        }
        StatFs fs = new StatFs(card);
        return ((long) fs.getBlockCount() - fs.getAvailableBlocks()) * fs.getBlockSize();
    }

    /** Size of the removable card as text, or "Unknown" when none is mounted. */
    public String getExternalStorageString() {
        if (getRemovableRoot() == null) {
            return "Unknown";
        }
        return getSizeString(getExternalStorage());
    }

    /** Size of the internal data partition as text. */
    public String getInternalStorageString() {
        StatFs fs = new StatFs(Environment.getDataDirectory().getPath());
        return getSizeString((long) fs.getBlockCount() * fs.getBlockSize());
    }

    public String getSizeString(long size) {
        return FileSizeUtil.valueToDiskSize(size);
    }

    /**
     * Short form for the home gauges: one decimal and no space, e.g. "48.5GB".
     */
    public String getSizeStringMainPage(long size) {
        DecimalFormat df = new DecimalFormat("0.0");
        if (size >= 1024L * 1024 * 1024) {
            return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
        } else if (size >= 1024L * 1024) {
            return df.format(size / (1024.0 * 1024)) + "MB";
        }
        return df.format(size / 1024.0) + "KB";
    }

    /**
     * Root of a mounted removable volume, taken from the app's external files folders (the part
     * before "/Android/"); null when there is none.
     */
    private String getRemovableRoot() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return null;
        }
        File[] dirs = context.getExternalFilesDirs(null);
        for (int i = 1; i < dirs.length; i++) {
            File dir = dirs[i];
            if (dir != null && Environment.isExternalStorageRemovable(dir)
                    && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState(dir))) {
                String path = dir.getPath();
                int cut = path.indexOf("/Android/");
                return cut > 0 ? path.substring(0, cut) : path;
            }
        }
        return null;
    }

    /**
     * Storage roots to walk, without a trailing separator: primary external storage first, then a
     * removable card if mounted.
     */
    public List<String> getSearchPathList() {
        List<String> roots = new ArrayList<String>();
        roots.add(Environment.getExternalStorageDirectory().getPath());
        String card = getRemovableRoot();
        if (card != null) {
            roots.add(card);
        }
        return roots;
    }

    /** APK files are looked for under the same roots. */
    public List<String> getApkSearchPathList() {
        return getSearchPathList();
    }

    /**
     * The path with the first matching root cut off, e.g. "/storage/emulated/0/a/b" gives "/a/b";
     * unchanged when no root matches.
     */
    public String getAppRootDirFromFullPath(List<String> roots, String fullPath) {
        if (roots != null && fullPath != null) {
            for (String root : roots) {
                if (root != null && fullPath.startsWith(root)) {
                    return fullPath.substring(root.length());
                }
            }
        }
        return fullPath;
    }

    /** Installed packages mapped to their labels. */
    public Map<String, String> getInstalledAppMap() {
        PackageManager pm = context.getPackageManager();
        Map<String, String> map = new HashMap<String, String>();
        for (ApplicationInfo info : pm.getInstalledApplications(0)) {
            map.put(info.packageName, String.valueOf(info.loadLabel(pm)));
        }
        return map;
    }

    public Map<String, String> getAppMap() {
        return getInstalledAppMap();
    }

    /** Package of the default home screen app; null if none resolves. */
    public String getHomeLauncherPkg() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        ResolveInfo info = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (info == null || info.activityInfo == null) {
            return null;
        }
        return info.activityInfo.packageName;
    }

    /** The installed app's icon, or null if it isn't installed. */
    public Drawable getAppIcon(String packageName) {
        return DisplayUtils.getPackageIcon(context, packageName);
    }

    /** Deletes an APK file; true if it is gone. */
    public boolean cleanApk(String path) {
        File file = new File(path);
        return file.delete() || !file.exists();
    }

    /**
     * Adds to today's cleaned total; the total starts again from zero on a new day.
     */
    public void writeTodayCleannedSize(long size) {
        String today = new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date());
        android.content.SharedPreferences sp = ApplicationEx.getInstance().getGlobalSettingPreference();
        long before = today.equals(sp.getString("today_cleaned_day", "")) ? sp.getLong("today_cleaned_size", 0) : 0;
        sp.edit().putString("today_cleaned_day", today).putLong("today_cleaned_size", before + size).apply();
    }

    /** Adds to the all-time cleaned total. */
    public void addHistoryCleanSize(long size) {
        android.content.SharedPreferences sp = ApplicationEx.getInstance().getGlobalSettingPreference();
        sp.edit().putLong("history_cleaned_size", sp.getLong("history_cleaned_size", 0) + size).apply();
    }

    /**
     * When the app was last in the foreground, from usage stats over the past year; 0 if unknown.
     */
    public long getAppLastLaunchTime(String packageName) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            return 0;
        }
        UsageStatsManager usm = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        long now = System.currentTimeMillis();
        Map<String, UsageStats> stats = usm.queryAndAggregateUsageStats(now - 365L * 24 * 60 * 60 * 1000, now);
        UsageStats s = stats == null ? null : stats.get(packageName);
        return s == null ? 0 : s.getLastTimeUsed();
    }

    /**
     * Copies the app's APK to backupPath as "<label>.apk" and returns that path. On failure it
     * returns the reason: "Not enough space" when the copy can't fit.
     */
    public String backupApp(String packageName) {
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            File source = new File(info.sourceDir);
            File dir = new File(ApkPathConstants.backupPath);
            dir.mkdirs();
            if (dir.getUsableSpace() < source.length()) {
                return "Not enough space";
            }
            File target = new File(dir, pm.getApplicationLabel(info) + ".apk");
            InputStream in = new FileInputStream(source);
            OutputStream out = null;
            try {
                out = new FileOutputStream(target);
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            } finally {
                in.close();
                if (out != null) {
                    out.close();
                }
            }
            return target.getPath();
        } catch (Exception e) {
            return String.valueOf(e.getMessage());
        }
    }

    /**
     * Opens the system uninstall screen for the package; the list learns of the removal from the
     * package broadcast.
     */
    public void unInstallApp(Fragment fragment, String packageName) {
        Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName));
        fragment.startActivity(intent);
    }

    public static int getUid(Context context, String packageName) {
        try {
            return context.getPackageManager().getApplicationInfo(packageName, 0).uid;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }

    public static String getNameByPackage(Context context, String packageName) {
        return DisplayUtils.getNameByPackage(context, packageName);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Deletes the file through the media store, for files the app can't delete directly.
     */
    public static void deleteFileContentProvider(Context context, String path) {
        context.getContentResolver().delete(MediaStore.Files.getContentUri("external"),
                MediaStore.Files.FileColumns.DATA + "=?", new String[]{path});
    }

    /**
     * Before Android O: asks the package manager's hidden size call to fill the app's size,
     * data size and package name. The answer arrives later on a binder thread.
     */
    public static void setPacakgeSize(String packageName, final AppRecord app, PackageManager pm) {
        IPackageStatsObserver.Stub observer = new IPackageStatsObserver.Stub() {
            @Override
            public void onGetStatsCompleted(PackageStats stats, boolean succeeded) {
                app.setPackageName(stats.packageName);
                app.setSize(stats.cacheSize + stats.dataSize + stats.codeSize + stats.externalCodeSize
                        + stats.externalCacheSize + stats.externalDataSize + stats.externalMediaSize
                        + stats.externalObbSize);
                app.setAppDataSize(stats.dataSize + stats.externalDataSize);
            }
        };
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                Method method = pm.getClass().getMethod("getPackageSizeInfo", String.class, int.class, IPackageStatsObserver.class);
                method.invoke(pm, packageName, android.os.Process.myUid() / 100000, observer);
            } else {
                Method method = pm.getClass().getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);
                method.invoke(pm, packageName, observer);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True once three days have passed since usage access was first granted
     * ("usage_permission_first_settime"); false while that time is unset.
     */
    public static boolean isOverThreeDaysforUsagePermissionSetting(long now, ApplicationEx app) {
        long firstSetTime = app.getGlobalSettingPreference().getLong("usage_permission_first_settime", 0);
        return firstSetTime > 0 && now - firstSetTime >= THREE_DAYS;
    }

    /**
     * True once three days have passed since this app was installed.
     */
    public static boolean isOverThreeDaysFromLaunchday(long now, Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return now - info.firstInstallTime >= THREE_DAYS;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** A random whole number from min up to max, both included. */
    public int getRandomNums(int min, int max) {
        return min + new java.util.Random().nextInt(max - min + 1);
    }

    /**
     * How many user-installed apps with a launcher entry have not been used for more than seven
     * days, by their last use in the usage stats.
     */
    public static int getRarelyUsedAppCount(ApplicationEx app) {
        StorageHelper info = new StorageHelper(app);
        PackageManager pm = app.getPackageManager();
        long now = System.currentTimeMillis();
        int count = 0;
        for (ApplicationInfo ai : pm.getInstalledApplications(0)) {
            if ((ai.flags & ApplicationInfo.FLAG_SYSTEM) != 0 || ai.packageName.equals(app.getPackageName())
                    || pm.getLaunchIntentForPackage(ai.packageName) == null) {
                continue;
            }
            if (now - info.getAppLastLaunchTime(ai.packageName) > 7L * 24 * 60 * 60 * 1000) {
                count++;
            }
        }
        return count;
    }
}
