package unnamed;

import android.app.NotificationManager;
import android.content.Context;
import android.widget.RemoteViews;

import com.fentedex.powerclean.R;

/**
 * Base of the warning notifiers: a subclass builds the content for a type and posts it; this
 * class fills the notification's custom view (title, text, button and, for some, an icon).
 */
public abstract class BaseWarningNotifier {

    protected abstract WarningContent buildWarningNotification(int type, ScanResultItem item);

    protected abstract void showNotification(int type, NotificationManager nm, RemoteViews remoteViews, ScanResultItem item);

    protected RemoteViews inflateRemoteView(Context context, CharSequence title, CharSequence text, CharSequence button, int layoutId) {
        RemoteViews views = new RemoteViews(context.getPackageName(), layoutId);
        views.setTextViewText(R.id.txt_warn_notification_title, title);
        views.setTextViewText(R.id.txt_warn_notification_content, text);
        views.setTextViewText(R.id.txt_warn_notification_button, button);
        return views;
    }

    /** As inflateRemoteView, with the drawable iconRes in the view's icon. */
    protected RemoteViews inflateRemoteViewWithIcon(Context context, CharSequence title, CharSequence text, CharSequence button, int layoutId, int iconRes) {
        RemoteViews views = inflateRemoteView(context, title, text, button, layoutId);
        views.setImageViewResource(R.id.notification_icon, iconRes);
        return views;
    }

    /** The network warning's view: the flagged app's name over the text. */
    protected RemoteViews inflateNetWorkView(Context context, WarningContent content) {
        RemoteViews views = inflateRemoteView(context, content.title, content.text, content.button, content.layoutId);
        views.setTextViewText(R.id.notification_title, content.appName);
        return views;
    }
}
