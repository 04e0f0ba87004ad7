package com.fentedex.powerclean.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fentedex.powerclean.R;
import com.fentedex.powerclean.activity.SDBenchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DeviceTest {

    private MainActivity openDevice() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.tab_device).performClick();
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        return activity;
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
    public void statePageShowsItsCardsAndOpensTheBench() throws Exception {
        MainActivity activity = openDevice();
        ((android.support.v4.view.ViewPager) activity.findViewById(R.id.my_pager)).setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        assertEquals(1, activity.getCurrentDevicePage());
        assertTrue(((TextView) activity.findViewById(R.id.txt_ram_information)).getText().toString().contains("/"));
        activity.findViewById(R.id.txt_benchmark_internal).performClick();
        Intent bench = shadowOf(activity).getNextStartedActivity();
        assertEquals(SDBenchActivity.class.getName(), bench.getComponent().getClassName());

        SDBenchActivity benchActivity = Robolectric.buildActivity(SDBenchActivity.class, bench).setup().get();
        benchActivity.findViewById(R.id.btn_start_bench).performClick();
        TextView read = (TextView) benchActivity.findViewById(R.id.txt_read_speed);
        for (int i = 0; i < 100 && read.getText().length() == 0; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(((TextView) benchActivity.findViewById(R.id.txt_write_speed)).getText().toString().matches("Write: [0-9.]+[KMG]?B/s"));
        assertTrue(read.getText().toString().matches("Read: [0-9.]+[KMG]?B/s"));
    }
}
