package com.fentedex.powerclean.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;

import com.fentedex.powerclean.ApplicationEx;
import com.fentedex.powerclean.R;
import com.fentedex.powerclean.activity.SplashActivity;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import unnamed.ApkFileObserver;
import unnamed.AppInfoManager;
import unnamed.AppLockMonitor;
import unnamed.BatteryTempMonitor;
import unnamed.CacheDbLoader;
import unnamed.CacheRuleManager;
import unnamed.ChargeMonitor;
import unnamed.JunkCleaner;
import unnamed.MemoryBoostManager;
import unnamed.MemoryCleaner;
import unnamed.PerformanceMonitor;
import unnamed.PkgListHelper;
import unnamed.PowerCleanBroadcaster;
import unnamed.ReminderScheduler;
import unnamed.ScreenCheckScheduler;
import unnamed.ScreenStateManager;
import unnamed.StorageHelper;
import unnamed.SystemInfoUtils;
import unnamed.WhiteListManager;

/**
 * The long-running background service that runs the monitors and posts the warnings. The
 * monitors register their own receivers and EventBus subscriptions; ScreenCheckScheduler sends
 * the repeating check broadcasts they act on.
 */
public class fentedexService extends Service {

    /** The temperature monitor the service runs; null until it is started. */
    public static BatteryTempMonitor tempMonitor;

    /** Keeps the app's list of APK files outside the fixed APK folders; null until it is started. */
    private ApkFileObserver apkObserver;
    private volatile boolean destroyed;

    @Override
    public void onCreate() {
        super.onCreate();
        ScreenCheckScheduler.initInstance(this);
        PowerCleanBroadcaster.initInstance(this);
        MemoryCleaner.getInstance(this).register();
        MemoryBoostManager.getInstance(this).Register();
        tempMonitor = BatteryTempMonitor.initInstance(this);
        AppLockMonitor.initInstance(this);
        final CacheDbLoader rules = CacheDbLoader.initInstance(this);
        // The observer skips the cache rules' APK folders, so it walks the storage once they are loaded.
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (!rules.isDBLoadingFinished()) {
                    if (destroyed) {
                        return;
                    }
                    SystemClock.sleep(20);
                }
                ApkFileObserver observer = new ApkFileObserver(new StorageHelper(fentedexService.this).getApkSearchPathList(),
                        fentedexService.this);
                observer.startWatching();
                synchronized (fentedexService.this) {
                    if (destroyed) {
                        observer.stopWatching();
                    } else {
                        apkObserver = observer;
                    }
                }
            }
        }).start();
        JunkCleaner.initInstance(this);
        AppInfoManager.initInstance(this);
        ChargeMonitor.initInstance(this);
        ScreenStateManager.initInstance(this);
        PerformanceMonitor.initInstance(this);
        ReminderScheduler.getInstance(this);
        // Asks the parameter server once for the maker's package list, which the boosts never offer to stop.
        PkgListHelper.getFenteDexPkgName();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    /** Stops every monitor onCreate started, so a service created later gets monitors of its own. */
    @Override
    public void onDestroy() {
        synchronized (this) {
            destroyed = true;
            if (apkObserver != null) {
                apkObserver.stopWatching();
            }
        }
        ScreenCheckScheduler.initInstance(this).unregister();
        PowerCleanBroadcaster.initInstance(this).unregister();
        MemoryCleaner.getInstance(this).unregister();
        MemoryBoostManager.getInstance(this).unRegister();
        BatteryTempMonitor.initInstance(this).unregister();
        tempMonitor = null;
        AppLockMonitor.initInstance(this).unregister();
        AppInfoManager.initInstance(this).unregister();
        CacheDbLoader.initInstance(this).unregister();
        JunkCleaner.initInstance(this).unregister();
        ReminderScheduler.getInstance(this).unregister();
        PerformanceMonitor.initInstance(this).unregister();
        ScreenStateManager.initInstance(this).unregister();
        ChargeMonitor.initInstance(this).unregister();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** Packages the user took off the boost whitelist. */
    public Set<String> getUnIgnoreUserPkgfromManager() {
        return WhiteListManager.getInstance(this).getUnIgnoreUserPkgSet();
    }

    public boolean isDBLoadingFinished() {
        return CacheDbLoader.initInstance(this).isDBLoadingFinished();
    }

    public CacheRuleManager getCacheDatabase() {
        return CacheDbLoader.initInstance(this).getCacheDatabase();
    }

    /** Whether AppInfoManager's scan has handed the installed apps to the application. */
    public boolean isInstallAppLoadFinish() {
        return ((ApplicationEx) getApplication()).isInstallAppLoaded();
    }

    /** Installed packages mapped to their labels, as AppInfoManager's scan found them. */
    public Map<String, String> getInstallAppMap() {
        return ((ApplicationEx) getApplication()).getInstallAppMap();
    }

    /** Paths the user put on the junk whitelist (caches and residual files). */
    public Set<String> getIgnoreSet() {
        return new HashSet<String>(WhiteListManager.getInstance(this).getJunkPatchWhiteList());
    }

    /** Called on each scheduler tick; nothing in the app reads per-app launch times, so none are kept. */
    public void scheduledCheckAppUsage() {
    }

    /**
     * Posts or refreshes the ongoing notification with the current CPU temperature, unless the
     * "notification" setting is off. A tap opens the app.
     */
    public void showNotification() {
        ApplicationEx app = (ApplicationEx) getApplication();
        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (!app.getGlobalSettingPreference().getBoolean("notification", true)) {
            nm.cancel(1);
            return;
        }
        PendingIntent open = PendingIntent.getActivity(this, 1, new Intent(this, SplashActivity.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.lion_icon)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(app.isCelsius() ? ApplicationEx.cpuTemp + "\u00b0C"
                        : SystemInfoUtils.temperatureConvert2Fahrenheit(ApplicationEx.cpuTemp) + "\u00b0F")
                .setOngoing(true)
                .setContentIntent(open);
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel channel = new NotificationChannel(getClass().getName() + "Status", "Status",
                    NotificationManager.IMPORTANCE_LOW);
            nm.createNotificationChannel(channel);
            builder.setChannelId(channel.getId());
        }
        nm.notify(1, builder.build());
    }
}
