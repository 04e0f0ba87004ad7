package com.fentedex.powerclean.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentedex.powerclean.R;
import com.fentedex.powerclean.activity.ApkManagerActivity;
import com.fentedex.powerclean.activity.CPUBoostActivity;
import com.fentedex.powerclean.activity.DownloadManagerActivity;
import com.fentedex.powerclean.activity.FileRecycleNewActivity;
import com.fentedex.powerclean.activity.GameBoostActivity;
import com.fentedex.powerclean.activity.NetSpeedActivity;
import com.fentedex.powerclean.activity.PicSimilarActivity;
import com.fentedex.powerclean.locker.ApplockStep1Activity;
import com.fentedex.powerclean.quietnotifications.QuietNotificationsIntroActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

    private MainActivity openTools() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.tab_tools).performClick();
        ShadowLooper.idleMainLooper();
        RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.recycler);
        recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 480, 4000);
        return activity;
    }

    private static void collect(View view, int id, List<View> out) {
        if (view.getId() == id) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, out);
            }
        }
    }

    private String tap(MainActivity activity, View tile) {
        tile.performClick();
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void everyTileShowsItsTitleAndOpensItsScreen() {
        MainActivity activity = openTools();
        assertEquals(1, activity.getIndex());
        View root = activity.findViewById(R.id.recycler);
        List<View> tiles = new ArrayList<View>();
        for (int id : new int[]{R.id.layout_1, R.id.layout_2, R.id.layout_3}) {
            collect(root, id, tiles);
        }
        List<String> titles = new ArrayList<String>();
        for (int id : new int[]{R.id.tv_1, R.id.tv_2, R.id.tv_3}) {
            List<View> found = new ArrayList<View>();
            collect(root, id, found);
            for (View v : found) {
                titles.add(((TextView) v).getText().toString());
            }
        }
        assertTrue(titles.containsAll(Arrays.asList("App lock", "Quiet notifications", "App manager", "Game boost", "Net speed")));

        List<String> opened = new ArrayList<String>();
        for (View tile : tiles) {
            opened.add(tap(activity, tile));
        }
        List<View> more = new ArrayList<View>();
        collect(root, R.id.more_layout, more);
        for (View row : more) {
            opened.add(tap(activity, row));
        }
        assertTrue(opened.containsAll(Arrays.asList(ApplockStep1Activity.class.getName(),
                QuietNotificationsIntroActivity.class.getName(), ApkManagerActivity.class.getName(),
                CPUBoostActivity.class.getName(), GameBoostActivity.class.getName(), NetSpeedActivity.class.getName(),
                PicSimilarActivity.class.getName(), DownloadManagerActivity.class.getName(),
                FileRecycleNewActivity.class.getName())));
    }

    @Test
    public void redDotFollowsTheQuietNotificationHotFlag() {
        RuntimeEnvironment.getApplication().getSharedPreferences("global_setting", Context.MODE_PRIVATE)
                .edit().putBoolean("is_show_notification_hot", true).commit();
        MainActivity activity = openTools();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.advanced_dot).getVisibility());
        List<View> hot = new ArrayList<View>();
        collect(activity.findViewById(R.id.recycler), R.id.tv_hot2, hot);
        assertEquals(View.VISIBLE, hot.get(0).getVisibility());
        ((View) hot.get(0).getParent().getParent()).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.advanced_dot).getVisibility());
    }
}
