package com.fentedex.powerclean;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.fentedex.powerclean.service.fentedexService;

import unnamed.AdSdkManager;
import unnamed.AnalyticsConfig;
import unnamed.AnalyticsLogger;
import unnamed.AppRecord;
import unnamed.CategorizedFileItem;
import unnamed.PowerBoostStarter;
import unnamed.UmengManager;

/**
 * The application: holds the shared preferences, the state that screens and services read
 * through static fields (temperatures, boost state, ignored packages) and the lists handed from
 * one screen to the next.
 */
public class ApplicationEx extends Application {

    public static final String APP_INFO_LIST_KEY = "app_info_list";

    private static ApplicationEx instance;

    /** CPU temperature read from the sensor file; 0 while unknown. */
    public static int cpuTemp;
    public static int batteryTemp;
    public static int baseTemp = 35;
    /** The default high temperature threshold. */
    public static int defaultTempThreshold = 60;
    public static String tempFilePath;

    /** Set while a boost runs. */
    public static boolean isBoosting;
    public static long boostStartTime;
    public static boolean isForeground;
    public static boolean isMainPagerCardShown;
    public static boolean smartLockShowing;
    public static boolean notifyAnimationEnd = true;
    public static int entrySource;
    public static int f;

    /** Packages that are never killed or listed. */
    public static final List<String> ignoredPackages = new ArrayList<String>();
    public static final List<String> ignorePackages = ignoredPackages;
    /** Packages of the own product line, filled from the package list parameters. */
    public static final Set<String> ownAppPkgs = new HashSet<String>();
    public static final List<String> defaultQuietPackages = new ArrayList<String>();

    /** An intent to start once the screen is unlocked. */
    public Intent unlockIntent;

    private long lastUnlockTime;
    private int lastUnlockType;
    private List<AppRecord> preinstallList = new ArrayList<AppRecord>();
    private ArrayList<CategorizedFileItem> specialCleanData;

    /** A boost may start again once the last one is more than this long ago. */
    private static final long BOOST_INTERVAL = 2 * 60 * 1000;

    public static ApplicationEx getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ignoredPackages.add(getPackageName());
        AnalyticsConfig.recordLaunch();
        // On the first launch, notes the apps that start themselves for the home power-boost card.
        new PowerBoostStarter().cacheAutostartApps(this);
        AnalyticsLogger.init(this);
        UmengManager.init(this);
        UmengManager.initPush(this);
        AdSdkManager.init(this);
        startService(new Intent(this, fentedexService.class));
    }

    public static boolean canBoost() {
        return !isBoosting && System.currentTimeMillis() - boostStartTime > BOOST_INTERVAL;
    }

    /** Temperatures show in Celsius unless the user picked Fahrenheit. */
    public boolean isCelsius() {
        return getGlobalSettingPreference().getBoolean("temperature_celsius", true);
    }

    /**
     * The address of a remote server's page. The "server_host" setting (scheme, host and port,
     * such as http://127.0.0.1:8080) points every server the app talks to at another machine.
     */
    public static String serverUrl(String url) {
        String host = instance.getGlobalSettingPreference().getString("server_host", null);
        if (host == null) {
            return url;
        }
        Uri uri = Uri.parse(url);
        return host + uri.getEncodedPath() + (uri.getEncodedQuery() != null ? "?" + uri.getEncodedQuery() : "");
    }

    public SharedPreferences getGlobalSettingPreference() {
        return getSharedPreferences("global_setting", Context.MODE_PRIVATE);
    }

    public SharedPreferences getMonitorPreference() {
        return getSharedPreferences("monitor", Context.MODE_PRIVATE);
    }

    public void setPreinstallList(List<AppRecord> list) {
        preinstallList = list;
    }

    public List<AppRecord> getPreinstallList() {
        return preinstallList;
    }

    public void setSpecialCleanData(ArrayList<CategorizedFileItem> data) {
        specialCleanData = data;
    }

    public ArrayList<CategorizedFileItem> getSpecialCleanData() {
        return specialCleanData;
    }

    public void setLastUnlock(int type, long time) {
        lastUnlockType = type;
        lastUnlockTime = time;
    }

    public long getLastUnlockTime() {
        return lastUnlockTime;
    }

    public int getLastUnlockType() {
        return lastUnlockType;
    }

    /** Opens the system's details screen of a package; the request code comes back to the activity. */
    public static void showInstalledAppDetails(Activity activity, String packageName, int requestCode) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + packageName));
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Installed apps' labels (lower case) by package name, as AppInfoManager's scan found them;
     * empty, and not loaded, until the scan has run.
     */
    private Map<String, String> installAppLabels = new HashMap<String, String>();
    private boolean installAppLoaded;

    public void setInstallAppMap(Map<String, String> labels) {
        installAppLabels = labels;
        installAppLoaded = true;
    }

    public Map<String, String> getInstallAppMap() {
        return installAppLabels;
    }

    public boolean isInstallAppLoaded() {
        return installAppLoaded;
    }

    /** The smart lock screen while it shows over the lock screen, null once it is gone. */
    public void setScreenSaverActivity(Activity activity) {
        smartLockShowing = activity != null;
    }

    /** Whether the user's clock shows 12-hour time. */
    public boolean is12HourClock() {
        return !android.text.format.DateFormat.is24HourFormat(this);
    }

    // App manager: APK paths the file observer keeps, folders it left to the scan, apps moved to SD.
    private final HashSet<String> observerApkList = new HashSet<String>();
    private Set<String> leftScanPathList = new HashSet<String>();
    private List<AppRecord> movedAppList = new ArrayList<AppRecord>();

    public HashSet<String> getObserverApkList() {
        return observerApkList;
    }

    public Set<String> getLeftScanPathList() {
        return leftScanPathList;
    }

    public void setLeftScanPathList(Set<String> paths) {
        leftScanPathList = paths;
    }

    public List<AppRecord> getMovedAppList() {
        return movedAppList;
    }

    public void setMovedAppList(List<AppRecord> apps) {
        movedAppList = apps;
    }

    /** Junk clean: the last scan's result and when it ran; changing the custom folders drops both. */
    private List<unnamed.CleanGroup> junks;
    private long lastScanTime;

    public void setJunks(List<unnamed.CleanGroup> junks) {
        this.junks = junks;
    }

    public void setLastScanTime(long time) {
        lastScanTime = time;
    }
}
