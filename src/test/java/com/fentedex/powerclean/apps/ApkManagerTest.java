package com.fentedex.powerclean.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.fentedex.powerclean.ApplicationEx;
import com.fentedex.powerclean.R;
import com.fentedex.powerclean.activity.ApkManagerActivity;
import com.fentedex.powerclean.activity.PreinstallActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import de.greenrobot.event.EventBus;
import unnamed.AppInfo3;
import unnamed.ProcessMessage;
import unnamed.ScanAppsEvent;
import unnamed.ScanSizeState;
import unnamed.UninstallFragment;

@RunWith(RobolectricTestRunner.class)
public class ApkManagerTest {

    /** Answers the app scan as the app-info manager does: Bravo can move to SD, Charlie is there. */
    public static class AppScanner {
        public void onEventAsync(ScanAppsEvent e) {
            for (PackageInfo pi : RuntimeEnvironment.getApplication().getPackageManager().getInstalledPackages(0)) {
                if (pi.applicationInfo == null || pi.applicationInfo.nonLocalizedLabel == null) continue;
                AppInfo3 app = new AppInfo3();
                app.setPkgName(pi.packageName);
                app.setPackageName(pi.packageName);
                app.setName(pi.applicationInfo.nonLocalizedLabel.toString());
                app.setSize(new File(pi.applicationInfo.sourceDir).length());
                app.setLastUpdateTime(pi.lastUpdateTime);
                app.setCurrentVerName(pi.versionName);
                app.setType(AppInfo3.AppType.USER);
                app.setIfCanBeMoved(!pi.packageName.contains("alpha"));
                app.setOnSdcard(pi.packageName.contains("charlie"));
                EventBus.getDefault().post(new ProcessMessage(app));
            }
            EventBus.getDefault().post(new ScanSizeState(false));
        }
    }

    private final AppScanner scanner = new AppScanner();
    private File apkDir;

    static void install(String pkg, String label, int size, long time) throws Exception {
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.versionName = "1.0";
        pi.lastUpdateTime = time;
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pkg;
        pi.applicationInfo.nonLocalizedLabel = label;
        File apk = new File(RuntimeEnvironment.getApplication().getCacheDir(), pkg + ".apk");
        write(apk, size);
        pi.applicationInfo.sourceDir = apk.getAbsolutePath();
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
        EventBus.getDefault().register(scanner);
        apkDir = new File(Environment.getExternalStorageDirectory(), "download");
        apkDir.mkdirs();
    }

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
        EventBus.getDefault().unregister(scanner);
    }

    private ActivityController<ApkManagerActivity> controller;

    private ApkManagerActivity open() throws Exception {
        controller = Robolectric.buildActivity(ApkManagerActivity.class, new Intent()).setup();
        settle();
        return controller.get();
    }

    @Test
    public void pagesListAppsUninstallAndDeleteApk() throws Exception {
        install("com.a.alpha", "Alpha", 3000, 1000000L);
        install("com.b.bravo", "Bravo", 1000, 3000000L);
        install("com.c.charlie", "Charlie", 2000, 2000000L);
        write(new File(apkDir, "one.apk"), 4096);
        write(new File(apkDir, "two.apk"), 2048);
        ApkManagerActivity a = open();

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

        // The list's footer leads to the preinstalled apps.
        apps.getAdapter().getView(apps.getAdapter().getCount() - 1, null, apps).findViewById(R.id.preinstall_layout).performClick();
        assertEquals(PreinstallActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // Move-to-SD page: the app that can move is listed, the one on the card is counted.
        String move = rows((ListView) a.findViewById(R.id.move2sd_list));
        assertTrue(move, move.contains("Bravo") && !move.contains("Alpha") && move.contains("Moved apps (1)"));

        // APK files page: both files with sizes; one is deleted from the list and the disk.
        ListView apks = (ListView) a.findViewById(R.id.apkfiles_list);
        String files = rows(apks);
        assertTrue(files, files.contains("one.apk") && files.contains("two.apk") && files.contains("4.00 KB"));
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

    @Test
    public void emptyPagesShowTheirText() throws Exception {
        ApkManagerActivity a = open();
        assertTrue(texts(a.getSupportFragmentManager().getFragments().get(1).getView()).contains(a.getString(R.string.no_app_move2sd)));
        assertEquals(View.VISIBLE, a.getSupportFragmentManager().getFragments().get(2).getView().findViewById(R.id.empty_view).getVisibility());
    }
}
