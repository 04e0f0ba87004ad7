/*
 * Keeps a picture of the installed packages for a service and turns it into app and game records
 * that go out over EventBus. At construction a background thread fills the label and PackageInfo
 * caches and then sets loaded. A package broadcast receiver keeps the caches current once loaded
 * is set. onEventAsync handlers build app or game records on request, post each one as a
 * ProcessMessage and finish with a ScanSizeState. Results are reused for 30 minutes. Before O the
 * app sizes come back later through binder callbacks, so the scanning flag and two counters
 * coordinate those callbacks with the waiting handler. The main-thread handlers show or hide a
 * toast and one floating dialog.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.os.storage.StorageManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.fentedex.powerclean.ApplicationEx;
import com.fentedex.powerclean.service.fentedexService;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import de.greenrobot.event.EventBus;

/**
 * EventBus delivers events to the onEventAsync and onEventMainThread methods by event type once
 * the constructor has registered the instance.
 */
public class AppInfoManager {
    /**
     * Set by initInstance and cleared by unregister.
     */
    private static AppInfoManager instance;
    private fentedexService service;
    /**
     * Turned true at the end of scanInstalledApps even when the scan threw. Until then
     * onEventAsync(ScanAppsEvent) waits and the receiver ignores broadcasts.
     */
    private boolean loaded = false;

    /**
     * Labels keyed by package name. The startup scan stores them lowercased, while packages added
     * later are stored with their label as loaded.
     */
    private Map<String, String> appLabels = null;
    /**
     * getAppMap reads a copy of these values, so it only sees packages already cached here.
     */
    private Map<String, PackageInfo> packageInfos = null;
    private PackageChangeReceiver packageReceiver = null;

    List<PackageInfo> packageInfoList = null;
    /**
     * Filled by getAppMap, by size callbacks and by ProcessHolderAlt events, and emptied at the
     * start of each fresh app scan.
     */
    private Map<String, AppRecord> appMap = null;
    private Map<String, AppRecord> gameMap = null;
    /**
     * totalAppCount counts the non-system packages whose size was requested in the current scan.
     * sizeResultCount counts the callbacks that arrive while scanning. The pre-O wait ends when
     * the two match.
     */
    private int sizeResultCount = 0, totalAppCount = 0;

    private PackageManager packageManager = null;
    /**
     * Read and written by the scan handlers, the size callbacks and StopAppScanEvent. Clearing it
     * ends every scan loop early and stops callbacks from being counted.
     */
    boolean scanning = false;
    /**
     * Packages that own a HOME activity, filled once in the constructor. A package listed here is
     * never pinned.
     */
    private Set<String> launcherPackages = new HashSet<String>();
    /**
     * Zero means no scan has finished yet, which turns off the 30-minute reuse of results.
     */
    private long lastAppScanTime = 0, lastGameScanTime = 0;
    private MarkToast mToast;
    /**
     * Only ever set to true, by a ProcessHolderAlt event carrying no process. After that it stays
     * true for this instance and is reported in later ScanSizeState events.
     */
    private boolean gameListRefreshed;

    /**
     * The receiver is registered before loaded becomes true, which is why onReceive checks that
     * flag.
     */
    private AppInfoManager(fentedexService service) {
        this.service = service;
        packageReceiver = new PackageChangeReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        intentFilter.addDataScheme("package");
        this.service.registerReceiver(packageReceiver, intentFilter);

        loaded = false;
        appLabels = Collections.synchronizedMap(new HashMap<String, String>());
        packageInfos = Collections.synchronizedMap(new HashMap<String, PackageInfo>());
        packageManager = this.service.getPackageManager();
        // Must come after the packageManager assignment, because it queries that manager.
        loadLauncherPackages();
        appMap = Collections.synchronizedMap(new HashMap<String, AppRecord>());
        gameMap = Collections.synchronizedMap(new HashMap<String, AppRecord>());

        // Both caches exist before this thread starts, so the scan can write into them straight
        // away.
        new Thread(new Runnable() {


            @Override
            public void run() {
                scanInstalledApps();
            }
        }).start();

        // Skips registration when this object is already subscribed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Once an instance exists, later calls return it and ignore the service passed in.
     */
    public static AppInfoManager initInstance(fentedexService service) {
        if (instance != null)
            return instance;
        instance = new AppInfoManager(service);
        return instance;
    }

    /**
     * Clearing the instance lets the next initInstance build a new manager. The package receiver
     * is unregistered from the old service.
     */
    public void unregister() {
        instance = null;
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered. Catching it lets the EventBus unregistration below still run.
        try {
            service.unregisterReceiver(packageReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        if (EventBus.getDefault().isRegistered(AppInfoManager.this)) {
            EventBus.getDefault().unregister(AppInfoManager.this);
        }
    }

    /**
     * One observer per size request. The binder thread calls it once with the stats, and it fills
     * the AppRecord it was given before storing that record in appMap.
     */
    class PackageSizeObserver extends IPackageStatsObserver.Stub {
        AppRecord app = null;

        public PackageSizeObserver(AppRecord ai) {
            app = ai;
        }

        @SuppressLint("NewApi")
        @Override
        public void onGetStatsCompleted(PackageStats stats, boolean succeeded) {
            // size sums every component. Each component is stored in the AppRecord field assigned
            // here, not the one with the matching name (cache goes into dataSize, data into
            // codeSize and so on), so readers of the split values must follow this mapping.
            long size = stats.cacheSize;
            app.dataSize = stats.cacheSize;
            // appDataSize is internal data plus, from SDK 14, external data. For example, data of
            // 2 MB plus external data of 1 MB gives 3 MB, while size also counts cache and code.
            long appDataSize = stats.dataSize;
            size += stats.dataSize;
            app.codeSize = stats.dataSize;
            size += stats.codeSize;
            app.externalSize = stats.codeSize;
            String pkgName = stats.packageName;
            app.packageName = stats.packageName;

            // From SDK 14 on, the five external components are added to the total as well.
            if (Build.VERSION.SDK_INT >= 14) {
                size += stats.externalCodeSize;
                app.externalCodeSize = stats.externalCodeSize;
                size += stats.externalCacheSize;
                app.txBytes = stats.externalCacheSize;
                size += stats.externalDataSize;
                app.foregroundTime = stats.externalDataSize;
                size += stats.externalMediaSize;
                app.backgroundTime = stats.externalMediaSize;
                size += stats.externalObbSize;
                app.totalTime = stats.externalObbSize;

                appDataSize += stats.externalDataSize;
            }

            // cacheSize, setSize and setAppDataSize hold the totals. For example, cache 1 MB, data
            // 2 MB, code 3 MB and no external data give 6 MB in cacheSize and size, and 2 MB as
            // appDataSize.
            app.cacheSize = size;
            app.setPackageName(pkgName);
            app.setSize(size);
            app.setAppDataSize(appDataSize);

            // Callbacks that arrive when no scan is running, such as those requested by the
            // receiver, still update appMap but are neither counted nor posted.
            if (scanning) {
                sizeResultCount++;
                EventBus.getDefault().post(new ProcessMessage(app));
            }
            // Keyed by the pkgName that createDetailedInfo set, not by the name in the stats.
            if (appMap != null) appMap.put(app.pkgName, app);
        }
    }

    /**
     * Deletes the files in the APK folder and then the folder itself. It then caches a lowercased
     * label and a PackageInfo with signatures for every installed package. Icons are saved as PNG
     * only for non-system apps, and those whose drawable is not a BitmapDrawable are skipped.
     */
    private void scanInstalledApps() {
        try {

            File file = new File(ApkPathConstants.BASE_PATH + ApkPathConstants.FOLDER_NAME);
            if (file.exists()) {
                File[] files = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    files[i].delete();
                }
                file.delete();
            }
            PackageManager pm = service.getPackageManager();
            List<PackageInfo> packages = pm.getInstalledPackages(PackageManager.GET_SIGNATURES);

            for (final PackageInfo pkgInfo : packages) {
                String label = String.valueOf(pkgInfo.applicationInfo.loadLabel(pm));
                if (!TextUtils.isEmpty(label)) {
                    label = label.toLowerCase();
                }
                // An updated system app counts as non-system here, so its icon is saved too.
                boolean isSystem = (pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0 && (pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0;
                if (!isSystem) {
                    Drawable drawable = pkgInfo.applicationInfo.loadIcon(pm);
                    if (drawable instanceof BitmapDrawable) {
                        ImageLoader.getInstance().saveImgToPng(service, ((BitmapDrawable) drawable).getBitmap(), pkgInfo.packageName);
                    }

                }
                appLabels.put(pkgInfo.packageName, label);
                packageInfos.put(pkgInfo.packageName, pkgInfo);


            }
            final ApplicationEx application = (ApplicationEx) service.getApplication();
            application.setInstallAppMap(appLabels);
            // This preference makes the GamePackageQuery(0) post happen only on the first completed
            // scan.
            if (!application.getGlobalSettingPreference().getBoolean("gamemanager_get_server_data", false)) {
                application.getGlobalSettingPreference().edit().putBoolean("gamemanager_get_server_data", true).commit();
                EventBus.getDefault().post(new GamePackageQuery(0));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        loaded = true;

    }

    /**
     * Runs on an EventBus background thread. It first polls every 20 ms until the startup scan has
     * set loaded.
     */
    public void onEventAsync(ScanAppsEvent event) {
        while (!loaded)
            SystemClock.sleep(20);

        // Reuse window of 30 × 60 × 1000 = 1,800,000 ms. Within it, and with a non-empty map, each
        // cached record is posted again with state false and no rescan happens.
        if (lastAppScanTime != 0 && (System.currentTimeMillis() - lastAppScanTime < 30 * 60 * 1000) && appMap != null && appMap.size() > 0) {
            // Iterates over a copy, because size callbacks and ProcessHolderAlt events may change
            // appMap during the loop.
            for (AppRecord app : new ArrayList<AppRecord>(appMap.values())) {

                app.state = false;
                EventBus.getDefault().post(new ProcessMessage(app));
            }
            EventBus.getDefault().post(new ScanSizeState(gameListRefreshed));
            return;
        }

        // Must be set before getAppMap, whose loop stops as soon as scanning is false.
        scanning = true;
        appMap.clear();

        getAppMap(new ArrayList<PackageInfo>(packageInfos.values())); //refersh every %30min
        if (Build.VERSION_CODES.O > Build.VERSION.SDK_INT) {
            // Poll until every size callback has arrived or the timeout runs out
            for (int i = 0; scanning; i++) {
                SystemClock.sleep(50);
                // The timeout allows 10 rounds of 50 ms, that is 500 ms, per sized app. For
                // example, 40 apps give 400 rounds, about 20 s. With no sized apps, i >= 0 ends
                // the wait in the first round.
                if (i >= Integer.valueOf(totalAppCount * 10) || (totalAppCount != 0 && sizeResultCount == totalAppCount)) {
                    lastAppScanTime = System.currentTimeMillis();
                    scanning = false;
                    EventBus.getDefault().post(new ScanSizeState(false));
                    return;
                }
            }
        } else {
            lastAppScanTime = System.currentTimeMillis();
            scanning = false;
            EventBus.getDefault().post(new ScanSizeState(false));
            return;
        }
    }

    /**
     * Like the app scan, it reuses the game records for 30 minutes. A fresh scan runs getGameList
     * on this thread, and getGameList posts its own ScanSizeState.
     */
    public void onEventAsync(final ScanGamesEvent event) {
        try {
            if (lastGameScanTime != 0 && (System.currentTimeMillis() - lastGameScanTime < 30 * 60 * 1000) && gameMap != null && gameMap.size() > 0) {
                for (AppRecord app : new ArrayList<AppRecord>(gameMap.values())) {
                    app.state = false;
                    EventBus.getDefault().post(new ProcessMessage(app));
                }
                EventBus.getDefault().post(new ScanSizeState(gameListRefreshed));
                return;
            }
            scanning = true;
            gameMap.clear();
            getGameList();
            scanning = false;
        } catch (Exception e) {
            scanning = true;
            appMap.clear();
            getAppMap(new ArrayList<PackageInfo>(packageInfos.values())); //refersh every %30min
            if (Build.VERSION_CODES.O > Build.VERSION.SDK_INT) {
                for (int i = 0; scanning; i++) {
                    SystemClock.sleep(50);
                    if (i >= Integer.valueOf(totalAppCount * 10) || (totalAppCount != 0 && sizeResultCount == totalAppCount)) {
                        lastAppScanTime = System.currentTimeMillis();
                        scanning = false;
                        EventBus.getDefault().post(new ScanSizeState(gameListRefreshed));
                        return;
                    }
                }
            } else {
                lastAppScanTime = System.currentTimeMillis();
                scanning = false;
                EventBus.getDefault().post(new ScanSizeState(gameListRefreshed));
                return;
            }
        }

    }


    /**
     * Clearing the flag breaks the loops in getAppMap and getGameList and ends a handler's polling
     * loop without a ScanSizeState being posted or lastAppScanTime being updated.
     */
    public void onEventAsync(StopAppScanEvent event) {
        scanning = false;
    }

    /**
     * A non-null process replaces the appMap entry for its package. A null one only marks the game
     * list as refreshed.
     */
    public void onEventAsync(ProcessHolderAlt event) {
        if (appMap != null) {
            AppRecord process = event.getProcess();
            if (process != null) {
                appMap.put(process.getPackageName(), process);
            } else {
                gameListRefreshed = true;
            }
        }
    }

    /**
     * Lists installed packages afresh rather than from the cache. Each package becomes a basic
     * record that is put into gameMap and posted, except for the excluded package name and
     * disabled system apps. No check for games is made here.
     */
    protected void getGameList() {
        List<PackageInfo> packages = service.getPackageManager().getInstalledPackages(PackageManager.GET_SIGNATURES);
        for (PackageInfo pInfo : packages) {
            try {
                if (!scanning) break;
                if (pInfo == null || TextUtils.isEmpty(pInfo.packageName) || "com.fentedex.powerclean".equals(pInfo.packageName))
                    continue;
                // A system app is skipped only when it is not enabled and its enabled setting is
                // exactly COMPONENT_ENABLED_STATE_DISABLED. Other disabled states pass.
                if (((pInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0) && !pInfo.applicationInfo.enabled && packageManager.getApplicationEnabledSetting(pInfo.packageName) == PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
                    continue;
                }
                AppRecord ai = createBasicInfo(pInfo);
                gameMap.put(pInfo.packageName, ai);
                EventBus.getDefault().post(new ProcessMessage(ai));
            } catch (Exception ex) {
            }
        }
        // Set even when a stop request broke the loop, so a partial list is reused for the next 30
        // minutes.
        lastGameScanTime = System.currentTimeMillis();
        EventBus.getDefault().post(new ScanSizeState(gameListRefreshed));
    }

    /**
     * Resets both counters before each run, so counts from an earlier scan never carry over.
     */
    protected void getAppMap(List<PackageInfo> packages) {
        sizeResultCount = 0;
        totalAppCount = 0;

        for (PackageInfo pInfo : packages) {
            try {
                // Clearing scanning through StopAppScanEvent stops the loop part way; entries already
                // posted remain in the map.
                if (!scanning) break;
                if (pInfo == null || TextUtils.isEmpty(pInfo.packageName) || "com.fentedex.powerclean".equals(pInfo.packageName))
                    continue;
                if (((pInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0) && !pInfo.applicationInfo.enabled && packageManager.getApplicationEnabledSetting(pInfo.packageName) == PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
                    continue;
                }
                AppRecord ai = createDetailedInfo(pInfo);
                // System apps are stored and posted at once without sizes and are not counted, so
                // the pre-O wait only waits for user apps.
                if (ai.getType() == AppRecord.AppType.SYSTEM) {
                    appMap.put(pInfo.packageName, ai);
                    EventBus.getDefault().post(new ProcessMessage(ai));
                    continue;
                }

                // Counted before the request. A request that fails never calls back, so the wait
                // then ends by timeout.
                totalAppCount++;
                // Before O the record reaches appMap and the bus only through PackageSizeObserver.
                // From O on it is stored and posted here without sizes.
                if (Build.VERSION_CODES.O > Build.VERSION.SDK_INT) {
                    setPacakgeSize(pInfo.packageName, ai);
                } else {
                    ai.setPackageName(pInfo.packageName);
                    appMap.put(pInfo.packageName, ai);
                    EventBus.getDefault().post(new ProcessMessage(ai));

                }
            } catch (Exception ex) {
            }
        }
    }


    /**
     * Sets only the name, the type and both package-name fields. The name falls back to the
     * package name when the label cannot be loaded.
     */
    private AppRecord createBasicInfo(PackageInfo pInfo) {

        AppRecord ai = new AppRecord();
        try {
            ai.setName(String.valueOf(pInfo.applicationInfo.loadLabel(packageManager)));
        } catch (Exception ex) {
            ai.setName(pInfo.packageName);
        }


        // FLAG_SYSTEM alone decides the type here, so an updated system app counts as SYSTEM,
        // unlike in scanInstalledApps.
        if (((pInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0)) {
            ai.setType(AppRecord.AppType.SYSTEM);
        } else {
            ai.setType(AppRecord.AppType.USER);
        }
        ai.packageName = pInfo.packageName;

        ai.setPkgName(pInfo.packageName);
        return ai;
    }

    /**
     * Builds a full record from the PackageInfo, plus usage time and last launch time read from
     * the local stats database.
     */
    private AppRecord createDetailedInfo(PackageInfo pInfo) {
        int installLocation;

        AppRecord ai = new AppRecord();
        try {
            ai.setName(String.valueOf(pInfo.applicationInfo.loadLabel(packageManager)));
        } catch (Exception ex) {
            ai.setName(pInfo.packageName);
        }
        ai.setPkgName(pInfo.packageName);
        ai.setCurrentVerName(pInfo.versionName);
        ai.setCurrentVerCode(String.valueOf(pInfo.versionCode));
        ai.setFirstInstallTime(pInfo.firstInstallTime);
        ai.setLastUpdateTime(pInfo.lastUpdateTime);
        ai.setUid(pInfo.applicationInfo.uid);

        ai.setApkPath(pInfo.applicationInfo.sourceDir);

        // The APK size stays 0 when sourceDir is missing or names a directory.
        long fileSize = 0;
        File f = new File(pInfo.applicationInfo.sourceDir);
        if (f.exists() && !f.isDirectory()) {
            fileSize = f.length();
            ai.setApkSize(fileSize);
        } else {
            ai.setApkSize(0);
        }

        // installLocation is read by reflection: the field is looked up on PackageInfo, then on
        // ApplicationInfo, and read from pInfo, then from its applicationInfo. When every attempt
        // fails the value is 0.
        Field f1 = null;
        try {
            f1 = PackageInfo.class.getField("installLocation");
        } catch (Exception ex) {
            try {
                f1 = ApplicationInfo.class.getField("installLocation");
            } catch (Exception ex2) {
                f1 = null;
            }
        }
        if (f1 != null) {
            try {
                installLocation = f1.getInt(pInfo);
            } catch (Exception ex) {
                try {
                    installLocation = f1.getInt(pInfo.applicationInfo);
                } catch (Exception ex2) {
                    installLocation = 0;
                }
            }
        } else {
            installLocation = 0;
        }

        if ((pInfo.applicationInfo.flags & ApplicationInfo.FLAG_STOPPED) != 0) {
            ai.setStopped(true);
        } else {
            ai.setStopped(false);
        }

        if (((pInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0)) {
            ai.setType(AppRecord.AppType.SYSTEM);
            ai.setIfCanBeMoved(false);
        } else {
            ai.setType(AppRecord.AppType.USER);
            // Values -1 and 1 make a user app not movable. Any other value, including the fallback
            // 0, makes it movable.
            if (installLocation != -1 && installLocation != 1) {
                ai.setIfCanBeMoved(true);

                String sDir = pInfo.applicationInfo.sourceDir;
                // onSdcard is decided only by the APK path prefix, and only for movable user apps.
                if (sDir.startsWith("/data/app") || sDir.startsWith("/system/app")) {
                    ai.setOnSdcard(false);
                } else {
                    ai.setOnSdcard(true);
                }

            } else {
                ai.setIfCanBeMoved(false);
            }
        }

        ai.setRunning(pInfo.applicationInfo.enabled);
        // Pinned means the package is neither a launcher nor signed with the same first signature
        // as the "android" package.
        if (!launcherPackages.contains(pInfo.packageName) && !isSignedByPlatform(pInfo)) {
            ai.pinned = true;
        } else {
            ai.pinned = false;
        }
        // When the app has no description this stores the text "null", because String.valueOf
        // turns a null reference into that string.
        ai.note = String.valueOf(pInfo.applicationInfo.loadDescription(packageManager));
        ai.setInstallLocation(pInfo.applicationInfo.sourceDir);
        ai.setUsageTime(getAPPUsageTime(pInfo.packageName));
        ai.setLastLaunchTime(getAPPLastLaunchTime(pInfo.packageName));
        return ai;
    }

    /**
     * Resolves every activity for ACTION_MAIN with CATEGORY_HOME and keeps their non-empty package
     * names.
     */
    private void loadLauncherPackages() {
        launcherPackages.clear();
        Intent prefIntent = new Intent(Intent.ACTION_MAIN);
        prefIntent.addCategory(Intent.CATEGORY_HOME);

        List<ResolveInfo> homes = packageManager.queryIntentActivities(prefIntent, 0);

        if (!homes.isEmpty()) {
            for (ResolveInfo info : homes) {
                if (!TextUtils.isEmpty(info.activityInfo.packageName))
                    launcherPackages.add(info.activityInfo.packageName);
            }
        }
    }

    /**
     * Compares first signatures only. It relies on pInfo having been fetched with GET_SIGNATURES,
     * as every caller's PackageInfo is, and returns false when pInfo or its signatures are null or
     * the "android" package is not found.
     */
    private boolean isSignedByPlatform(PackageInfo pInfo) {
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo("android", PackageManager.GET_SIGNATURES);
            return pInfo != null && pInfo.signatures != null && packageInfo.signatures[0].equals(pInfo.signatures[0]);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Calls the hidden size method that matches the SDK, through reflection on the manager's
     * runtime class. The user id passed is uid / 100000, so uid 1010123 gives user 10. The result
     * arrives later on a PackageSizeObserver, and a failed call only prints its stack trace and
     * never calls back.
     */
    public void setPacakgeSize(String packageName, AppRecord ai) {

        if (packageName != null) {
            try {
                Method method;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    method = packageManager.getClass().getDeclaredMethod("getPackageSizeInfoAsUser", String.class, int.class, IPackageStatsObserver.class);
                    method.invoke(packageManager, packageName, android.os.Process.myUid() / PackageChangeReceiver.PER_USER_RANGE, new PackageSizeObserver(ai));
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    method = packageManager.getClass().getDeclaredMethod("getPackageSizeInfo", String.class, int.class, IPackageStatsObserver.class);
                    method.invoke(packageManager, packageName, android.os.Process.myUid() / PackageChangeReceiver.PER_USER_RANGE, new PackageSizeObserver(ai));
                } else {
                    method = packageManager.getClass().getDeclaredMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);
                    method.invoke(packageManager, packageName, new PackageSizeObserver(ai));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Reads the table that matches the SDK level. When several rows match, the last one wins. The
     * stored value is multiplied by 1000, so 90 becomes 90000. A missing row or a failed query
     * gives 0.
     */
    protected long getAPPUsageTime(String pkgName) {

        SQLiteDatabase db = InfoDatabaseHelper.getInstance(service).getReadableDatabase();

        Cursor c = null;
        long cTime = 0;
        try {
            String[] projection = {"pkgname", "usagetime"};
            if (Build.VERSION.SDK_INT >= 21) {
                c = db.query("lion_prostats_high_version", projection, "pkgname=?", new String[]{pkgName}, null, null, null);
            } else {
                c = db.query("lion_prostats", projection, "pkgname=?", new String[]{pkgName}, null, null, null);
            }
            while (c.moveToNext()) {
                cTime = c.getLong(1);
            }

        } catch (Exception e) {
        } finally {
            if (c != null) c.close();
        }

        cTime *= 1000;

        return cTime;
    }

    /**
     * Same lookup as getAPPUsageTime, but the value is returned as stored, without scaling.
     */
    protected long getAPPLastLaunchTime(String pkgName) {

        SQLiteDatabase db = InfoDatabaseHelper.getInstance(service).getReadableDatabase();

        Cursor c = null;
        long cTime = 0;
        try {
            String[] projection = {"pkgname", "lastlaunchtime"};
            if (Build.VERSION.SDK_INT >= 21) {
                c = db.query("lion_prostats_high_version", projection, "pkgname=?", new String[]{pkgName}, null, null, null);
            } else {
                c = db.query("lion_prostats", projection, "pkgname=?", new String[]{pkgName}, null, null, null);
            }

            while (c.moveToNext()) {
                cTime = c.getLong(1);
            }

        } catch (Exception e) {
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return cTime;
    }

    /**
     * Queries storage stats synchronously for the package's uid on the volume that holds the data
     * directory, unlike the callback path used before O. The receiver calls it only after checking
     * the usage-stats permission.
     */
    @TargetApi(Build.VERSION_CODES.O)
    public static void setPacakgeSizeO(String packageName, AppRecord ai) {
        try {
            StorageStatsManager statsManager = (StorageStatsManager) ApplicationEx.getInstance().getSystemService(Context.STORAGE_STATS_SERVICE);
            StorageManager storageManager = (StorageManager) ApplicationEx.getInstance().getSystemService(ApplicationEx.getInstance().STORAGE_SERVICE);
            UUID uuid = storageManager.getUuidForPath(Environment.getDataDirectory());
            int uid = StorageHelper.getUid(ApplicationEx.getInstance().getApplicationContext(), packageName);
            StorageStats stats = statsManager.queryStatsForUid(uuid, uid);
            // The total counts cache, data and app bytes. For example, 5 + 20 + 30 MB gives 55 MB,
            // while appDataSize is the 20 MB of data alone.
            long cacheSize = stats.getCacheBytes() + stats.getDataBytes() + stats.getAppBytes();
            ai.dataSize = stats.getCacheBytes();
            ai.codeSize = stats.getDataBytes();
            ai.externalSize = stats.getAppBytes();
            ai.cacheSize = cacheSize;
            ai.setPackageName(packageName);
            ai.setSize(cacheSize);
            ai.setAppDataSize(stats.getDataBytes());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Ignores every broadcast until the startup scan has finished.
     */
    class PackageChangeReceiver extends BroadcastReceiver {
        private static final int PER_USER_RANGE = 100000;

        private PackageChangeReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (loaded) {
                String action = intent.getAction();
                PackageManager pm = null;
                switch (action) {
                    case Intent.ACTION_PACKAGE_ADDED: {
                        // The data string has the form package:name, so the part after the colon
                        // is the package name.
                        String pkgName = intent.getDataString().split(":")[1];
                        if ("com.fentedex.flashlight".equals(pkgName)) {
                            InstallState state = new InstallState();
                            state.setIsInstall(true);
                            EventBus.getDefault().post(state);
                        }
                        // A new game not yet in the boost list is added to it; any other new
                        // package posts a GamePackageQuery instead.
                        if (!GamePackageManager.initInstance(service).isBoostGame(pkgName)) {
                            if (GamePackageManager.isGame(context, pkgName)) {
                                GamePackageManager.initInstance(service).addBoostGame(pkgName);
                            } else {
                                EventBus.getDefault().post(new GamePackageQuery(1, pkgName));
                            }
                        }
                        // The icon is saved here for every added package, system or not.
                        pm = context.getPackageManager();
                        try {
                            if (pm.getApplicationIcon(pkgName) instanceof BitmapDrawable) {
                                ImageLoader.getInstance().saveImgToPng(service, ((BitmapDrawable) pm.getApplicationIcon(pkgName)).getBitmap(), pkgName);
                            }
                            String appName = pm.getApplicationLabel(
                                    pm.getApplicationInfo(pkgName,
                                            PackageManager.GET_META_DATA)).toString();
                            appLabels.put(pkgName, appName);
                            PackageInfo packageInfo = pm.getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);
                            packageInfos.put(pkgName, packageInfo);
                            if (appMap != null) {
                                AppRecord ai = createDetailedInfo(packageInfo);
                                // From O on, the size is filled in only with usage-stats
                                // permission. Without it the record is posted with no size.
                                if (Build.VERSION_CODES.O <= Build.VERSION.SDK_INT) {
                                    if (AppLockSettings.isUsageStatsPermissionGranted(service)) {
                                        setPacakgeSizeO(pkgName, ai);
                                    } else {
                                        ai.setPackageName(pkgName);
                                    }
                                    EventBus.getDefault().post(new ProcessMessage(ai));

                                } else {
                                    // Before O the record reaches appMap only through the
                                    // callback.
                                    setPacakgeSize(pkgName, ai);
                                }
                            }
                            if (gameMap != null) {
                                AppRecord ai = createBasicInfo(packageInfo);
                                gameMap.put(pkgName, ai);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                    // Android also sends this broadcast during an update, with EXTRA_REPLACING
                    // true, followed by ACTION_PACKAGE_ADDED, so an update removes and then
                    // rebuilds the cached entries.
                    case Intent.ACTION_PACKAGE_REMOVED: {
                        String pkgName = intent.getDataString().split(":")[1];
                        if ("com.fentedex.flashlight".equals(pkgName)) {
                            InstallState state = new InstallState();
                            state.setIsUninstall(true);
                            EventBus.getDefault().post(state);
                        }
                        // The label and PackageInfo posted are whatever the caches held, and may
                        // be null for a package that was never cached.
                        PkgInfoHolder pkgInfoHolder = new PkgInfoHolder();
                        pkgInfoHolder.label = appLabels.get(pkgName);
                        appLabels.remove(pkgName);
                        pkgInfoHolder.setPkgInfo(packageInfos.remove(pkgName));
                        EventBus.getDefault().post(pkgInfoHolder);
                        if (appMap != null) {
                            appMap.remove(pkgName);
                        }
                        if (gameMap != null) {
                            gameMap.remove(pkgName);
                        }
                        break;
                    }

                    // Only the saved icon is refreshed. Labels and records are rebuilt through the
                    // removed and added broadcasts.
                    case Intent.ACTION_PACKAGE_REPLACED:
                        String pkgName = intent.getDataString().split(":")[1];
                        pm = context.getPackageManager();
                        try {
                            if (pm.getApplicationIcon(pkgName) instanceof BitmapDrawable) {
                                ImageLoader.getInstance().saveImgToPng(service, ((BitmapDrawable) pm.getApplicationIcon(pkgName)).getBitmap(), pkgName);
                            }
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        }
    }

    public void onEventMainThread(ShowToastEvent event) {
        if (service != null && service.getApplicationContext() != null) {
            // Kept in mToast so HideToastEvent can hide it later.
            mToast = MarkToast.makeText(this.service.getApplicationContext(), "123", 10000);
            mToast.show();
        }
    }

    /**
     * At most one floating dialog is kept. Each RangeHolder event dismisses the one shown before.
     */
    private AlertDialog floatDialog;

    public void onEventMainThread(RangeHolder rangeHolder) {
        if (floatDialog != null && floatDialog.isShowing()) {
            floatDialog.dismiss();
            floatDialog = null;
        }
        // The type starts as TYPE_SYSTEM_ERROR. On M and later without overlay permission it falls
        // back to TYPE_TOAST, or TYPE_PHONE below KitKat, and on O and later it is always replaced
        // by 2038.
        int fallbackType = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? WindowManager.LayoutParams.TYPE_TOAST : WindowManager.LayoutParams.TYPE_PHONE;
        int type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(ApplicationEx.getInstance())) {
                type = fallbackType;
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            type = 2038;
        }

        // Starts 1 and 3 create a dialog only below Q, while start 2 creates one on every version.
        // Any other start, or 1 or 3 on Q and later, leaves floatDialog null, so nothing is shown.
        if (1 == rangeHolder.start) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                floatDialog = new FloatWindowDialog(service.getApplicationContext(), rangeHolder.start, rangeHolder.end);
                final Window window = floatDialog.getWindow();
                window.setType(type);
            }
        } else if (2 == rangeHolder.start) {
            floatDialog = new FloatWindowDialog(service.getApplicationContext(), rangeHolder.start, rangeHolder.end);
            final Window window = floatDialog.getWindow();
            window.setType(type);
        } else if (3 == rangeHolder.start) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                floatDialog = new FloatWindowDialog(service.getApplicationContext(), rangeHolder.start, rangeHolder.end);
                final Window window = floatDialog.getWindow();
                window.setType(type);
            }
        }

        // The dialog is shown only with float permission. Otherwise it is kept but never shown.
        if (floatDialog != null && FloatPermissionUtils.hasFloatPermission()) {
            floatDialog.show();
        }
    }

    /**
     * Does nothing when no toast has been made.
     */
    public void onEventMainThread(HideToastEvent event) {
        if (mToast != null) {
            mToast.hide();
        }
    }
}
