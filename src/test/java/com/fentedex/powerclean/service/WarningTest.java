package com.fentedex.powerclean.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.fentedex.powerclean.ApplicationEx;
import com.fentedex.powerclean.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.util.Calendar;
import java.util.TimeZone;

import unnamed.AutoCleanConfig;
import unnamed.DeviceWarningNotifier;
import unnamed.ScanResultItem;

@RunWith(RobolectricTestRunner.class)
public class WarningTest {

    private final TimeZone zone = TimeZone.getDefault();
    private ApplicationEx app;
    private NotificationManager nm;
    private DeviceWarningNotifier notifier;
    private ServiceController<fentedexService> controller;

    /**
     * A device where warnings may show: a time zone where it is now noon (they only show in the
     * daytime), installed three days ago (never in the first day), no screen of the app in front
     * (an earlier test may have left one resumed).
     */
    public static ApplicationEx warningReady() {
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        int offset = (12 - utcHour + 24) % 24;
        TimeZone.setDefault(TimeZone.getTimeZone("GMT" + (offset > 12 ? "-" + (24 - offset) : "+" + offset)));
        ApplicationEx app = ApplicationEx.getInstance();
        app.getSharedPreferences("analytics_config", Context.MODE_PRIVATE).edit()
                .putLong("first_launch_time", System.currentTimeMillis() - 3 * 86400000L).commit();
        ApplicationEx.isForeground = false;
        return app;
    }

    @Before
    public void setUp() {
        app = warningReady();
        controller = Robolectric.buildService(fentedexService.class).create();
        fentedexService service = controller.get();
        nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        notifier = new DeviceWarningNotifier(app, app, service);
    }

    @After
    public void tearDown() {
        controller.destroy();
        TimeZone.setDefault(zone);
    }

    private static ScanResultItem memoryWarning() {
        ScanResultItem item = new ScanResultItem();
        item.type = 1;
        item.value = 92;
        return item;
    }

    @Test
    public void appStartStartsTheService() {
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(fentedexService.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void dailyLimitStopsASecondWarning() {
        notifier.showSuccessedNotification(memoryWarning(), nm);
        assertFalse(notifier.isShowWarningNotification(1));
        assertFalse("two hours must pass between any two", notifier.isShowWarningNotification(2));
    }

    @Test
    public void noMoreWarningsADayThanTheLimit() {
        for (int shown = 0; shown < AutoCleanConfig.getInstance().warningMsgLimitCount.get(); shown++) {
            assertTrue(notifier.isShowWarningNotification(3));
            notifier.showSuccessedNotification(memoryWarning(), nm);
            // Two hours pass.
            app.getGlobalSettingPreference().edit()
                    .putLong("last_time_showNotification", System.currentTimeMillis() - 3 * 3600000L).commit();
        }
        assertFalse(notifier.isShowWarningNotification(3));
    }

    @Test
    public void noWarningOnTheFirstDayOrWhileTheAppIsInUse() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        assertFalse(notifier.isShowWarningNotification(1));
        main.pause().stop().destroy();
        assertTrue(notifier.isShowWarningNotification(1));
        app.getSharedPreferences("analytics_config", Context.MODE_PRIVATE).edit()
                .putLong("first_launch_time", System.currentTimeMillis()).commit();
        assertFalse(notifier.isShowWarningNotification(1));
    }
}
