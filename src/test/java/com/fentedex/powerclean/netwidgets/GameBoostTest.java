package com.fentedex.powerclean.netwidgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.ListView;

import com.fentedex.powerclean.ApplicationEx;
import com.fentedex.powerclean.R;
import com.fentedex.powerclean.activity.GameBoostActivity;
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
import org.robolectric.shadows.ShadowPackageManager;

import java.util.Arrays;
import java.util.Collections;

import unnamed.GameListServer;
import unnamed.GamePackageManager;

@RunWith(RobolectricTestRunner.class)
public class GameBoostTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private GameListServer server;
    private ActivityController<GameBoostActivity> controller;
    private ServiceController<fentedexService> service;

    @Before
    public void installApps() {
        install("com.example.chess");
        install("com.example.mail");
        install("com.example.notes");
    }

    @After
    public void stop() {
        if (controller != null) {
            controller.destroy();
        }
        if (server != null) {
            server.stop();
        }
        if (service != null) {
            service.destroy();
        }
        // The manager is a process-wide singleton; the next test's app gets a fresh one.
        GamePackageManager.initInstance(app).unregister();
    }

    private void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.installPackage(info);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = pkg;
        launcher.activityInfo.name = pkg + ".MainActivity";
        pm.addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg), launcher);
    }

    private void pointAt(String url) {
        ApplicationEx.getInstance().getGlobalSettingPreference().edit().putString("server_host", url).commit();
    }

    /** Opens the screen as the tools tab does and waits until it lists count games. */
    private ListView openAndWaitFor(int count) throws InterruptedException {
        Intent intent = new Intent(app, GameBoostActivity.class);
        intent.putExtra("gameboost_manage_mode", true);
        // Ends a service an earlier test left; the one the app's start asked for scans the
        // installed apps, and its AppInfoManager answers the game scan.
        Robolectric.buildService(fentedexService.class).create().destroy();
        service = Robolectric.buildService(fentedexService.class, shadowOf(app).getNextStartedService()).create();
        controller = Robolectric.buildActivity(GameBoostActivity.class, intent).setup();
        ListView list = (ListView) controller.get().findViewById(R.id.game_list);
        for (int i = 0; i < 200 && list.getAdapter().getCount() != count; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return list;
    }

    @Test
    public void listsTheGameTheServerKnowsAndBoostsBeforeLaunchingIt() throws Exception {
        server = new GameListServer(Arrays.asList("com.example.chess", "com.other.racing"), 30000);
        pointAt(server.getHost());
        ListView list = openAndWaitFor(1);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("com.example.chess", ((ApplicationInfo) list.getAdapter().getItem(0)).packageName);
        // The answer is kept in the local table.
        assertTrue(GamePackageManager.isGameLocal(app, "com.example.chess"));

        ActivityManager.RunningAppProcessInfo proc = new ActivityManager.RunningAppProcessInfo("com.example.mail", 777, null);
        proc.pkgList = new String[]{"com.example.mail"};
        proc.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Collections.singletonList(proc));
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals("com.example.mail", shadowOf(am).getBackgroundPackage());
        assertEquals("com.example.chess", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void aGameThatLostItsLauncherIsDroppedNotStarted() throws Exception {
        server = new GameListServer(Collections.singletonList("com.example.chess"), 30000);
        pointAt(server.getHost());
        ListView list = openAndWaitFor(1);
        shadowOf(app.getPackageManager()).removeResolveInfosForIntent(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.chess"), "com.example.chess");
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals(0, list.getAdapter().getCount());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void withTheServerDownTheLocalTableIsUsed() throws Exception {
        GamePackageManager.initInstance(app).saveGamePackages(Collections.singletonList("com.example.notes"));
        server = new GameListServer(Collections.singletonList("com.example.chess"), 30000);
        pointAt(server.getHost());
        server.stop();
        ListView list = openAndWaitFor(1);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("com.example.notes", ((ApplicationInfo) list.getAdapter().getItem(0)).packageName);
    }
}
