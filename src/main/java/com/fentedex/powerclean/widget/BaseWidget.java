package com.fentedex.powerclean.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

import unnamed.AnalyticsLogger;
import unnamed.BoostWidgetUpdater;

/**
 * Base of the home-screen widgets: records itself as enabled for BoostWidgetUpdater, draws the
 * memory use on update and runs the boost on the BOOST action.
 */
public abstract class BaseWidget extends AppWidgetProvider {

    /** The widget's size, e.g. "1x1", for the analytics events. */
    protected abstract String flurryDescribe();

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        AnalyticsLogger.logEvent("Widget-Add", flurryDescribe());
        updater(context).updateSharePreference(context, getClass().getName(), true);
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        AnalyticsLogger.logEvent("Widget-Remove", flurryDescribe());
        updater(context).updateSharePreference(context, getClass().getName(), false);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        updater(context).updateSharePreference(context, getClass().getName(), true);
        // The memory use is drawn once the subclass has set its views: the updater redraws on UPDATE.
        context.sendBroadcast(new Intent("com.fentedex.powerclean.widget.UPDATE").setPackage(context.getPackageName()));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        if ("com.fentedex.powerclean.widget.BOOST".equals(intent.getAction())) {
            AnalyticsLogger.widgetClick(context, flurryDescribe(), "Boost");
            updater(context).onBoost();
        }
    }

    /** A broadcast of action to this widget class; each widget id gets its own pending intent. */
    protected PendingIntent getPendingIntent(Context context, int appWidgetId, String action) {
        Intent intent = new Intent(context, getClass());
        intent.setAction(action);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        return PendingIntent.getBroadcast(context, appWidgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /** The process-wide updater, started (receiver and event subscription) on first use. */
    private BoostWidgetUpdater updater(Context context) {
        BoostWidgetUpdater updater = BoostWidgetUpdater.getInstance(context);
        if (!BoostWidgetUpdater.isRunning()) {
            updater.onCreate(context.getApplicationContext());
        }
        return updater;
    }
}
