package com.fentedex.powerclean.service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.fentedex.powerclean.ApplicationEx;
import com.fentedex.powerclean.activity.SettingsActivity;
import com.fentedex.powerclean.activity.SplashActivity;
import com.fentedex.powerclean.activity.TaskActivity;
import com.fentedex.powerclean.main.MainActivity;
import com.umeng.analytics.MobclickAgent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileWriter;
import java.util.TimeZone;

import unnamed.SystemInfoUtils;

@RunWith(RobolectricTestRunner.class)
public class FlowTest {
    private final TimeZone zone = TimeZone.getDefault();
    private ApplicationEx app;
    private ServiceController<fentedexService> controller;

    @Before
    public void setUp() {
        app = WarningTest.warningReady();
        // A service an earlier test left running holds the monitors on its context: stop them.
        Robolectric.buildService(fentedexService.class).create().destroy();
        controller = Robolectric.buildService(fentedexService.class).create();
    }

    @After
    public void tearDown() {
        controller.destroy();
        TimeZone.setDefault(zone);
    }

    private void memory(long avail) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.totalMem = 1000;
        info.availMem = avail;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
        app.sendBroadcast(new Intent("android.intent.action.COMMON_SCHEDULED_CHECK"));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void highMemoryPostsWarningOnceADayWhoseTapOpensMemoryBoost() {
        MobclickAgent.events.clear();
        // No warning while Settings is open; leaving the app lets the next rise post it.
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class).setup();
        memory(140);
        memory(80);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNull(shadowOf(nm).getNotification(2));
        settings.pause();
        memory(140);
        memory(80);
        Notification n = shadowOf(nm).getNotification(2);
        assertNotNull(n);
        assertEquals(1, MobclickAgent.events.size());
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, tap).setup().get();
        // Memory boost opens on top of MainActivity.
        Intent top = shadowOf(splash).getNextStartedActivity();
        assertEquals(TaskActivity.class.getName(), top.getComponent().getClassName());
        assertEquals(1, top.getIntExtra("fromWarning", 0));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // A second rise the same day is not posted again.
        memory(140);
        memory(60);
        assertSame(n, shadowOf(nm).getNotification(2));
    }

    @Test
    public void switchedOffNoWarning() {
        app.getGlobalSettingPreference().edit().putBoolean("task_reminder", false).commit();
        memory(140);
        memory(80);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNull(shadowOf(nm).getNotification(2));
    }

    @Test
    public void cpuReminderSamplesTheCpuOffTheMainThread() {
        app.getGlobalSettingPreference().edit().putBoolean("cpu_reminder", true).commit();
        for (int tick = 1; tick < 10; tick++) {
            memory(800);
        }
        // The tenth tick samples the CPU, which sleeps 200 ms between its two readings.
        long start = System.nanoTime();
        memory(800);
        assertTrue((System.nanoTime() - start) / 1000000 < 200);
    }

    @Test
    public void statusNotificationShowsFahrenheitWithCelsiusOff() throws Exception {
        File sensor = new File(app.getFilesDir(), "cpu_temp");
        FileWriter out = new FileWriter(sensor);
        out.write("47");
        out.close();
        SystemInfoUtils.getGlobalSharePreference(app).edit().putString("global_temp_path", sensor.getPath()).commit();
        app.getGlobalSettingPreference().edit().putBoolean("temperature_celsius", false).commit();
        ApplicationEx.cpuTemp = 0;
        memory(800);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (int i = 0; i < 100 && shadowOf(nm).getNotification(1) == null; i++) {
            Thread.sleep(50);
        }
        String text = shadowOf(nm).getNotification(1).extras.getString(Notification.EXTRA_TEXT);
        assertEquals(SystemInfoUtils.temperatureConvert2Fahrenheit(ApplicationEx.cpuTemp) + "\u00b0F", text);
    }

    @Test
    public void ringingCallClosesQuickChargingOnce() {
        // setUp's first service was destroyed: only the running one still hears calls.
        TelephonyManager tm = (TelephonyManager) controller.get().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING);
        ShadowLooper.idleMainLooper();
        int sent = 0;
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if ("com.fentedex.powerclean.action_finish_quick_charging".equals(i.getAction())) sent++;
        }
        assertEquals(1, sent);
    }

    @Test
    public void unlockStartsPendingIntent() {
        Intent pending = new Intent(app, TaskActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        app.unlockIntent = pending;
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        ShadowLooper.idleMainLooper();
        assertNull(app.unlockIntent);
        assertEquals(TaskActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(2, unnamed.ScreenStateManager.screenStatus);
    }
}
