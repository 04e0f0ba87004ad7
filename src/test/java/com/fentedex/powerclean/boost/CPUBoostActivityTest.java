package com.fentedex.powerclean.boost;

import static com.fentedex.powerclean.boost.BoostTestApps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.BatteryManager;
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

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import unnamed.BatteryTempMonitor;
import unnamed.CpuListEvent;
import unnamed.CpuScanRequestEvent;
import unnamed.ProcessInfo;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = BoostTestApps.ShadowMemoryActivityManager.class)
public class CPUBoostActivityTest {

    /** Answers the screen's scan request as the service's CPU scan does, with the given apps. */
    public static class CpuScanAnswer {
        final List<ProcessInfo> busy = new ArrayList<ProcessInfo>();

        void add(String pkg, float cpu) {
            ProcessInfo process = new ProcessInfo();
            process.setProcess_PackgeName(pkg);
            process.setProcess_Name(pkg.substring(pkg.lastIndexOf('.') + 1));
            process.setProcess_Cpu(cpu);
            busy.add(process);
        }

        public void onEvent(CpuScanRequestEvent event) {
            EventBus.getDefault().post(new CpuListEvent(busy));
        }
    }

    private CpuScanAnswer answer = new CpuScanAnswer();

    @Before
    public void setUp() {
        ApplicationEx.batteryTemp = 0;
        ApplicationEx.cpuTemp = 0;
        BatteryTempMonitor.batteryTemp = 0;
        BatteryTempMonitor.cpuTemp = 0;
        install("com.example.mail", "com.example.game");
        run("com.example.mail", "com.example.game");
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        battery.putExtra(BatteryManager.EXTRA_TEMPERATURE, 420);
        startService();
        BoostTestApps.context().sendStickyBroadcast(battery);
        shadowIdle();
        EventBus.getDefault().register(answer);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(answer);
        reset();
    }

    private CPUBoostActivity open() {
        Intent intent = new Intent(BoostTestApps.context(), CPUBoostActivity.class);
        intent.putExtra("click", 2);
        return Robolectric.buildActivity(CPUBoostActivity.class, intent).setup().get();
    }

    private static String text(CPUBoostActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void coolingStopsTheBusyAppsAndLowersTheTemperature() throws InterruptedException {
        answer.add("com.example.mail", 25);
        answer.add("com.example.game", 10);
        CPUBoostActivity activity = open();
        shadowIdle();
        assertEquals("Battery 42°C", text(activity, R.id.cpu_battery_temp));
        assertEquals("2 apps are heating the CPU", text(activity, R.id.cpu_state));

        activity.findViewById(R.id.cpu_cool).performClick();
        waitFor(new Condition() {
            public boolean done() {
                return stopped("com.example.game");
            }
        });
        assertTrue(stopped("com.example.mail"));
        assertEquals("Cooled down by 4°C", text(activity, R.id.cpu_state));
        assertEquals("Battery 38°C", text(activity, R.id.cpu_battery_temp));
    }

    @Test
    public void withNoBusyAppItSaysSo() {
        CPUBoostActivity activity = open();
        shadowIdle();
        assertEquals(activity.getString(R.string.cpu_nothing), text(activity, R.id.cpu_state));
        assertFalse(activity.findViewById(R.id.cpu_cool).isEnabled());
    }

    private static void shadowIdle() {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
