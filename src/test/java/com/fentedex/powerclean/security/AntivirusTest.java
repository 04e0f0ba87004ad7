package com.fentedex.powerclean.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.fentedex.powerclean.R;
import com.fentedex.powerclean.antivirus.AntivirusActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.security.MessageDigest;

import unnamed.AntivirusDao;
import unnamed.NotificationDbManager;
import unnamed.ItemDaoFactory;
import unnamed.OtherSharedPrefs;
import unnamed.VirusAppInfo;
import unnamed.VirusDbUpdateDialog;

@RunWith(RobolectricTestRunner.class)
public class AntivirusTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        install("com.example.notes", "notes apk");
        install("com.example.bad", "bad apk");
        install("com.example.game", "game apk");
    }

    /** Opened the way the tools tile does; one of three apps matches the virus table. */
    @Test
    public void scanFindsTheInfectedAppAndUninstallRemovesIt() throws Exception {
        addSignature(md5("bad apk"), 85, "Trojan.Test");
        ActivityController<AntivirusActivity> controller = open();
        AntivirusActivity activity = controller.get();
        TextView status = (TextView) activity.findViewById(R.id.antivirus_status);
        assertEquals("1 threat(s) found, 2 app(s) clean", status.getText().toString());
        ListView list = (ListView) activity.findViewById(R.id.antivirus_list);
        assertEquals(2, list.getAdapter().getCount()); // the high-risk header and the app

        activity.findViewById(R.id.antivirus_uninstall).performClick();
        Intent uninstall = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:com.example.bad", uninstall.getDataString());

        shadowOf(app.getPackageManager()).deletePackage("com.example.bad");
        controller.pause().resume();
        assertEquals(app.getString(R.string.antivirus_safe), status.getText().toString());
    }

    @Test
    public void noMatchSaysTheDeviceIsSafe() throws Exception {
        addSignature(md5("other apk"), 90, "Trojan.Other");
        AntivirusActivity activity = open().get();
        TextView status = (TextView) activity.findViewById(R.id.antivirus_status);
        assertEquals(app.getString(R.string.antivirus_safe), status.getText().toString());
    }

    @Test
    public void ignoredAppIsLeftOutOfLaterScans() throws Exception {
        addSignature(md5("bad apk"), 40, "Adware.Test");
        AntivirusActivity activity = open().get();
        activity.findViewById(R.id.antivirus_ignore).performClick();
        TextView status = (TextView) activity.findViewById(R.id.antivirus_status);
        assertEquals(app.getString(R.string.antivirus_safe), status.getText().toString());

        activity = open().get();
        status = (TextView) activity.findViewById(R.id.antivirus_status);
        assertEquals(app.getString(R.string.antivirus_safe), status.getText().toString());
    }

    /** A newer remote database version is offered once; Update stores it. */
    @Test
    public void newerDatabaseVersionIsOfferedUntilUpdated() throws Exception {
        app.getSharedPreferences("remote_config", Context.MODE_PRIVATE).edit()
                .putString("params", "{\"virus_code\":2}").commit();
        open();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof VirusDbUpdateDialog);
        dialog.findViewById(R.id.ok_button).performClick();
        assertEquals("2", OtherSharedPrefs.get(app, "old_virus_code", "1"));

        ShadowDialog.reset();
        open();
        assertNull(ShadowDialog.getLatestDialog());
    }

    private ActivityController<AntivirusActivity> open() throws Exception {
        Intent intent = new Intent(app, AntivirusActivity.class).putExtra("from", 1);
        ActivityController<AntivirusActivity> controller =
                Robolectric.buildActivity(AntivirusActivity.class, intent).setup();
        TextView status = (TextView) controller.get().findViewById(R.id.antivirus_status);
        String scanning = app.getString(R.string.antivirus_scanning);
        for (int i = 0; i < 200 && scanning.contentEquals(status.getText()); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return controller;
    }

    private void install(String packageName, String apkContent) throws Exception {
        File apk = new File(app.getFilesDir(), packageName + ".apk");
        FileOutputStream out = new FileOutputStream(apk);
        out.write(apkContent.getBytes("UTF-8"));
        out.close();
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.sourceDir = apk.getPath();
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private void addSignature(String md5, int score, String name) {
        NotificationDbManager.init(app);
        VirusAppInfo row = new VirusAppInfo();
        row.setMd5(md5);
        row.setPkgName("sample");
        row.setScore(score);
        row.setVirus_name(name);
        ((AntivirusDao) ItemDaoFactory.getInstance().createItemDao(4)).saveItem(row);
    }

    private static String md5(String text) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
