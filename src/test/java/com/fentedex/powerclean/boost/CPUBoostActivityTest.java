package com.fentedex.powerclean.boost;

import static com.fentedex.powerclean.boost.BoostTestApps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.widget.ListView;
import android.widget.TextView;

import com.fentedex.powerclean.ApplicationEx;
import com.fentedex.powerclean.R;
import com.fentedex.powerclean.activity.CPUBoostActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import de.greenrobot.event.EventBus;
import unnamed.BatteryTempMonitor;
import unnamed.ContentHolder;
import unnamed.ProcessInfo;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = BoostTestApps.ShadowMemoryActivityManager.class)
public class CPUBoostActivityTest {

    @Before
    public void setUp() throws Exception {
        ApplicationEx.batteryTemp = 0;
        ApplicationEx.cpuTemp = 0;
        BatteryTempMonitor.batteryTemp = 0;
        BatteryTempMonitor.cpuTemp = 0;
        // the CPU sensor file the app reads: 55°C in thousandths
        File sensor = File.createTempFile("cpu_temp", null);
        sensor.deleteOnExit();
        Files.write(sensor.toPath(), "55000\n".getBytes());
        context().getSharedPreferences("com.fentedex.powerclean_preferences", Context.MODE_PRIVATE).edit()
                .putString("global_temp_path", sensor.getAbsolutePath()).commit();
        install("com.example.mail", "com.example.game");
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        battery.putExtra(BatteryManager.EXTRA_TEMPERATURE, 420);
        startService();
        context().sendStickyBroadcast(battery);
        shadowIdle();
    }

    @After
    public void tearDown() {
        reset();
    }

    private CPUBoostActivity open() {
        Intent intent = new Intent(context(), CPUBoostActivity.class);
        intent.putExtra("click", 2);
        return Robolectric.buildActivity(CPUBoostActivity.class, intent).setup().get();
    }

    private static String text(CPUBoostActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void coolingStopsTheBusiestAppAndLowersTheTemperature() throws InterruptedException {
        // mail is idle (no such process), game runs in this very process, kept busy while the
        // service samples the CPU
        shadowOf(am()).setProcesses(Arrays.asList(
                new ActivityManager.RunningAppProcessInfo("com.example.mail", Integer.MAX_VALUE, null),
                new ActivityManager.RunningAppProcessInfo("com.example.game", (int) ProcessHandle.current().pid(), null)));
        Thread load = new Thread() {
            public void run() {
                while (!isInterrupted()) {
                    Math.sqrt(Math.random());
                }
            }
        };
        load.start();
        CPUBoostActivity activity;
        try {
            activity = open();
            waitForScan(activity);
        } finally {
            load.interrupt();
        }
        assertEquals("CPU 55°C", text(activity, R.id.cpu_temp));
        assertEquals("Battery 42°C", text(activity, R.id.cpu_battery_temp));
        assertEquals("Apps heating the CPU: 1", text(activity, R.id.cpu_state));
        ListView list = (ListView) activity.findViewById(R.id.cpu_list);
        assertEquals("game", ((ProcessInfo) list.getAdapter().getItem(0)).getProcess_Name());

        activity.findViewById(R.id.cpu_cool).performClick();
        waitFor(new Condition() {
            public boolean done() {
                return stopped("com.example.game");
            }
        });
        assertTrue(stopped("com.example.game"));
        assertFalse(stopped("com.example.mail"));
        Matcher cooled = Pattern.compile("Cooled down by (\\d+)°C").matcher(text(activity, R.id.cpu_state));
        assertTrue(cooled.matches());
        int drop = Integer.parseInt(cooled.group(1));
        assertEquals("CPU " + (55 - drop) + "°C", text(activity, R.id.cpu_temp));
        assertEquals("Battery " + (42 - drop) + "°C", text(activity, R.id.cpu_battery_temp));
    }

    @Test
    public void withNoAppRunningItSaysTheCpuIsCool() throws InterruptedException {
        shadowOf(am()).setProcesses(Collections.<ActivityManager.RunningAppProcessInfo>emptyList());
        // The scan, with its 200 ms sample, runs off the main thread and posts its result from there.
        ScanListener listener = new ScanListener();
        EventBus.getDefault().register(listener);
        CPUBoostActivity activity = open();
        waitForScan(activity);
        EventBus.getDefault().unregister(listener);
        assertNotSame(android.os.Looper.getMainLooper().getThread(), listener.thread);
        assertEquals(activity.getString(R.string.cpu_nothing), text(activity, R.id.cpu_state));
        assertFalse(activity.findViewById(R.id.cpu_cool).isEnabled());
    }

    public static class ScanListener {
        Thread thread;

        public void onEvent(ContentHolder event) {
            thread = Thread.currentThread();
        }
    }

    private static void waitForScan(final CPUBoostActivity activity) throws InterruptedException {
        waitFor(new Condition() {
            public boolean done() {
                return !activity.getString(R.string.boost_scanning).equals(text(activity, R.id.cpu_state));
            }
        });
    }

    private static void shadowIdle() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
