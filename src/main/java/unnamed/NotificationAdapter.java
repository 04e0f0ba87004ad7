/*
 * Backs a list of swipeable notification rows. Each getView inflates a fresh swipe row and adds
 * one of two background layouts, chosen by the item's type. Type 1 items show a timestamp and open
 * a TimeDialog on tap; every other type shows the app icon, HTML-rendered title and content, and
 * two timestamps. Swipe clicks and deletes remove the item from the caller's list in place, post
 * an ItemRemovedEvent on the default EventBus and ask the DeleteItemListener to refresh. A click
 * on a type 0 item first fires its stored content intent, falling back to launching the package's
 * launcher activity.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentedex.powerclean.R;
import com.fentedex.powerclean.view.SwipeLayout;

import de.greenrobot.event.EventBus;

import java.util.Date;
import java.util.List;

@SuppressLint("NewApi")
public class NotificationAdapter extends BaseAdapter {

    /**
     * Moves from x offset 0 to x offset 2000, with no vertical movement.
     */
    TranslateAnimation mShowAction = new TranslateAnimation(0, 2000, 0, 0);
    private boolean isDirty = false;

    /**
     * The same list the caller holds. Swipe handlers remove entries from it directly, and
     * setNotificationsList replaces it.
     */
    private List<NotificationItem> notifications;
    private Context context;
    private Activity activity;
    /**
     * May be null; the click handler checks it before calling lessSize.
     */
    private SizeListener mSizeListener;
    /**
     * Must be set before a swipe click or delete. Otherwise the call on it throws inside the
     * handler's try and the steps after it are skipped.
     */
    private DeleteItemListener deleteListener;

    public void setDeleteItemListener(DeleteItemListener listener) {
        this.deleteListener = listener;
    }

    /**
     * The activity serves as both context and activity.
     */
    public NotificationAdapter(Activity activity, List<NotificationItem> notifications, SizeListener sizeListener) {
        this.notifications = notifications;
        this.context = activity;
        this.activity = activity;
        this.mSizeListener = sizeListener;
    }

    /**
     * A null list counts as empty, so the list view shows no rows.
     */
    public int getCount() {
        return notifications == null ? 0 : notifications.size();
    }

    /**
     * Every position yields null and id 0. Row handlers find their item through the position tag
     * on the swipe layout instead.
     */
    public Object getItem(int id) {
        return null;
    }

    public long getItemId(int id) {
        return 0;
    }

    /**
     * The recycled view is ignored and a new row is inflated on every call, so no state carries
     * over from another position.
     */
    public View getView(final int id, View view, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.layout_notificaion_swipe_list_item, null);
        SwipeLayout swipeLayout = (SwipeLayout) view.findViewById(R.id.layout_swipe);

        // The first argument is the list position.
        final NotificationItem item = notifications.get(id);
        try {
            if (item.getType() == 1) {

                View layout = inflater.inflate(R.layout.adapter_quiet_notification_item_one, null);
                swipeLayout.addBackgroundView(layout);
                View msg_item_main = view.findViewById(R.id.notification_item);
                TextView txtTime = (TextView) view.findViewById(R.id.txt_timestamp);

                // The tap passes the item's preset time string, which may be null, to the dialog.
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new TimeDialog(context, item.getTime()).show();
                    }
                });

                // With no preset time string, the post time shows as "HH:mm" when it falls on
                // today's date (1:05 pm gives "13:05"), otherwise as month/day.
                if (item.getTime() == null) {

                    try {
                        long time = item.getPostTime();
                        String strTime = null;
                        if (DateUtils.isToday(time)) {
                            strTime = DateFormat.format("HH:mm", new Date(time)).toString();
                        } else {
                            strTime = DateFormat.format("MM/dd", new Date(time)).toString();
                        }
                        txtTime.setText(strTime);
                    } catch (Exception e) {
                        // If the post time cannot be formatted, the timestamp view is hidden
                        // rather than left blank.
                        txtTime.setVisibility(View.GONE);
                    }
                } else {
                    try {
                        txtTime.setText(item.getTime());

                    } catch (Exception e) {
                        txtTime.setVisibility(View.GONE);
                    }
                }
                // The slide listener reads this position back to find the item. It is set before
                // the listener is attached.
                swipeLayout.setTag(id);

            } else {
                View layout0 = inflater.inflate(R.layout.adapter_quiet_notification_item, null);
                swipeLayout.addBackgroundView(layout0);

                ImageView mNotificationIcon = (ImageView) view.findViewById(R.id.notification_icon);
                TextView mNotificationHead = (TextView) view.findViewById(R.id.notification_title);
                TextView mNotificationText = (TextView) view.findViewById(R.id.notification_text);
                View msg_item_main = view.findViewById(R.id.notification_item);
                TextView txtTime = (TextView) view.findViewById(R.id.txt_timestamp);
                TextView txtTime2 = (TextView) view.findViewById(R.id.txt_timestamp2);
                // Uses the same time rule as type 1, writing identical text into both timestamp
                // views.
                if (item.getTime() == null) {
                    try {
                        long time = item.getPostTime();
                        String strTime = null;
                        if (DateUtils.isToday(time)) {
                            strTime = DateFormat.format("HH:mm", new Date(time)).toString();
                        } else {
                            strTime = DateFormat.format("MM/dd", new Date(time)).toString();
                        }
                        txtTime.setText(strTime);
                        txtTime2.setText(strTime);
                    } catch (Exception e) {
                        txtTime.setVisibility(View.GONE);
                        txtTime2.setVisibility(View.GONE);
                    }
                } else {
                    try {
                        txtTime.setText(item.getTime());
                        txtTime2.setText(item.getTime());
                    } catch (Exception e) {
                        txtTime.setVisibility(View.GONE);
                        txtTime2.setVisibility(View.GONE);
                    }
                }
                String pName = item.getPackageName();
                Resources res = context.getResources();
                Bitmap mIcon = null;
                // Without a package name the platform's default app icon is used; otherwise
                // ImageLoader supplies the icon for that package.
                if (pName == null) {
                    mIcon = BitmapFactory.decodeResource(res, android.R.drawable.sym_def_app_icon);
                } else
                    mIcon = ImageLoader.getInstance().loadImage(pName, context);

                mNotificationIcon.setImageBitmap(mIcon);
                try {
                    // The title is set only when non-empty. The normal text color is applied only
                    // after HTML rendering succeeds; on failure the raw title is shown instead.
                    if (item.getNotificationTitle() != null && !"".equals(item.getNotificationTitle())) {
                        mNotificationHead.setText(Html.fromHtml(item.getNotificationTitle()));
                        mNotificationHead.setTextColor(context.getResources().getColor(R.color.text_normal_color));
                    }
                } catch (Exception e) {
                    mNotificationHead.setText(item.getNotificationTitle());
                }

                // Content shows only when it is not null, not empty, and not the word "null" in
                // any letter case. For example, "NULL" hides the whole content area.
                if (item.getNotificationContent() != null && !"null".equals(item.getNotificationContent().toLowerCase()) && !"".equals(item.getNotificationContent())) {
                    try {
                        mNotificationText.setText(Html.fromHtml(item.getNotificationContent()));
                        mNotificationText.setTextColor(context.getResources().getColor(R.color.text_light_color));
                    } catch (Exception e) {
                        // If HTML rendering fails, the raw text is tried. If that also fails, the
                        // content area is hidden.
                        try {
                            mNotificationText.setText(item.getNotificationContent());
                        } catch (Exception ee) {
                            RelativeLayout notification_text_range = (RelativeLayout) view.findViewById(R.id.notification_text_range);
                            notification_text_range.setVisibility(View.GONE);
                        }
                    }
                } else {
                    RelativeLayout notification_text_range = (RelativeLayout) view.findViewById(R.id.notification_text_range);
                    notification_text_range.setVisibility(View.GONE);
                }
                swipeLayout.setTag(id);
            }
            swipeLayout.setOnSlideListener(new SwipeLayout.OnSlideListener() {
                @Override
                public void onSlide(View v, int status) {
                }

                @Override
                public void onClick(View v) {
                    try {
                        // The position comes from the tag set during binding, not from the
                        // adapter's argument.
                        int position = (Integer) v.getTag();
                        NotificationItem item = notifications.get(position);
                        // only regular notifications open their app
                        if (item.getType() != 0) {
                            return;
                        }
                        // The app is launched before the item leaves the list, so the item is
                        // still intact while its intent is sent.
                        startApp(item);
                        // The bounds check guards remove(int), which deletes by index rather than
                        // by object.
                        if (notifications != null && notifications.size() > position) {
                            notifications.remove(position);
                            // Subscribers receive the opened item and the list as it stands after
                            // the removal.
                            EventBus.getDefault().post(new ItemRemovedEvent(item, notifications));
                            deleteListener.refresh(false);
                        }
                        if (mSizeListener != null) {
                            mSizeListener.lessSize();
                        }
                    } catch (Exception e) {
                    }

                }

                @Override
                public void onDelete(View view) {
                    try {
                        int position = (Integer) view.getTag();
                        if (notifications != null && notifications.size() > position) {
                            // remove(int) returns the deleted item, which the event and the type
                            // check below use.
                            NotificationItem item = notifications.remove(position);
                            EventBus.getDefault().post(new ItemRemovedEvent(item, notifications));
                            if (item.getType() == 1) {
                                // Deleting a type 1 item records the flag "notifition_1" as true
                                // in the quiet preferences. QuietPreferences.getBooleanforName can
                                // read it back.
                                QuietPreferences.getPreference(context).edit().putBoolean("notifition_1", true).commit();
                            }
                            deleteListener.refresh(false);
                        }
                        // When the deletion empties the list, the listener gets refresh(false) and
                        // then refresh(true). For example, deleting the only remaining item
                        // triggers both calls.
                        if (notifications != null && notifications.size() == 0) {
                            deleteListener.refresh(true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Scans every launcher activity, so when a package has several, the last match wins. With no
     * match, className stays null; the resulting exception is caught and printed, and nothing
     * launches.
     */
    public void startAppWithPackageName(Context context, String packageName) {

        try {
            PackageManager manager = context.getPackageManager();
            Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
            resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            String className = null;
            List<ResolveInfo> apps = manager.queryIntentActivities(resolveIntent, 0);
            for (int i = 0; i < apps.size(); i++) {
                ResolveInfo info = apps.get(i);
                if (info.activityInfo.packageName.equals(packageName)) {
                    className = info.activityInfo.name;
                }
            }
            ComponentName cn = new ComponentName(packageName, className);
            Intent intent = new Intent();
            intent.setComponent(cn);
            // NEW_TASK lets a non-Activity context start the activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fires the content intent of the wrapped notification. Any failure, such as a missing or
     * cancelled intent, falls back to launching the package's launcher activity.
     */
    public void startApp(NotificationItem notification) {
        try {
            PendingIntent mPI = notification.getNotification().getNotification().contentIntent;
            mPI.send();
        } catch (Exception e) {
            startAppWithPackageName(context, notification.getPackageName());
        }
    }

    /**
     * Replaces the list without notifying observers; the caller must refresh the list view itself.
     */
    public void setNotificationsList(List<NotificationItem> notifications) {
        this.notifications = notifications;
    }

}
