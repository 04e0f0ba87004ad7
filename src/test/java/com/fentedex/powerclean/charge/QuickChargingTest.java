package com.fentedex.powerclean.charge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fentedex.powerclean.R;
import com.fentedex.powerclean.quietnotifications.QuietNotificationsIntroActivity;
import com.fentedex.powerclean.service.fentedexService;
import com.fentedex.powerclean.smartlock.QuickChargingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;

import unnamed.AnalyticsConfig;
import unnamed.ChargeLockTrigger;

@RunWith(RobolectricTestRunner.class)
public class QuickChargingTest {

    private Application app;
    private ServiceController<fentedexService> service;

    private ActivityController<QuickChargingActivity> controller;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The trigger keeps the first application context it was given.
        Field trigger = ChargeLockTrigger.class.getDeclaredField("instance");
        trigger.setAccessible(true);
        trigger.set(null, null);
        AnalyticsConfig.onUserActive(); // smart lock counts its days off from the last active time
        // A service an earlier test left running holds the monitors on its context: stop them.
        Robolectric.buildService(fentedexService.class).create().destroy();
        // The service starts ChargeMonitor. Battery broadcasts go out plain, not sticky: Robolectric
        // would hand a sticky one to a new receiver at once, before the quick charge page has its
        // views, where a device posts it.
        service = Robolectric.buildService(fentedexService.class).create();
        app.sendBroadcast(battery(80, 0));
    }

    @After
    public void tearDown() {
        service.destroy();
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void plugInShowsQuickChargingThenOverchargeAndSmartLockOffStopsIt() {
        QuickChargingActivity screen = plugIn(40);
        TextView percent = (TextView) screen.findViewById(R.id.battery_persentage);
        assertTrue(percent.getText().toString(), percent.getText().toString().endsWith("40%"));
        // 60% left at 72 s per percent on AC: 72 minutes, shown as 01 h 13 min.
        assertEquals("01", ((TextView) screen.findViewById(R.id.text_full_charged_hour)).getText().toString());
        assertEquals("13", ((TextView) screen.findViewById(R.id.text_full_charged_minute)).getText().toString());

        app.sendBroadcast(battery(100, BatteryManager.BATTERY_PLUGGED_AC));
        shadowOf(Looper.getMainLooper()).idle();
        TextView overcharge = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.description_text);
        assertTrue(overcharge.getText().toString().startsWith(app.getString(R.string.charge_dialog_over_title)));

        screen.findViewById(R.id.img_disable_smartlock).performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.txt_disable).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());

        app.sendBroadcast(battery(100, 0));
        assertNull(plugInIntent(40));
    }

    @Test
    public void messagesButtonOpensTheQuietNotificationsIntro() {
        QuickChargingActivity screen = plugIn(60);
        screen.findViewById(R.id.messages).performClick();
        assertEquals(QuietNotificationsIntroActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void closingTheScreenLetsGoOfItsBatteryReceiver() {
        QuickChargingActivity screen = plugIn(60);
        screen.finish();
        controller.pause().stop().destroy();
        controller = null;
        for (org.robolectric.shadows.ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            assertFalse(w.getBroadcastReceiver().getClass().getName().startsWith("unnamed.QuickChargeFragment"));
        }
    }

    private QuickChargingActivity plugIn(int level) {
        Intent start = plugInIntent(level);
        assertEquals(QuickChargingActivity.class.getName(), start.getComponent().getClassName());
        controller = Robolectric.buildActivity(QuickChargingActivity.class, start).setup();
        app.sendBroadcast(battery(level, BatteryManager.BATTERY_PLUGGED_AC));
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private Intent plugInIntent(int level) {
        shadowOf(app).clearNextStartedActivities();
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        app.sendBroadcast(battery(level, BatteryManager.BATTERY_PLUGGED_AC));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        return shadowOf(app).getNextStartedActivity();
    }

    static Intent battery(int level, int plugged) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged)
                .putExtra(BatteryManager.EXTRA_STATUS, plugged != 0
                        ? BatteryManager.BATTERY_STATUS_CHARGING : BatteryManager.BATTERY_STATUS_DISCHARGING);
    }
}
