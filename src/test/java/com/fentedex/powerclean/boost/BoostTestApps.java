package com.fentedex.powerclean.boost;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Debug;
import android.os.Looper;

import com.fentedex.powerclean.ApplicationEx;
import com.fentedex.powerclean.service.fentedexService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import unnamed.InternalDbManager;
import unnamed.WhiteListManager;

/** Installs and runs test apps, and resets the app's singletons between tests. */
class BoostTestApps {

    private static ServiceController<fentedexService> service;

    /** Each process holds 10 MB (pss is in KB) unless a test sets pssKb. */
    @Implements(ActivityManager.class)
    public static class ShadowMemoryActivityManager extends ShadowActivityManager {
        static int pssKb = 10 * 1024;

        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
            for (int i = 0; i < pids.length; i++) {
                infos[i] = new Debug.MemoryInfo();
                infos[i].dalvikPss = pssKb;
            }
            return infos;
        }
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    static ActivityManager am() {
        return (ActivityManager) context().getSystemService(Context.ACTIVITY_SERVICE);
    }

    /** Installs user apps named after the last part of their package. */
    static void install(String... packages) {
        for (String pkg : packages) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = pkg;
            info.applicationInfo.nonLocalizedLabel = pkg.substring(pkg.lastIndexOf('.') + 1);
            shadowOf(context().getPackageManager()).installPackage(info);
        }
    }

    /** Gives each installed package a BOOT_COMPLETED receiver. */
    static void autostart(String... packages) throws Exception {
        for (String pkg : packages) {
            ResolveInfo ri = new ResolveInfo();
            ri.activityInfo = new ActivityInfo();
            ri.activityInfo.packageName = pkg;
            ri.activityInfo.name = pkg + ".BootReceiver";
            ri.activityInfo.applicationInfo = context().getPackageManager().getApplicationInfo(pkg, 0);
            shadowOf(context().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_BOOT_COMPLETED), ri);
        }
    }

    /** Runs one process per package, with pids from 1001 up. */
    static void run(String... packages) {
        List<ActivityManager.RunningAppProcessInfo> list = new ArrayList<ActivityManager.RunningAppProcessInfo>();
        int pid = 1001;
        for (String pkg : packages) {
            list.add(new ActivityManager.RunningAppProcessInfo(pkg, pid++, new String[]{pkg}));
        }
        shadowOf(am()).setProcesses(list);
    }

    static boolean stopped(String pkg) {
        return shadowOf(am()).isPackageForceStopped(pkg);
    }

    /** Lets the event bus threads work and runs what they posted to the main thread until done. */
    static void waitFor(Condition condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.done(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    interface Condition {
        boolean done();
    }

    /**
     * Starts the background service from the intent the app sent at launch, in a process that has
     * no maker's package list yet.
     */
    static void startService() {
        ApplicationEx.ownAppPkgs.clear();
        service = Robolectric.buildService(fentedexService.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create();
    }

    /**
     * The singletons hold the service and databases of the test that made them: the service
     * stops its monitors when it is destroyed.
     */
    static void reset() {
        service.destroy();
        ShadowMemoryActivityManager.pssKb = 10 * 1024;
        ReflectionHelpers.setStaticField(WhiteListManager.class, "instance", null);
        ReflectionHelpers.setStaticField(InternalDbManager.class, "instance", null);
    }
}
