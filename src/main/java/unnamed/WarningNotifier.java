/*
 * Builds and posts warning notifications for scan results, chosen by a type id: 8, 9, 10, 12 and
 * 13 each have their own content, view, notification id and target screen.
 * showSuccessedNotification stamps the item as shown, sets its desc, calls a show method and saves
 * the show time, desc and a tag to the global settings. Each show call takes three steps in order:
 * buildWarningNotification fills a WarningContent, buildRemoteViews turns it into RemoteViews, and
 * the four-argument showNotification cancels and reposts the notification with its PendingIntent.
 * The context, ApplicationEx and service are given once, in the constructor.
 */
package unnamed;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.fentedex.powerclean.ApplicationEx;
import com.fentedex.powerclean.R;
import com.fentedex.powerclean.activity.NetSpeedActivity;
import com.fentedex.powerclean.activity.SplashActivity;
import com.fentedex.powerclean.locker.AppLockSettingActivity;
import com.fentedex.powerclean.service.fentedexService;

public class WarningNotifier extends BaseWarningNotifier {
    private Context context;
    private fentedexService service;
    private ApplicationEx app;

    public WarningNotifier(Context context, ApplicationEx app, fentedexService service) {
        this.context = context;
        this.app = app;
        this.service = service;
    }

    /**
     * Maps each type id to its content builder; any other id gets null.
     */
    @Override
    protected WarningContent buildWarningNotification(int id, ScanResultItem warningItem) {
        WarningContent warningContent = null;
        switch (id) {
            case 8:
                warningContent = buildGameNotification(warningItem);
                break;
            case 9:
                warningContent = buildNetSpeedNotification(warningItem);
                break;
            case 10:
                warningContent = buildAppLockNotification(warningItem);
                break;
            case 12:
                warningContent = buildNetworkNotification(warningItem);
                break;
                case 13:
                    warningContent=buildAccessibilityNotification(warningItem);
                    break;
            default:
                break;
        }
        return warningContent;
    }

    /**
     * Type 12 uses the network view, built from the whole WarningContent including appName and
     * packageName; every other id uses the generic view built from title, text, button and
     * layoutId.
     */
    private RemoteViews buildRemoteViews(int id,WarningContent tmp){
        RemoteViews remoteViews = null;
        switch (id){
            case 12:
                remoteViews = inflateNetWorkView(context, tmp);
                break;
            default:
                remoteViews = inflateRemoteView(context, tmp.title, tmp.text, tmp.button, tmp.layoutId);
                break;
        }
        return remoteViews;
    }

    /**
     * Each case cancels its own notification id and then notifies the same id, so at most one
     * notification of each type is shown at a time: 202 game, 203 net speed, 204 app lock, 206
     * network, 207 accessibility. An unknown id posts nothing. setAutoCancel removes the
     * notification when it is tapped.
     */
    @Override
    protected void showNotification(int id, NotificationManager nm, RemoteViews remoteViews, ScanResultItem warningItem) {
        switch (id) {
            case 8:
                nm.cancel(202);
                Intent intent = new Intent(context, SplashActivity.class);
                intent.putExtra("goto_activity", 4);
                intent.putExtra("from_toolsbar", true);
                // This case takes its request code from uptimeMillis and uses FLAG_UPDATE_CURRENT,
                // unlike the other cases.
                PendingIntent piGame = PendingIntent.getActivity(context, (int) SystemClock.uptimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
                nm.notify(202, new NotificationCompat.Builder(context).setSmallIcon(R.drawable.lion_icon)
                        .setContentTitle(context.getString(R.string.game_notify_ticker)).setAutoCancel(true)
                        .setContent(remoteViews).setContentIntent(piGame).build());
                // Logs an analytics event labelled for this notification type; each case sends its
                // own label.
                AnalyticsLogger.sendNotification("添加游戏");
                break;
            case 9:
                nm.cancel(203);
                Intent intent_ = new Intent(context, NetSpeedActivity.class);
                intent_.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent_.putExtra("bar_to_speed", true);
                intent_.putExtra("fromWarning", 1);
                // A request code from the current time keeps this PendingIntent apart from earlier
                // ones, and FLAG_CANCEL_CURRENT drops any existing match, so the extras set here
                // are the ones delivered. The long is cast to int, which only needs to differ
                // between calls.
                PendingIntent piNet = PendingIntent.getActivity(
                        context, (int) System.currentTimeMillis(),
                        intent_,
                        PendingIntent.FLAG_CANCEL_CURRENT);
                nm.notify(203, new NotificationCompat.Builder(context).setSmallIcon(R.drawable.lion_icon)
                        .setContentTitle(context.getResources().getString(R.string.open_protect)).setAutoCancel(true)
                        .setContent(remoteViews).setContentIntent(piNet)
                        .build());
                AnalyticsLogger.sendNotification("网速保护");
                break;
            case 10:
                nm.cancel(204);
                Intent intent2 = new Intent(context, SplashActivity.class);
                intent2.putExtra("goto_activity", 6);
                // Reads warningItem.desc, which showSuccessedNotification sets just before it
                // shows this type.
                intent2.putExtra("fromOpenApplockNotify", warningItem.desc);
                intent2.putExtra("from_toolsbar", true);
                PendingIntent piApp = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), intent2, PendingIntent.FLAG_CANCEL_CURRENT);
                nm.notify(204, new NotificationCompat.Builder(context).setSmallIcon(R.drawable.lion_icon)
                        .setContentTitle(context.getResources().getString(R.string.applock))
                        .setContentText(Html.fromHtml(context.getString(R.string.app_lock_des, String.valueOf(warningItem.appCount))))
                        .setAutoCancel(true)
                        .setContent(remoteViews)
                        .setGroup("Features")
                        .setContentIntent(piApp)
                        .build());
                AnalyticsLogger.sendNotification("引导开启applock");
                break;
            case 12:
                nm.cancel(206);
                Intent intent3 = new Intent(context, SplashActivity.class);
                intent3.putExtra("goto_activity", 5);
                intent3.putExtra("from_toolsbar", true);
                // The show time and the app's package and name travel in the intent with the tap.
                intent3.putExtra("fromNotifyShowTime",System.currentTimeMillis());
                intent3.putExtra("fromNotifyPkgName",warningItem.packageName);
                intent3.putExtra("fromNotifyAppName",warningItem.appName);
                PendingIntent piNetwork = PendingIntent.getActivity(context, (int) System.currentTimeMillis(),
                        intent3, PendingIntent.FLAG_CANCEL_CURRENT);

                nm.notify(206, new NotificationCompat.Builder(context).setSmallIcon(R.drawable.lion_icon)
                        .setContentTitle(context.getResources().getString(R.string.notify_network_harmful_title))
                        .setContentText(Html.fromHtml(context.getResources().getString(R.string.network_occupied, warningItem.appName)))
                        .setAutoCancel(true)
                        .setPriority(2)
                        .setContent(remoteViews)
                        .setGroup("Features")
                        .setContentIntent(piNetwork)
                        .build());
                // Type 12 also records that it was shown, and when, in the global settings; the
                // two edits are applied separately and asynchronously.
                SharedPreferences sp=app.getGlobalSettingPreference();
                sp.edit().putLong("ShowNetWorkNotificationTime",System.currentTimeMillis()).apply();
                sp.edit().putBoolean("isShowNetWorkNotification",true).apply();
                AnalyticsLogger.sendNotification("提升网速");
                break;
            case 13:
                nm.cancel(207);
                Intent intent4 = new Intent(context, AppLockSettingActivity.class);
                intent4.putExtra("from_notification", true);
                PendingIntent piAcc = PendingIntent.getActivity(context, (int) System.currentTimeMillis(),
                        intent4, PendingIntent.FLAG_CANCEL_CURRENT);
                nm.notify(207, new NotificationCompat.Builder(context).setSmallIcon(R.drawable.lion_icon)
                        .setContentTitle(context.getResources().getString(R.string.applock))
                        .setAutoCancel(true)
                        .setContent(remoteViews)
                        .setContentIntent(piAcc)
                        .build());
                AnalyticsLogger.sendNotification("进入applock 设置页");
                break;
            default:
                break;
        }
    }

    /**
     * Builds content and views for id and posts them; showSuccessedNotification uses this overload
     * for types 12 and 13.
     */
    public void showNotification(int id, NotificationManager nm, ScanResultItem warningItem) {
        WarningContent tmp=buildWarningNotification(id, warningItem);
        RemoteViews remoteViews = buildRemoteViews(id,tmp);
        showNotification(id,nm,remoteViews,warningItem);
    }

    /**
     * Same three steps as showNotification(int, NotificationManager, ScanResultItem);
     * showSuccessedNotification uses this one for types 8, 9 and 10.
     */
    public void showNotifications(int id, NotificationManager nm, ScanResultItem warningItem) {
        WarningContent tmp=buildWarningNotification(id, warningItem);
        RemoteViews remoteViews = buildRemoteViews(id,tmp);
        showNotification(id,nm,remoteViews,warningItem);
    }

    /**
     * Resolves the app name from the item's package through StorageHelper and formats it into an
     * HTML string resource, which Html.fromHtml parses. Below API 21 it uses the black layout
     * variant, and from 21 on the regular one.
     */
    private WarningContent buildGameNotification(ScanResultItem warningItem) {
        WarningContent tmp = new WarningContent();
        String packageName = warningItem.packageName;
        String appName = StorageHelper.getNameByPackage(context, packageName);
        tmp.title=context.getString(R.string.game_notify_ticker);
        tmp.text=Html.fromHtml(context.getString(R.string.game_installed_notify, appName));
        tmp.button=context.getString(R.string.boost);

        if (Build.VERSION.SDK_INT < 21) {
            tmp.layoutId = R.layout.layout_warn_notification_black;
        } else {
            tmp.layoutId = R.layout.layout_warn_notification;
        }
        return tmp;
    }

    /**
     * Uses fixed texts from resources and, like the game builder, picks the black netspeed layout
     * below API 21.
     */
    private WarningContent buildNetSpeedNotification(ScanResultItem warningItem) {
        WarningContent tmp = new WarningContent();
        tmp.title=context.getResources().getString(R.string.tools_bar_notprotected);
        tmp.text=context.getString(R.string.tools_bar_notprotected_des);
        tmp.button=context.getString(R.string.protect_card);
        if (Build.VERSION.SDK_INT < 21) {
            tmp.layoutId = R.layout.layout_warn_notification_black_netspeed;
        } else {
            tmp.layoutId = R.layout.layout_warn_notification_netspeed;
        }
        return tmp;
    }

    /**
     * Synchronized on this notifier, so calls run one at a time. status and showTime (in seconds)
     * are set on the item before the try, so they stay set even when showing fails. Each case sets
     * desc, shows the notification and queues three preference keys, and commit writes them
     * synchronously only after the switch. Any exception returns false with nothing committed.
     * True is also returned when nothing is shown: for an unknown type, or for type 8 with an
     * empty packageName.
     */
    public synchronized boolean showSuccessedNotification(ScanResultItem warningItem, NotificationManager nm) {
        boolean result = false;
        SharedPreferences.Editor editor = app.getGlobalSettingPreference().edit();

            warningItem.status = "notification_show";
            warningItem.showTime = System.currentTimeMillis() / 1000;

        try {
            switch (warningItem.type) {
                case 8:
                    if (!TextUtils.isEmpty(warningItem.packageName)) {
                        warningItem.desc = "notification_add_game";
                        showNotifications(8, nm, warningItem);
                        editor.putLong("notify_addgame_showtime_toserver", warningItem.showTime);
                        editor.putString("notify_addgame_desc_toserver", warningItem.desc);
                        editor.putString("notify_addgame_extra_toserver", "fromAddGameNotifyCheck");
                    }
                    break;
                case 9:
                    warningItem.desc = "notification_network_protect";
                    showNotifications(9, nm, warningItem);
                    editor.putLong("notify_network_showtime_toserver", warningItem.showTime);
                    editor.putString("notify_network_desc_toserver", warningItem.desc);
                    editor.putString("notify_network_extra_toserver", "fromNetWorkNotifyCheck");
                    break;
                case 10:
                    // desc is assigned before the show call because the type 10 intent puts it
                    // into an extra.
                    warningItem.desc = "notification_open_applock";
                    showNotifications(10, nm, warningItem);
                    editor.putLong("notify_openlock_showtime_toserver", warningItem.showTime);
                    editor.putString("notify_openlock_desc_toserver", warningItem.desc);
                    editor.putString("notify_openlock_extra_toserver", "fromOpenLockNotifyCheck");
                    break;
                case 12:
                    warningItem.desc = "notification_net_analysis";
                    showNotification(12, nm, warningItem);
                    // Types 9 and 12 write the same three network keys, so whichever was shown
                    // last is the one stored.
                    editor.putLong("notify_network_showtime_toserver", warningItem.showTime);
                    editor.putString("notify_network_desc_toserver", warningItem.desc);
                    editor.putString("notify_network_extra_toserver", "fromNetWorkNotifyCheck");
                    break;
                case 13:
                    warningItem.desc="notification_applock_access";
                    showNotification(13,nm,warningItem);
                    editor.putLong("notify_applock_access_showtime_toserver", warningItem.showTime);
                    editor.putString("notify_applock_access_desc_toserver", warningItem.desc);
                    editor.putString("notify_applock_access_extra_toserver", "fromAppLockAccessNotifyCheck");
                    break;
                default:
                    break;
            }
            result = true;
            editor.commit();
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    /**
     * Formats the item's appCount into an HTML string resource; the layout is chosen by API level,
     * as for the game notification.
     */
    private WarningContent buildAppLockNotification(ScanResultItem warningItem) {
        WarningContent tmp = new WarningContent();
        tmp.title=context.getString(R.string.applock);
        tmp.text=Html.fromHtml(context.getString(R.string.app_lock_des, String.valueOf(warningItem.appCount)));
        tmp.button=context.getString(R.string.protect_card);
        if (Build.VERSION.SDK_INT < 21) {
            tmp.layoutId = R.layout.layout_warn_notification_black;
        } else {
            tmp.layoutId = R.layout.layout_warn_notification;
        }
        return tmp;
    }

    /**
     * Uses one layout at every API level and is the only builder that copies appName and
     * packageName, which buildRemoteViews passes to inflateNetWorkView with the rest of the
     * content.
     */
    private WarningContent buildNetworkNotification(ScanResultItem warningItem) {
        WarningContent tmp = new WarningContent();
        tmp.title = context.getString(R.string.notify_network_harmful_title);
        tmp.text = Html.fromHtml(context.getResources().getString(R.string.network_occupied, warningItem.appName));
        tmp.layoutId = R.layout.layout_network_notification;
        tmp.button = context.getString(R.string.btn_check_uc);
        tmp.appName=warningItem.appName;
        tmp.packageName=warningItem.packageName;
        return tmp;
    }
    /**
     * Uses plain text without HTML parsing and the regular layout at every API level.
     */
    private WarningContent buildAccessibilityNotification(ScanResultItem warningitem) {
        WarningContent tmp=new WarningContent();
        tmp.title = context.getString(R.string.applock);
        tmp.text=context.getResources().getString(R.string.applock_accessibility_notification);
        tmp.layoutId=R.layout.layout_warn_notification;
        tmp.button=context.getString(R.string.apk_detail);
        return tmp;
    }
}
