package com.fentedex.powerclean.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fentedex.powerclean.ApplicationEx;
import com.fentedex.powerclean.R;
import com.fentedex.powerclean.activity.ApkManagerActivity;
import com.fentedex.powerclean.activity.MovedAppActivity;
import com.fentedex.powerclean.activity.PreinstallActivity;
import com.fentedex.powerclean.service.fentedexService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStorageStatsManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import unnamed.UninstallFragment;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ApkManagerTest.AppStorageStats.class)
public class ApkManagerTest {

    /** The system's per-app storage figures, which StorageStatsManager hands to apps with usage access. */
    @Implements(StorageStatsManager.class)
    public static class AppStorageStats extends ShadowStorageStatsManager {
        static final Map<Integer, Long> appBytes = new HashMap<Integer, Long>();

        @Implementation
        protected StorageStats queryStatsForUid(UUID uuid, int uid) {
            StorageStats stats = new StorageStats();
            stats.codeBytes = appBytes.containsKey(uid) ? appBytes.get(uid) : 0;
            return stats;
        }
    }

    private ServiceController<fentedexService> service;
    private File apkDir;

    /** Installs an app of the given size; apps on the card live outside /data/app, preinstalled ones in /system. */
    static void install(String pkg, String label, int uid, long size, long time, int location, String sourceDir) {
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.versionName = "1.0";
        pi.lastUpdateTime = time;
        pi.installLocation = location;
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pkg;
        pi.applicationInfo.nonLocalizedLabel = label;
        pi.applicationInfo.uid = uid;
        pi.applicationInfo.enabled = true;
        pi.applicationInfo.sourceDir = sourceDir;
        pi.applicationInfo.flags = sourceDir.startsWith("/system/") ? ApplicationInfo.FLAG_SYSTEM : 0;
        AppStorageStats.appBytes.put(uid, size);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(pi);
    }

    static void write(File f, int size) throws Exception {
        FileOutputStream out = new FileOutputStream(f);
        out.write(new byte[size]);
        out.close();
    }

    static String texts(View v) {
        if (v.getVisibility() != View.VISIBLE) return "";
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    static String rows(ListView list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++)
            sb.append(texts(list.getAdapter().getView(i, null, list))).append('\n');
        return sb.toString();
    }

    static void settle() throws Exception {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(25);
        }
    }

    @Before
    public void setUp() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ApplicationEx.getInstance().getGlobalSettingPreference().edit().putBoolean("support_app2sd", true).commit();
        // Usage access lets the app read app sizes.
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        apkDir = new File(Environment.getExternalStorageDirectory(), "download");
        apkDir.mkdirs();
    }

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
        service.destroy();
        AppStorageStats.appBytes.clear();
    }

    private ActivityController<ApkManagerActivity> controller;

    /** Opens the manager once the app's service runs; the given APKs are saved in between. */
    private ApkManagerActivity open(File... savedWhileRunning) throws Exception {
        // Ends the manager an earlier test's service may have left behind; the app's service then
        // scans the installed apps and answers the pages' scan requests.
        Robolectric.buildService(fentedexService.class).create().destroy();
        service = Robolectric.buildService(fentedexService.class).create();
        for (File apk : savedWhileRunning) {
            write(apk, 1024);
            // The service's file observer notes it.
            for (int i = 0; i < 200 && !ApplicationEx.getInstance().getObserverApkList().contains(apk.getPath()); i++) {
                Thread.sleep(50);
            }
        }
        controller = Robolectric.buildActivity(ApkManagerActivity.class, new Intent()).setup();
        settle();
        return controller.get();
    }

    @Test
    public void pagesListAppsUninstallAndDeleteApk() throws Exception {
        // Alpha stays internal, Bravo can move to the card, Charlie is on it.
        install("com.a.alpha", "Alpha", 10101, 3000, 1000000L, PackageInfo.INSTALL_LOCATION_INTERNAL_ONLY, "/data/app/com.a.alpha-1/base.apk");
        install("com.b.bravo", "Bravo", 10102, 1000, 3000000L, PackageInfo.INSTALL_LOCATION_AUTO, "/data/app/com.b.bravo-1/base.apk");
        install("com.c.charlie", "Charlie", 10103, 2000, 2000000L, PackageInfo.INSTALL_LOCATION_PREFER_EXTERNAL, "/mnt/asec/com.c.charlie-1/pkg.apk");
        install("com.vendor.radio", "FM Radio", 10104, 500, 1000L, PackageInfo.INSTALL_LOCATION_INTERNAL_ONLY, "/system/app/Radio/Radio.apk");
        write(new File(apkDir, "one.apk"), 2048);
        write(new File(apkDir, "two.apk"), 4096);
        new File(apkDir, "one.apk").setLastModified(1000000000L);
        // A folder outside the fixed APK folders.
        File other = new File(Environment.getExternalStorageDirectory(), "Stuff");
        other.mkdirs();
        ApkManagerActivity a = open(new File(other, "three.apk"));

        // Uninstall page: every app with its size; sorting by name and by size changes the order.
        UninstallFragment page = (UninstallFragment) a.getSupportFragmentManager().getFragments().get(0);
        ListView apps = (ListView) a.findViewById(R.id.uninstall_list);
        page.onItemClick(3);
        String byName = rows(apps);
        assertTrue(byName, byName.indexOf("Alpha") < byName.indexOf("Bravo") && byName.indexOf("Bravo") < byName.indexOf("Charlie"));
        assertTrue(byName, byName.contains("2.93 KB") && byName.contains("1000 B"));
        page.onItemClick(0);
        String bySize = rows(apps);
        assertTrue(bySize, bySize.indexOf("Alpha") < bySize.indexOf("Charlie") && bySize.indexOf("Charlie") < bySize.indexOf("Bravo"));

        // Uninstall asks first, then hands the package to the system uninstaller.
        View alphaRow = apps.getChildAt(0) != null ? apps.getChildAt(0) : apps.getAdapter().getView(0, null, apps);
        ((CheckBox) alphaRow.findViewById(R.id.apk_check)).setChecked(true);
        a.findViewById(R.id.uninstall_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_button).performClick();
        Intent delete = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals("package:com.a.alpha", delete.getDataString());

        // Tapping an app offers its actions; details opens the system's page for it.
        apps.getAdapter().getView(0, null, apps).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.details_button).performClick();
        Intent details = shadowOf(a).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:com.a.alpha", details.getDataString());

        // The list's footer leads to the preinstalled apps the page found; disabling one is left to the system's page.
        apps.getAdapter().getView(apps.getAdapter().getCount() - 1, null, apps).findViewById(R.id.preinstall_layout).performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(PreinstallActivity.class.getName(), open.getComponent().getClassName());
        PreinstallActivity preinstall = Robolectric.buildActivity(PreinstallActivity.class, open).setup().get();
        ListView system = (ListView) preinstall.findViewById(R.id.list);
        assertTrue(rows(system), rows(system).startsWith("FM Radio|com.vendor.radio|") && system.getAdapter().getCount() == 1);
        assertSame(ApplicationEx.getInstance().getPreinstallList().get(0), system.getAdapter().getItem(0));
        system.performItemClick(system.getAdapter().getView(0, null, system), 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_button).performClick();
        Intent settings = shadowOf(preinstall).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.vendor.radio", settings.getDataString());

        // Move-to-SD page: the app that can move is listed, the one on the card is counted.
        ListView moves = (ListView) a.findViewById(R.id.move2sd_list);
        String move = rows(moves);
        assertTrue(move, move.contains("Bravo") && !move.contains("Alpha") && move.contains("Moved apps (1)"));
        // Its footer lists the moved app, whose row opens the app's system page.
        moves.getAdapter().getView(moves.getAdapter().getCount() - 1, null, moves).performClick();
        MovedAppActivity moved = Robolectric.buildActivity(MovedAppActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        ListView movedList = (ListView) moved.findViewById(R.id.list);
        View movedRow = movedList.getAdapter().getView(0, null, movedList);
        assertEquals("Charlie", ((TextView) movedRow.findViewById(R.id.apk_name)).getText().toString());
        movedList.performItemClick(movedRow, 0, 0);
        assertEquals("package:com.c.charlie", shadowOf(moved).getNextStartedActivity().getDataString());

        // APK files page: all three files with sizes; one is deleted from the list and the disk.
        ListView apks = (ListView) a.findViewById(R.id.apkfiles_list);
        String files = rows(apks);
        assertTrue(files, files.contains("one.apk") && files.contains("two.apk") && files.contains("three.apk")
                && files.contains("4.00 KB"));
        // Its sort button drops down the choices; size, name and date each re-sort the files.
        ((ViewPager) a.findViewById(R.id.pager)).setCurrentItem(2);
        assertEquals(View.VISIBLE, a.findViewById(R.id.sort_button).getVisibility());
        assertEquals("two.apk", firstAfterSort(a, 0, apks));
        assertEquals("one.apk", firstAfterSort(a, 2, apks));
        assertEquals("two.apk", firstAfterSort(a, 1, apks));
        int row = 0;
        while (!texts(apks.getAdapter().getView(row, null, apks)).contains("one.apk")) row++;
        apks.getAdapter().getView(row, null, apks).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_button).performClick();
        settle();
        assertFalse(new File(apkDir, "one.apk").exists());
        files = rows(apks);
        assertFalse(files, files.contains("one.apk"));
        assertTrue(files, files.contains("two.apk"));
    }

    /** Picks a choice (0 size, 1 date, 2 name) from the sort menu; the APK file listed first. */
    private static String firstAfterSort(ApkManagerActivity a, int choice, ListView apks) {
        a.findViewById(R.id.sort_button).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView menu = (ListView) popup.getContentView().findViewById(R.id.listview);
        menu.performItemClick(menu.getAdapter().getView(choice, null, menu), choice, choice);
        String files = rows(apks);
        return files.indexOf("one.apk") < files.indexOf("two.apk") ? "one.apk" : "two.apk";
    }

    @Test
    public void anApkDeletedWhileRunningLeavesTheObservedList() throws Exception {
        File other = new File(Environment.getExternalStorageDirectory(), "Stuff");
        other.mkdirs();
        File apk = new File(other, "gone.apk");
        open(apk);
        assertTrue(ApplicationEx.getInstance().getObserverApkList().contains(apk.getPath()));
        assertTrue(apk.delete());
        for (int i = 0; i < 100 && ApplicationEx.getInstance().getObserverApkList().contains(apk.getPath()); i++) {
            Thread.sleep(50);
        }
        assertFalse(ApplicationEx.getInstance().getObserverApkList().contains(apk.getPath()));
    }

    @Test
    public void emptyPagesShowTheirText() throws Exception {
        ApkManagerActivity a = open();
        assertTrue(texts(a.getSupportFragmentManager().getFragments().get(1).getView()).contains(a.getString(R.string.no_app_move2sd)));
        assertEquals(View.VISIBLE, a.getSupportFragmentManager().getFragments().get(2).getView().findViewById(R.id.empty_view).getVisibility());
    }
}
