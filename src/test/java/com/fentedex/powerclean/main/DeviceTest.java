package com.fentedex.powerclean.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fentedex.powerclean.ApplicationEx;
import com.fentedex.powerclean.R;
import com.fentedex.powerclean.activity.SDBenchActivity;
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
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import de.greenrobot.event.EventBus;
import unnamed.DeviceInfoServer;
import unnamed.MemoryHolder;

@RunWith(RobolectricTestRunner.class)
public class DeviceTest {

    private DeviceInfoServer server;
    private ActivityController<MainActivity> main;
    private ServiceController<fentedexService> service;

    @Before
    public void startServer() throws Exception {
        server = new DeviceInfoServer();
        RuntimeEnvironment.getApplication().getSharedPreferences("global_setting", Context.MODE_PRIVATE)
                .edit().putString("server_host", server.host()).commit();
    }

    @After
    public void stopServer() {
        server.stop();
        // Leaving the screen stops the device page's sensor thread, which would run on into later tests.
        if (main != null) {
            main.pause().stop().destroy();
        }
        if (service != null) {
            service.destroy();
        }
    }

    private MainActivity openDevice() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = main.get();
        activity.findViewById(R.id.tab_device).performClick();
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        return activity;
    }

    private static void setMemory(long total, long avail) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.totalMem = total;
        info.availMem = avail;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
    }

    @Test
    public void overviewListsThisDevicesFacts() throws Exception {
        MainActivity activity = openDevice();
        assertEquals(2, activity.getIndex());
        assertEquals(0, activity.getCurrentDevicePage());
        ListView general = (ListView) activity.findViewById(R.id.general_list);
        assertTrue(general.getAdapter().getCount() > 0);
        assertTrue(((TextView) activity.findViewById(R.id.txt_cpu_core_information)).getText().length() > 0);
    }

    @Test
    public void deviceTabOpensAgainAfterHome() throws Exception {
        MainActivity activity = openDevice();
        activity.findViewById(R.id.tab_home).performClick();
        ShadowLooper.idleMainLooper();
        // The device page registers on the event bus again as it comes back.
        activity.findViewById(R.id.tab_device).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, activity.getIndex());
        assertTrue(activity.findViewById(R.id.my_pager).isShown());
    }

    private static String batteryRows(MainActivity activity) {
        ListView list = (ListView) activity.findViewById(R.id.list_battery);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.append(((TextView) row.findViewById(R.id.device_column_name)).getText()).append(": ")
                    .append(((TextView) row.findViewById(R.id.device_column_description)).getText()).append("\n");
        }
        return rows.toString();
    }

    @Test
    public void overviewBatteryCardShowsEachBroadcast() throws Exception {
        MainActivity activity = openDevice();
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_TEMPERATURE, 310)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 4123).putExtra(BatteryManager.EXTRA_LEVEL, 45).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
                .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD);
        RuntimeEnvironment.getApplication().sendBroadcast(battery);
        ShadowLooper.idleMainLooper();
        String rows = batteryRows(activity);
        // Remaining charge is 45 % of the capacity the card shows.
        int capacity = Integer.parseInt(rows.replaceAll("(?s).*Capacity: (\\d+)mAh.*", "$1"));
        assertEquals("Health: Good\nRemaining: " + capacity * 45 / 100 + "mAh / 45%\nCapacity: " + capacity + "mAh\n"
                + "Voltage: 4.1V\nTemperature: 31\u2103\nCharging status: Charging\nPower source: Ac charge\n", rows);

        RuntimeEnvironment.getApplication().sendBroadcast(battery.putExtra(BatteryManager.EXTRA_VOLTAGE, 3862)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_USB));
        ShadowLooper.idleMainLooper();
        assertTrue(batteryRows(activity).contains("Voltage: 3.9V\nTemperature: 31\u2103\nCharging status: Charging\nPower source: Usb charge\n"));
    }

    @Test
    public void overviewAsksTheAnalysisServerAndFetchesTheBrandLogo() throws Exception {
        ShadowBuild.setManufacturer("Google");
        MainActivity activity = openDevice();
        ImageView logo = (ImageView) activity.findViewById(R.id.img_brand_logo);
        for (int i = 0; i < 100 && (server.requests.size() < 2 || logo.getDrawable() == null); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(server.requests.contains("/api.php"));
        assertTrue(server.requests.contains("/images/brand_logo/Google.png"));
        assertTrue(logo.getDrawable() != null);
    }

    @Test
    public void statePageShowsItsCardsAndOpensTheBench() throws Exception {
        MainActivity activity = openDevice();
        // Shown, the page refreshes its cards: the RAM card takes the memory figures of now.
        setMemory(4L << 30, 3L << 30);
        ((android.support.v4.view.ViewPager) activity.findViewById(R.id.my_pager)).setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        assertEquals(1, activity.getCurrentDevicePage());
        TextView ram = (TextView) activity.findViewById(R.id.txt_ram_information);
        assertEquals("1.00 GB / 4.00 GB", ram.getText().toString());
        // The RAM card takes new memory figures on each MemoryHolder, posted as MemoryBoostManager does after a boost.
        setMemory(4L << 30, 1L << 30);
        EventBus.getDefault().post(new MemoryHolder(0));
        assertEquals("3.00 GB / 4.00 GB", ram.getText().toString());

        activity.findViewById(R.id.txt_benchmark_internal).performClick();
        Intent bench = shadowOf(activity).getNextStartedActivity();
        assertEquals(SDBenchActivity.class.getName(), bench.getComponent().getClassName());

        SDBenchActivity benchActivity = Robolectric.buildActivity(SDBenchActivity.class, bench).setup().get();
        TextView read = runBench(benchActivity);
        assertTrue(((TextView) benchActivity.findViewById(R.id.txt_write_speed)).getText().toString().matches("Write: [0-9.]+[KMG]?B/s"));
        assertTrue(read.getText().toString().matches("Read: [0-9.]+[KMG]?B/s"));
    }

    @Test
    public void benchOfAnotherStorageWritesThere() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SDBenchActivity.class).putExtra("sdType", "SD card");
        SDBenchActivity benchActivity = Robolectric.buildActivity(SDBenchActivity.class, intent).setup().get();
        // Internal storage can't take the test file here, so only a bench of the card succeeds.
        new File(benchActivity.getFilesDir(), "sdbench.tmp/kept").mkdirs();
        assertTrue(runBench(benchActivity).getText().toString().matches("Read: [0-9.]+[KMG]?B/s"));
    }

    /** Starts the bench and waits until its button is enabled again, which ends a run; gives the read speed text. */
    private static TextView runBench(SDBenchActivity benchActivity) throws InterruptedException {
        View start = benchActivity.findViewById(R.id.btn_start_bench);
        start.performClick();
        for (int i = 0; i < 100 && !start.isEnabled(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        return (TextView) benchActivity.findViewById(R.id.txt_read_speed);
    }

    @Test
    public void batteryBroadcastShowsOnTheHomeGaugeAndTheStateCards() throws Exception {
        Robolectric.buildService(fentedexService.class).create().destroy();
        service = Robolectric.buildService(fentedexService.class).create();
        main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = main.get();
        // The home gauges load and animate in first.
        Thread.sleep(500);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));

        RuntimeEnvironment.getApplication().sendStickyBroadcast(
                new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_TEMPERATURE, 370)
                        .putExtra(BatteryManager.EXTRA_SCALE, 100));
        ShadowLooper.idleMainLooper();
        // The gauge shows the CPU reading on a device that has one, else the battery's.
        int shown = ApplicationEx.cpuTemp > 0 ? ApplicationEx.cpuTemp : 37;
        assertEquals(shown + "\u2103", ((TextView) activity.findViewById(R.id.iv_battery_percentage)).getText().toString());

        activity.findViewById(R.id.tab_device).performClick();
        ShadowLooper.idleMainLooper();
        ((android.support.v4.view.ViewPager) activity.findViewById(R.id.my_pager)).setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        assertEquals("Battery: 37\u2103", ((TextView) activity.findViewById(R.id.txt_progress_battery_temp)).getText().toString());
    }
}
