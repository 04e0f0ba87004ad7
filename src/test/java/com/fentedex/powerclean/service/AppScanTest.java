package com.fentedex.powerclean.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import de.greenrobot.event.EventBus;
import unnamed.AppRecord;
import unnamed.PkgInfoHolder;
import unnamed.ProcessMessage;
import unnamed.ScanAppsEvent;
import unnamed.ScanSizeState;

@RunWith(RobolectricTestRunner.class)
public class AppScanTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<AppRecord> apps = new CopyOnWriteArrayList<AppRecord>();
    private final CountDownLatch scanned = new CountDownLatch(1);
    private PkgInfoHolder removed;
    private ServiceController<fentedexService> controller;

    public void onEvent(ProcessMessage event) {
        apps.add(event.getMessage());
    }

    public void onEvent(ScanSizeState event) {
        scanned.countDown();
    }

    public void onEvent(PkgInfoHolder event) {
        removed = event;
    }

    @Before
    public void setUp() throws Exception {
        File apk = new File(context.getFilesDir(), "game.apk");
        FileOutputStream out = new FileOutputStream(apk);
        out.write(new byte[1234]);
        out.close();
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.game";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.nonLocalizedLabel = "Space Game";
        info.applicationInfo.sourceDir = apk.getPath();
        info.applicationInfo.enabled = true;
        shadowOf(context.getPackageManager()).installPackage(info);
        // Ends the manager an earlier test's service may have left behind.
        Robolectric.buildService(fentedexService.class).create().destroy();
        // The app starts the service, which starts the installed-app scan.
        controller = Robolectric.buildService(fentedexService.class).create();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        controller.destroy();
    }

    private AppRecord scan() throws InterruptedException {
        // As the app manager asks for the installed apps.
        EventBus.getDefault().post(new ScanAppsEvent());
        assertTrue(scanned.await(20, TimeUnit.SECONDS));
        for (AppRecord app : apps) {
            if ("com.example.game".equals(app.getPkgName())) {
                return app;
            }
        }
        return null;
    }

    @Test
    public void scanPostsEachInstalledAppThenTheEnd() throws Exception {
        AppRecord game = scan();
        assertEquals("Space Game", game.getName());
        assertEquals(AppRecord.AppType.USER, game.getType());
        assertEquals(1234, game.getApkSize());
    }

    @Test
    public void removedAppIsPostedWithItsLabel() throws Exception {
        scan();
        shadowOf(context.getPackageManager()).deletePackage("com.example.game");
        context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.game")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("space game", removed.label);
        assertEquals("com.example.game", removed.getPkgInfo().packageName);
    }
}
