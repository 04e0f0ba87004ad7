/*
 * A 1x1 home-screen widget. After the base class runs its onUpdate, each widget id gets a new
 * layout whose boost button sends a pending intent with the BOOST action, and that layout is
 * pushed to the widget manager.
 */
package com.fentedex.powerclean.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.widget.RemoteViews;

import com.fentedex.powerclean.R;

public class OneBoostWidgetProvider extends BaseWidget {

    @Override
    protected String flurryDescribe() {
        return "1x1";
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        // An empty id array updates nothing.
        for (int appWidgetId : appWidgetIds) {
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.no_progressbar_widget_layout);
            views.setOnClickPendingIntent(R.id.boostButton, getPendingIntent(context, appWidgetId, "com.fentedex.powerclean.widget.BOOST"));
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }
}
