/*
 * A 4x1 home-screen widget. onUpdate wires five click areas to pending intents carrying custom
 * action strings. When those broadcasts arrive, onReceive passes them to the base class first and
 * then matches the action. The matched branches log a click to analytics and start an activity.
 * For example, a tap on the boost button sends START_MAIN_ACTIVITY, which logs the click and
 * launches SplashActivity.
 */
package com.fentedex.powerclean.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import com.fentedex.powerclean.R;
import com.fentedex.powerclean.activity.JunkClearActivity;
import com.fentedex.powerclean.activity.SplashActivity;

import unnamed.AnalyticsLogger;

public class SpeedyWidgetProvider extends BaseWidget {
    @Override
    protected String flurryDescribe() {
        return "4x1";
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The base class sees every intent first, including actions that no branch here matches,
        // such as BOOST.
        super.onReceive(context, intent);
        String action = intent.getAction();
        if ("com.fentedex.powerclean.widget.START_MAIN_ACTIVITY".equals(action)) {
            AnalyticsLogger.widgetClick(context, "打开首页", "Open MainPage");
            launchActivity(context, SplashActivity.class);
        } else if ("com.fentedex.powerclean.widget.START_BOOST_ACTIVITY".equals(action)) {

        } else if ("com.fentedex.powerclean.widget.SYS_DIALOG".equals(action)) {
            AnalyticsLogger.widgetClick(context, "打开JunkClean", "Open JunkClean");
            Intent it = new Intent(context, JunkClearActivity.class);
            // The "tomain" extra is passed to JunkClearActivity.
            it.putExtra("tomain", true);
            // FLAG_ACTIVITY_NEW_TASK is required because a broadcast receiver's context is not an
            // Activity. CLEAR_TASK discards the task's existing activities, so JunkClearActivity
            // becomes the only one in its task.
            it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(it);
        } else if ("com.fentedex.powerclean.widget.BOOST_DIALOG".equals(action)) {
            AnalyticsLogger.widgetClick(context, "打开DeviceInfo", "Open DeviceInfo");
            launchActivity(context, OpenBoostWidgetDialogActivity.class);
        }
    }

    @SuppressLint("InlinedApi")
    private void launchActivity(Context context, Class<? extends Activity> activity) {
        Intent intent = new Intent();
        intent.setClass(context, activity);
        // FLAG_ACTIVITY_CLEAR_TASK exists only from API 11, so older devices fall back to
        // CLEAR_TOP. That fallback is also why the InlinedApi lint warning is suppressed.
        intent.setFlags(Build.VERSION.SDK_INT >= 11 ? Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK
                : Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        for (int appWidgetId : appWidgetIds) {
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_speedy_layout);
            // Only the label text is set here, from a string resource.
            views.setTextViewText(R.id.widget_text_memory_info, context.getResources().getString(R.string.widget_memory_usage));
            views.setOnClickPendingIntent(R.id.speedy_widget_info_lay, getPendingIntent(context, appWidgetId, "com.fentedex.powerclean.widget.BOOST"));
            // The "more" image and the boost button both send START_MAIN_ACTIVITY, so either one
            // opens the splash screen.
            views.setOnClickPendingIntent(R.id.speedy_widget_more_img, getPendingIntent(context, appWidgetId, "com.fentedex.powerclean.widget.START_MAIN_ACTIVITY"));
            views.setOnClickPendingIntent(R.id.speedy_widget_boost_btn, getPendingIntent(context, appWidgetId, "com.fentedex.powerclean.widget.START_MAIN_ACTIVITY"));
            views.setOnClickPendingIntent(R.id.click_show_sys_dialog, getPendingIntent(context, appWidgetId, "com.fentedex.powerclean.widget.SYS_DIALOG"));
            // The two dialog areas send separate actions: SYS_DIALOG opens junk cleaning and
            // BOOST_DIALOG opens OpenBoostWidgetDialogActivity.
            views.setOnClickPendingIntent(R.id.click_show_boost_dialog, getPendingIntent(context, appWidgetId, "com.fentedex.powerclean.widget.BOOST_DIALOG"));
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }
}
