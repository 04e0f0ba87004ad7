package com.fentedex.powerclean.netwidgets;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.TrafficStats;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.fentedex.powerclean.R;
import com.fentedex.powerclean.activity.NetSpeedActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTrafficStats;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = NetSpeedTest.UidTraffic.class)
public class NetSpeedTest {

    /** Per-uid counters {rx, tx}; a uid without counters is UNSUPPORTED, as on a device. */
    @Implements(TrafficStats.class)
    public static class UidTraffic extends ShadowTrafficStats {
        static final Map<Integer, long[]> counters = new HashMap<Integer, long[]>();

        @Implementation
        protected static long getUidRxBytes(int uid) {
            return counters.containsKey(uid) ? counters.get(uid)[0] : TrafficStats.UNSUPPORTED;
        }

        @Implementation
        protected static long getUidTxBytes(int uid) {
            return counters.containsKey(uid) ? counters.get(uid)[1] : TrafficStats.UNSUPPORTED;
        }
    }

    @Before
    public void installApps() {
        UidTraffic.counters.clear();
        install("com.example.video", 10050);
        install("com.example.chat", 10051);
        install("com.example.offline", 10052);
    }

    private void install(String pkg, int uid) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.uid = uid;
        info.applicationInfo.name = pkg;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private ActivityController<NetSpeedActivity> open() {
        // As the device tab's network card opens it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NetSpeedActivity.class);
        intent.putExtra("from_device_states", true);
        return Robolectric.buildActivity(NetSpeedActivity.class, intent).setup();
    }

    private String text(NetSpeedActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheAppsUsingTheNetworkWithTheirTrafficAndTheTotal() {
        UidTraffic.counters.put(10050, new long[]{3L << 20, 1L << 20});
        UidTraffic.counters.put(10051, new long[]{2L << 20, 512L << 10});
        NetSpeedActivity screen = open().get();

        ListView list = (ListView) screen.findViewById(R.id.net_app_list);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("↓ 3.0MB ↑ 1.0MB", ((TextView) list.getChildAt(0).findViewById(R.id.net_app_traffic)).getText().toString());
        assertEquals("↓ 2.0MB ↑ 512.0KB", ((TextView) list.getChildAt(1).findViewById(R.id.net_app_traffic)).getText().toString());
        assertEquals("Total: ↓ 5.0MB ↑ 1.5MB", text(screen, R.id.net_total_traffic));
    }

    @Test
    public void speedIsTheGrowthOfTheCountersPerSecond() {
        UidTraffic.counters.put(10051, new long[]{1000, 1000});
        NetSpeedActivity screen = open().get();
        assertEquals("↓ 0B/s", text(screen, R.id.net_download_speed));

        UidTraffic.counters.put(10051, new long[]{1000 + 4096, 1000 + 512});
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals("↓ 4.0KB/s", text(screen, R.id.net_download_speed));
        assertEquals("↑ 512B/s", text(screen, R.id.net_upload_speed));
    }
}
