package com.fentedex.powerclean.netwidgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Debug;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.fentedex.powerclean.ApplicationEx;
import com.fentedex.powerclean.R;
import com.fentedex.powerclean.activity.JunkClearActivity;
import com.fentedex.powerclean.activity.SplashActivity;
import com.fentedex.powerclean.widget.OneBoostWidgetProvider;
import com.fentedex.powerclean.widget.OpenBoostWidgetDialogActivity;
import com.fentedex.powerclean.widget.SpeedyWidgetProvider;
import com.fentedex.powerclean.widget.WidgetBoostResultActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.Collections;

import unnamed.BoostWidgetUpdater;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {WidgetTest.ProviderUpdates.class, WidgetTest.ProcessMemory.class})
public class WidgetTest {

    /** Robolectric drops updates addressed to a provider; a launcher applies them to each of its widgets. */
    @Implements(AppWidgetManager.class)
    public static class ProviderUpdates extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    /** Each background process holds 100 MB. */
    @Implements(ActivityManager.class)
    public static class ProcessMemory extends ShadowActivityManager {
        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
            for (int i = 0; i < pids.length; i++) {
                infos[i] = new Debug.MemoryInfo();
                infos[i].dalvikPss = 100 * 1024;
            }
            return infos;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void stopUpdater() {
        // The updater is a process-wide singleton; stopping it lets the next test's widgets start it afresh.
        BoostWidgetUpdater.getInstance(app).onDestroy();
    }

    private ShadowAppWidgetManager widgets() {
        return shadowOf(AppWidgetManager.getInstance(app));
    }

    private void setMemory(long total, long avail) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.totalMem = total;
        info.availMem = avail;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
    }

    private View addWidget(Class<? extends AppWidgetProvider> provider, int layout) {
        int id = widgets().createWidget(provider, layout);
        shadowOf(Looper.getMainLooper()).idle();
        return widgets().getViewFor(id);
    }

    private Intent click(View view, int id) {
        view.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void speedyWidgetShowsMemoryUseAndOpensTheAppJunkCleanAndTheBoostDialog() {
        setMemory(4096L << 20, 1024L << 20);
        View view = addWidget(SpeedyWidgetProvider.class, R.layout.widget_speedy_layout);
        assertEquals("75%", ((TextView) view.findViewById(R.id.speedy_widget_usage_txt)).getText().toString());

        assertEquals(SplashActivity.class.getName(), click(view, R.id.speedy_widget_boost_btn).getComponent().getClassName());
        assertEquals(JunkClearActivity.class.getName(), click(view, R.id.click_show_sys_dialog).getComponent().getClassName());
        assertEquals(OpenBoostWidgetDialogActivity.class.getName(), click(view, R.id.click_show_boost_dialog).getComponent().getClassName());
    }

    @Test
    public void oneBoostButtonKillsBackgroundAppsAndShowsTheResult() throws Exception {
        // No boost in the last two minutes (a boost screen's test may have run just before).
        ApplicationEx.boostStartTime = 0;
        ActivityManager.RunningAppProcessInfo proc = new ActivityManager.RunningAppProcessInfo("com.example.chat", 4321, null);
        proc.pkgList = new String[]{"com.example.chat"};
        proc.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Collections.singletonList(proc));

        View view = addWidget(OneBoostWidgetProvider.class, R.layout.no_progressbar_widget_layout);
        // The memory gauge is drawn into a bitmap in place of the placeholder art.
        assertTrue(((ImageView) view.findViewById(R.id.boost_image)).getDrawable() instanceof BitmapDrawable);

        Intent result = click(view, R.id.boostButton);
        for (int i = 0; result == null && i < 600; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            result = shadowOf(app).getNextStartedActivity();
        }
        assertEquals("com.example.chat", shadowOf(am).getBackgroundPackage());
        assertEquals(WidgetBoostResultActivity.class.getName(), result.getComponent().getClassName());
        WidgetBoostResultActivity screen = Robolectric.buildActivity(WidgetBoostResultActivity.class, result).setup().get();
        String text = ((TextView) screen.findViewById(R.id.widget_result_text)).getText().toString();
        assertEquals("Stopped 1 apps, freed 100 MB", text);

        // A second boost at once is refused.
        screen = Robolectric.buildActivity(WidgetBoostResultActivity.class, click(view, R.id.boostButton)).setup().get();
        assertEquals("Already boosted: memory is fine", ((TextView) screen.findViewById(R.id.widget_result_text)).getText().toString());
    }

    @Test
    public void speedyWidgetShowsOnlyTheBarOfItsUsageLevel() {
        setMemory(1000L << 20, 50L << 20);
        View view = addWidget(SpeedyWidgetProvider.class, R.layout.widget_speedy_layout);
        assertEquals(View.VISIBLE, view.findViewById(R.id.danger_red_color).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.safe_green_color).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.warning_orange_color).getVisibility());
    }
}
