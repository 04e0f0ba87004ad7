package com.fentedex.powerclean.charge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.TextView;

import com.fentedex.powerclean.ApplicationEx;
import com.fentedex.powerclean.R;
import com.fentedex.powerclean.activity.ChargeMonitorActivity;
import com.fentedex.powerclean.activity.ChargeMonitorSettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AnalyticsConfig;
import unnamed.ChargeMonitorManager;
import unnamed.SystemInfoUtils;

@RunWith(RobolectricTestRunner.class)
public class ChargeMonitorTest {

    private static final long MINUTE = 60 * 1000L;
    private Application app;
    private SharedPreferences monitor;
    private SharedPreferences settings;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        monitor = ApplicationEx.getInstance().getMonitorPreference();
        settings = ApplicationEx.getInstance().getGlobalSettingPreference();
    }

    @Test
    public void monitorReportsAnOverchargeThatStayedFullTwentyMinutes() {
        long now = System.currentTimeMillis();
        settings.edit().putInt("lastChargeStatus", 1).apply();
        monitor.edit().putLong("start_charge_time", now - 90 * MINUTE).putInt("start_battery_size", 30)
                .putLong("exceed_full_time", 20 * MINUTE).putLong("charge_full_time", 0).apply();
        ChargeMonitorManager.getInstance().startChargeMonitor(app);

        Intent shown = shadowOf(app).getNextStartedActivity();
        assertEquals(ChargeMonitorActivity.class.getName(), shown.getComponent().getClassName());
        assertEquals(2, shown.getIntExtra("charge_type", -1));
        ChargeMonitorActivity screen = Robolectric.buildActivity(ChargeMonitorActivity.class, shown).setup().get();
        assertEquals(app.getString(R.string.charge_dialog_over_title),
                ((TextView) screen.findViewById(R.id.charge_monitor_state)).getText().toString());
        assertEquals("Charged for 1 h 30 min, full for 20 min",
                ((TextView) screen.findViewById(R.id.charge_monitor_detail)).getText().toString());
    }

    @Test
    public void overchargePromptLeadsToSettingsThatTurnTheMonitorOn() {
        settings.edit().putInt("lastChargeStatus", 1).apply();
        monitor.edit().putLong("start_charge_time", System.currentTimeMillis() - 60 * MINUTE)
                .putLong("exceed_full_time", 16 * MINUTE).putLong("charge_full_time", 0).apply();
        assertTrue(ChargeMonitorManager.getInstance().isShowChargeMonitorOfAuthorization(app));

        TextView text = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.description_text);
        assertTrue(text.getText().toString().startsWith(app.getString(R.string.charge_dialog_over_title)));
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_button).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ChargeMonitorSettingActivity.class.getName(), next.getComponent().getClassName());

        Robolectric.buildActivity(ChargeMonitorSettingActivity.class, next).setup();
        assertTrue(ChargeMonitorManager.getInstance().isOpenChargeMonitor());
        // Shown at most twice, two days apart.
        assertFalse(ChargeMonitorManager.getInstance().isShowChargeMonitorOfAuthorization(app));
    }

    @Test
    public void monitorShowsOnlyChargesLongerThanTheChosenTimeAndSmartLockSwitchesOff() {
        settings.edit().putInt("lastChargeStatus", 1).putInt("charge_monitor_time", 1).apply();
        monitor.edit().putLong("start_charge_time", System.currentTimeMillis() - 5 * MINUTE).apply();
        assertFalse(ChargeMonitorManager.getInstance().isShowChargeMonitor());
        monitor.edit().putLong("start_charge_time", System.currentTimeMillis() - 11 * MINUTE).apply();
        assertTrue(ChargeMonitorManager.getInstance().isShowChargeMonitor());

        AnalyticsConfig.onUserActive();
        assertTrue(SystemInfoUtils.getSmartLockStatusValue());
        ChargeMonitorSettingActivity setting = Robolectric.buildActivity(ChargeMonitorSettingActivity.class).setup().get();
        ((CheckBox) setting.findViewById(R.id.smart_lock_switch)).performClick();
        assertFalse(SystemInfoUtils.getSmartLockStatusValue());
    }
}
