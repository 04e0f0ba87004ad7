package com.fentedex.powerclean.charge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.fentedex.powerclean.charge.QuickChargingTest.battery;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.widget.CheckBox;
import android.widget.TextView;

import com.fentedex.powerclean.R;
import com.fentedex.powerclean.activity.ChargeMonitorActivity;
import com.fentedex.powerclean.activity.ChargeMonitorSettingActivity;
import com.fentedex.powerclean.service.fentedexService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Collections;

import unnamed.AnalyticsConfig;
import unnamed.ChargeMonitorManager;
import unnamed.SystemInfoUtils;

/** The charge code reads System.currentTimeMillis(): instrumenting it puts it on Robolectric's clock. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "unnamed")
public class ChargeMonitorTest {

    private Application app;
    private ServiceController<fentedexService> service;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis()); // today, as on a device
        AnalyticsConfig.onUserActive(); // smart lock counts its days off from the last active time
        // The home screen is in front, and the screen is unlocked. A new user has given no usage access.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
        ResolveInfo home = new ResolveInfo();
        home.activityInfo = new ActivityInfo();
        home.activityInfo.packageName = "com.example.launcher";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), home);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(
                new ActivityManager.RunningAppProcessInfo("com.example.launcher", 1001, new String[0])));
        service = Robolectric.buildService(fentedexService.class, shadowOf(app).getNextStartedService()).create();
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        service.destroy();
    }

    @Test
    public void overchargePromptTurnsTheMonitorOnThenLongChargesGetReports() {
        // Never switched on: an overcharge brings the prompt, whose button opens the monitor settings.
        assertNull(charge(40, 120, 100, 30));
        TextView text = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.description_text);
        assertTrue(text.getText().toString().startsWith(app.getString(R.string.charge_dialog_over_title)));
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_button).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ChargeMonitorSettingActivity.class.getName(), next.getComponent().getClassName());
        ChargeMonitorSettingActivity setting = Robolectric.buildActivity(ChargeMonitorSettingActivity.class, next).setup().get();
        assertTrue(ChargeMonitorManager.getInstance().isOpenChargeMonitor());
        ((CheckBox) setting.findViewById(R.id.smart_lock_switch)).performClick();
        assertFalse(SystemInfoUtils.getSmartLockStatusValue());

        ChargeMonitorActivity report = screen(charge(40, 120, 100, 30));
        assertEquals(app.getString(R.string.charge_dialog_over_title), text(report, R.id.charge_monitor_state));
        assertEquals("Charged for 2 h 30 min, full for 30 min", text(report, R.id.charge_monitor_detail));

        advance(60);
        report = screen(charge(20, 60, 80, 0));
        assertEquals(app.getString(R.string.charge_monitor_normal), text(report, R.id.charge_monitor_state));
        assertEquals("Charged for 1 h 0 min, full for 0 min", text(report, R.id.charge_monitor_detail));
        // Sooner than the 30 minutes between reports.
        assertNull(charge(80, 10, 90, 0));
        advance(30);
        // Shorter than the 3 minutes the settings choose.
        assertNull(charge(90, 1, 91, 0));
    }

    /** Plugs in at one level, charges for some minutes to another, stays plugged, then unplugs. */
    private Intent charge(int from, long minutes, int to, long fullMinutes) {
        shadowOf(app).clearNextStartedActivities();
        send(battery(from, BatteryManager.BATTERY_PLUGGED_AC));
        advance(minutes);
        send(battery(to, BatteryManager.BATTERY_PLUGGED_AC));
        advance(fullMinutes);
        send(battery(to, 0));
        Intent started;
        while ((started = shadowOf(app).getNextStartedActivity()) != null) {
            if (ChargeMonitorActivity.class.getName().equals(started.getComponent().getClassName())) {
                return started;
            }
        }
        return null;
    }

    private void send(Intent intent) {
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void advance(long minutes) {
        ShadowSystemClock.advanceBy(Duration.ofMinutes(minutes));
    }

    private static ChargeMonitorActivity screen(Intent shown) {
        return Robolectric.buildActivity(ChargeMonitorActivity.class, shown).setup().get();
    }

    private static String text(ChargeMonitorActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
