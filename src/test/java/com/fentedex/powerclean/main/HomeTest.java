package com.fentedex.powerclean.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.fentedex.powerclean.R;
import com.fentedex.powerclean.activity.CPUBoostActivity;
import com.fentedex.powerclean.activity.JunkClearActivity;
import com.fentedex.powerclean.activity.TaskActivity;
import com.fentedex.powerclean.antivirus.AntivirusActivity;

import com.flurry.android.FlurryAgent;
import com.umeng.analytics.MobclickAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import unnamed.JunkCleanGuideDialog;
import unnamed.MainPagerCardManager;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /** The card manager keeps the settings of the app that made it: each test's home page makes its own. */
    @Before
    public void setUp() {
        ReflectionHelpers.setStaticField(MainPagerCardManager.class, "instance", null);
    }

    private MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private String next(MainActivity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void gaugesShowFiguresAndOpenTheirScreens() throws Exception {
        MainActivity activity = start();
        for (int i = 0; i < 20 && ((TextView) activity.findViewById(R.id.iv_ram_percentage)).getText().length() == 0; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(((TextView) activity.findViewById(R.id.iv_ram_percentage)).getText().toString().endsWith("%"));

        activity.findViewById(R.id.storgaeProgressBar).performClick();
        assertEquals(JunkClearActivity.class.getName(), next(activity));
        activity.findViewById(R.id.ramProgressBar).performClick();
        assertEquals(TaskActivity.class.getName(), next(activity));
        activity.findViewById(R.id.batteryProgressBar).performClick();
        assertEquals(CPUBoostActivity.class.getName(), next(activity));
        activity.findViewById(R.id.bt_antivirus).performClick();
        assertEquals(AntivirusActivity.class.getName(), next(activity));

        // The junk button's event reaches the analytics stand-ins.
        FlurryAgent.events.clear();
        MobclickAgent.events.clear();
        activity.findViewById(R.id.bt_JunkFiles).performClick();
        assertEquals(JunkClearActivity.class.getName(), next(activity));
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(FlurryAgent.events.contains("JunkFiles1"));
        assertTrue(MobclickAgent.events.contains("JunkFiles1"));
    }

    @Test
    public void secondCardAppearsFromTheFourthLaunch() {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("analytics_config", Context.MODE_PRIVATE).edit().putLong("launch_number", 4).commit();
        app.getSharedPreferences("global_setting", Context.MODE_PRIVATE).edit().putBoolean("open_result_page", true).commit();
        MainActivity activity = start();
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.vp_tab)).getAdapter().getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.dotTextViewNew).getVisibility());
    }

    /** The device's user apps that start at boot, there before the app's first launch. */
    @Implements(className = "android.app.ApplicationPackageManager", isInAndroidSdk = false)
    public static class SelfStartingApps extends ShadowApplicationPackageManager {
        @Implementation
        protected List<ResolveInfo> queryBroadcastReceivers(Intent intent, int flags) {
            List<ResolveInfo> receivers = new ArrayList<ResolveInfo>();
            for (String pkg : Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())
                    ? new String[]{"com.example.mail", "com.example.chat"} : new String[0]) {
                ResolveInfo ri = new ResolveInfo();
                ri.activityInfo = new ActivityInfo();
                ri.activityInfo.packageName = pkg;
                ri.activityInfo.name = pkg + ".BootReceiver";
                ri.activityInfo.applicationInfo = new ApplicationInfo();
                ri.activityInfo.applicationInfo.packageName = pkg;
                receivers.add(ri);
            }
            return receivers;
        }
    }

    /** The first launch notes the apps that start themselves; from the fifth the home page offers power boost. */
    @Test
    @Config(shadows = SelfStartingApps.class)
    public void powerBoostCardFromTheFifthLaunchListsTheAppsThatStartThemselves() throws Exception {
        // The first launch looks for them in the background.
        for (int i = 0; i < 100 && MainPagerCardManager.getPowerBoostAppSize() == 0; i++) {
            Thread.sleep(50);
        }
        // Later: the fifth launch, the notification guide offered on an earlier one.
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("analytics_config", Context.MODE_PRIVATE).edit().putLong("launch_number", 5).commit();
        app.getSharedPreferences("global_setting", Context.MODE_PRIVATE).edit().putBoolean("open_result_page", true)
                .putBoolean("is_show_tab", true).commit();
        MainActivity activity = start();
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.vp_tab)).getAdapter().getCount());
        assertEquals("2 apps start by themselves and drain your battery.",
                ((TextView) activity.findViewById(R.id.main_pager_powerboost_text)).getText().toString());
    }

    @Test
    public void junkCleanGuideShowsOnFirstLaunchAndCloses() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        start();
        Dialog guide = ShadowDialog.getLatestDialog();
        assertNotNull(guide);
        assertTrue(guide instanceof JunkCleanGuideDialog);
        guide.findViewById(R.id.junk_clean_guide_layout).performClick();
        assertFalse(guide.isShowing());
    }
}
