/*
 * Decides whether a device warning (memory, CPU, rarely used apps, junk frequency, temperature,
 * junk size, auto-start, antivirus or low battery) may be shown, posts it as a notification, and
 * keeps per-type and daily counters in the global settings preferences. isShowWarningNotification
 * checks install age, whether the app is in the foreground, a two-hour gap, a daily cap and a
 * once-per-day limit per type, using the counters that showSuccessedNotification writes.
 * showSuccessedNotification stamps the scan item and calls showNotifications, which builds a
 * WarningContent for the type, turns it into RemoteViews and passes them to showNotification to
 * post under one shared id. isShowWarningNotification and showSuccessedNotification are each
 * synchronized on the instance, but a check and a later show are two separate locked calls.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.os.SystemClock;
import android.text.Html;
import android.text.Spanned;
import android.widget.RemoteViews;

import com.fentedex.powerclean.ApplicationEx;
import com.fentedex.powerclean.R;
import com.fentedex.powerclean.activity.PowerBoostActivity;
import com.fentedex.powerclean.activity.SplashActivity;
import com.fentedex.powerclean.service.fentedexService;

import de.greenrobot.event.EventBus;

/**
 * The inflate helpers that buildRemoteViews calls are not declared here, so they come from
 * BaseWarningNotifier or above, which also declares the two overridden steps.
 */
public class DeviceWarningNotifier extends BaseWarningNotifier {
    private fentedexService service;
    /**
     * app supplies the global settings preferences that hold every counter and timestamp read and
     * written here, and the Celsius setting used by the temperature warning.
     */
    private ApplicationEx app;
    /**
     * Every string, layout, intent, pending intent and badge update in this class is resolved
     * through this context.
     */
    private Context context;

    /**
     * context and app must be non-null, since every builder and every limit check dereferences
     * them.
     */
    public DeviceWarningNotifier(Context context, ApplicationEx app, fentedexService service) {
        this.context = context;
        this.app = app;
        this.service = service;
    }

    /**
     * Turns a WarningContent into the custom notification view. Only the antivirus type (tag 8)
     * uses the icon variant, passing e.code, the drawable that buildAntivirusWarning sets; the
     * other builders leave code unset. e must not be null: buildWarningNotification returns null
     * for codes it does not handle, and reading e.title would then throw NullPointerException.
     */
    private RemoteViews buildRemoteViews(int tag, WarningContent e) {
        RemoteViews remoteViews;
        if (tag != 8) {
            remoteViews = inflateRemoteView(context, e.title, e.text, e.button, e.layoutId);
        } else {
            remoteViews = inflateRemoteViewWithIcon(context, e.title, e.text, e.button, e.layoutId, e.code);
        }
        return remoteViews;
    }


    /**
     * Maps a type code to its builder. The handled codes are 1 to 8 and 18, and any other code
     * yields null. Each builder also records its value in WarningMessageStore as a side effect, so
     * calling this stores that data whether or not anything is posted afterwards.
     */
    @Override
    protected WarningContent buildWarningNotification(int tag, ScanResultItem e) {
        WarningContent warningContent = null;
        switch (tag) {
            case 1:
                warningContent = buildMemoryWarning(e);
                break;
            case 2:
                warningContent = buildCpuWarning(e);
                break;
            case 3:
                warningContent = buildAppUsageWarning(e);
                break;
            case 4:
                warningContent = buildJunkFreqWarning(e);
                break;
            case 5:
                warningContent = buildTemperatureWarning(e);
                break;
            case 6:
                warningContent = buildJunkSizeWarning(e);
                break;
            case 7:
                warningContent = buildAutoStartWarning(e);
                break;
            case 8:
                warningContent = buildAntivirusWarning(e);
                break;
            case 18:
                warningContent = buildBatteryWarning(e);
                break;
            default:
                break;
        }

        return warningContent;
    }

    /**
     * Posts the warning for a type code under the shared id. Every branch cancels first, then
     * builds a click intent, a builder and, on API 26 and later, a channel. After notify it
     * updates WarningMessageStore, posts an WarningShownEvent and logs the event.
     */
    @Override
    protected void showNotification(int tag, NotificationManager notificationManager, RemoteViews remoteViews, ScanResultItem e) {
        // This preference string feeds the memory and low-battery builder texts and is the Celsius
        // fallback for temperature. It is read from settings, not from e.value, and is empty when
        // the key has never been written.
        String msg_key = "warning_msg_value";
        SharedPreferences pre = ApplicationEx.getInstance().getGlobalSettingPreference();
        String value = pre.getString(msg_key, "");

        // all warning notifications share the notification id 2
        switch (tag) {
            // In the memory branch the builder's content text formats the preference string read
            // above, while the custom view passed in as remoteViews was built from e.value.
            case 1:
                //memory warning message.
                notificationManager.cancel(2);
                // The click opens SplashActivity. goto_activity (8 here, 9 to 15 in the other
                // SplashActivity branches) and the from* extras tell it which warning was tapped.
                // fromNotifyType and fromNotifyShowTime were stamped on e by
                // showSuccessedNotification before this call.
                Intent intent1 = new Intent(context, SplashActivity.class);
                intent1.putExtra("fromNotifyMem", e.fromNotifyType);
                intent1.putExtra("fromNotifyShowTime", e.fromNotifyShowTime);
                intent1.putExtra("fromWarning", 1);
                intent1.putExtra("goto_activity", 8);
                intent1.putExtra("from_toolsbar", true);
                // The request code is the wall-clock time cast to int, so it keeps only the low 32
                // bits and normally differs from call to call. With FLAG_CANCEL_CURRENT, any
                // existing PendingIntent that matches the same request code and intent is
                // cancelled before the new one is made.
                PendingIntent pendingIntent_mem = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), intent1, PendingIntent.FLAG_CANCEL_CURRENT);

                // Title and text are set on the builder alongside the custom view from
                // remoteViews. setGroup puts every warning in the same Warning group.
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                        .setSmallIcon(R.drawable.lion_icon)
                        .setContentTitle(context.getResources().getString(R.string.memory_notify_ticker2))
                        .setContentText(Html.fromHtml(context.getString(R.string.memory_used_reminder, value)))
                        .setAutoCancel(true)
                        .setContent(remoteViews)
                        .setGroup("Warning")
                        .setContentIntent(pendingIntent_mem);
                // Channels exist only from API 26. The channel id is the class name plus a
                // per-branch suffix. Creating a channel whose id already exists keeps that
                // channel's current settings, so calling this on every post does not reset
                // anything the user changed.
                if (Build.VERSION.SDK_INT >= 26) {
                    NotificationChannel channel = new NotificationChannel(this.getClass().getName() + "MemoryWarning"
                            , "MemoryWarning"
                            , NotificationManager.IMPORTANCE_LOW);
                    channel.setShowBadge(false);
                    notificationManager.createNotificationChannel(channel);
                    builder.setChannelId(channel.getId());
                }
                // Posting with id 2 replaces whatever warning is showing. The store, the event bus
                // and the analytics log are told only after notify, so a throw while building
                // leaves them untouched.
                notificationManager.notify(2, builder.build());
                WarningMessageStore.showWarningMsgCommit();
                WarningMessageStore.showWarningMsgTime();

                // Subscribers learn that a warning was posted. The analytics label that follows
                // names the warning type.
                EventBus.getDefault().post(new WarningShownEvent());
                AnalyticsLogger.sendNotification("内存报警通知");
                break;
            // Unlike most branches, the CPU pending intent uses uptime millis as its request code
            // with FLAG_UPDATE_CURRENT, so a matching existing PendingIntent is kept and only its
            // extras are replaced. The click extra 0 pairs with the notify_click_type 0 that
            // showSuccessedNotification stores for this type.
            case 2:
                //cpu warning message.
                notificationManager.cancel(2);
                Intent intent2 = new Intent(context, SplashActivity.class);
                intent2.putExtra("click", 0);
                intent2.putExtra("fromCPUNotify", e.fromNotifyType);
                intent2.putExtra("fromNotifyShowTime", e.fromNotifyShowTime);
                intent2.putExtra("fromWarning", 1);
                intent2.putExtra("goto_activity", 9);
                intent2.putExtra("from_toolsbar", true);
                PendingIntent pendingIntent_cpu = PendingIntent.getActivity(context, (int) SystemClock.uptimeMillis(), intent2, PendingIntent.FLAG_UPDATE_CURRENT);


                // The builder title formats e.value as it is, while the custom view title used the
                // value that buildCpuWarning clamped to 100.
                NotificationCompat.Builder builder2 = new NotificationCompat.Builder(context)
                        .setSmallIcon(R.drawable.lion_icon)
                        .setContentTitle(Html.fromHtml(context.getString(R.string.cpu_notify_ticker, String.valueOf(e.value))))
                        .setContentText(context.getString(R.string.cpu_used_notify))
                        .setAutoCancel(true)
                        .setContent(remoteViews)
                        .setGroup("Warning")
                        .setContentIntent(pendingIntent_cpu);
                if (Build.VERSION.SDK_INT >= 26) {
                    NotificationChannel channel = new NotificationChannel(this.getClass().getName() + "CPUWarning"
                            , "CPUWarning"
                            , NotificationManager.IMPORTANCE_LOW);
                    channel.setShowBadge(false);
                    notificationManager.createNotificationChannel(channel);
                    builder2.setChannelId(channel.getId());
                }
                notificationManager.notify(2, builder2.build());
                WarningMessageStore.showWarningMsgCommit();
                WarningMessageStore.showWarningMsgTime();

                EventBus.getDefault().post(new WarningShownEvent());
                AnalyticsLogger.sendNotification("CPU报警通知");
                break;
            // The rarely-used-apps branch follows the memory branch's request code and flag. Its
            // title formats e.value, and it adds notification2activity 1 as an extra.
            case 3:
                //application usage warning messgae.
                notificationManager.cancel(2);
                Intent intent3 = new Intent(context, SplashActivity.class);
                intent3.putExtra("fromAppUsageCheck", e.fromNotifyType);
                intent3.putExtra("fromNotifyShowTime", e.fromNotifyShowTime);
                intent3.putExtra("notification2activity", 1);
                intent3.putExtra("fromWarning", 1);
                intent3.putExtra("goto_activity", 10);
                intent3.putExtra("from_toolsbar", true);
                PendingIntent pendingIntent_appusage = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), intent3, PendingIntent.FLAG_CANCEL_CURRENT);

                NotificationCompat.Builder builder_app = new NotificationCompat.Builder(context)
                        .setSmallIcon(R.drawable.lion_icon)
                        .setContentTitle(Html.fromHtml(context.getString(R.string.setting_appusage_reminder_summary, String.valueOf(e.value))))
                        .setContentText(context.getString(R.string.notifi_appusage_msg))
                        .setAutoCancel(true)
                        .setContent(remoteViews)
                        .setGroup("Warning")
                        .setContentIntent(pendingIntent_appusage);
                if (Build.VERSION.SDK_INT >= 26) {
                    NotificationChannel channel = new NotificationChannel(this.getClass().getName() + "AppRarelyUsed"
                            , "AppRarelyUsed"
                            , NotificationManager.IMPORTANCE_LOW);
                    channel.setShowBadge(false);
                    notificationManager.createNotificationChannel(channel);
                    builder_app.setChannelId(channel.getId());
                }
                notificationManager.notify(2, builder_app.build());
                WarningMessageStore.showWarningMsgCommit();
                WarningMessageStore.showWarningMsgTime();

                EventBus.getDefault().post(new WarningShownEvent());
                AnalyticsLogger.sendNotification("AppManager使用频率通知");
                break;
            // Junk frequency first refreshes the launcher badge through showJunkCleanDot. That
            // method commits its own edits, so the badge state persists even if posting fails
            // later.
            case 4:
                showJunkCleanDot();
                //junk clean frequency warning message.
                notificationManager.cancel(2);
                Intent intent4 = new Intent(context, SplashActivity.class);
                intent4.putExtra("fromJunkFeqCheck", e.fromNotifyType);
                intent4.putExtra("fromNotifyShowTime", e.fromNotifyShowTime);
                intent4.putExtra("fromWarning", 1);
                intent4.putExtra("goto_activity", 11);
                intent4.putExtra("from_toolsbar", true);
                PendingIntent pendingIntent_junkfeq = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), intent4, PendingIntent.FLAG_CANCEL_CURRENT);

                // The text formats e.days, the same field that buildJunkFreqWarning displayed and
                // recorded.
                NotificationCompat.Builder builder5 = new NotificationCompat.Builder(context)
                        .setSmallIcon(R.drawable.lion_icon)
                        .setContentTitle(context.getResources().getString(R.string.junk_freq_warning_message_title))
                        .setContentText(Html.fromHtml(context.getString(R.string.junk_freq_warning_message_content, String.valueOf(e.days))))
                        .setAutoCancel(true)
                        .setContent(remoteViews)
                        .setGroup("Warning")
                        .setContentIntent(pendingIntent_junkfeq);
                if (Build.VERSION.SDK_INT >= 26) {
                    NotificationChannel channel = new NotificationChannel(this.getClass().getName() + "JunkClean"
                            , "JunkClean"
                            , NotificationManager.IMPORTANCE_LOW);
                    channel.setShowBadge(false);
                    notificationManager.createNotificationChannel(channel);
                    builder5.setChannelId(channel.getId());
                }
                notificationManager.notify(2, builder5.build());
                WarningMessageStore.showWarningMsgCommit();
                WarningMessageStore.showWarningMsgTime();

                EventBus.getDefault().post(new WarningShownEvent());
                AnalyticsLogger.sendNotification("垃圾定期清理通知");
                break;
            // The temperature text is rebuilt here from preferences rather than taken from the
            // custom view's content.
            case 5:
                //temperature warning message.
                notificationManager.cancel(2);
                // Inside this branch, a local app from ApplicationEx.getInstance() shadows the
                // field of the same name.
                ApplicationEx app = ApplicationEx.getInstance();

                Spanned spanned;
                // In Celsius, the stored temp_value string is shown as it is, falling back to the
                // warning_msg_value string. In Fahrenheit, temp_value (or e.value) must parse as
                // an integer, or Integer.valueOf throws NumberFormatException out of this method.
                // buildTemperatureWarning runs the same parse earlier in showNotifications, so
                // such a throw happens before anything is posted.
                if (app.isCelsius()) {
                    spanned = Html.fromHtml(context.getString(R.string.temp_reminder_notify_c,
                            app.getGlobalSettingPreference().getString("temp_value", value)));
                } else {
                    // degree fahrenheit(格式： 华氏 )
                    int fahrenheit = SystemInfoUtils.temperatureConvert2Fahrenheit(Integer.valueOf(app.getGlobalSettingPreference()
                            .getString("temp_value", String.valueOf(e.value))));

                    spanned = Html.fromHtml(
                            context.getString(R.string.temp_reminder_notify_f, String.valueOf(fahrenheit)));
                }
                // The click extra 1 pairs with the notify_click_type 1 stored for this type.
                // fromWarning is 2 here, as in the low-battery branch, and 1 in every other
                // branch.
                Intent intent5 = new Intent(context, SplashActivity.class);
                intent5.putExtra("click", 1);
                intent5.putExtra("fromTemperatureNotify", e.fromNotifyType);
                intent5.putExtra("fromNotifyShowTime", e.fromNotifyShowTime);
                intent5.putExtra("fromWarning", 2);
                intent5.putExtra("goto_activity", 12);
                intent5.putExtra("from_toolsbar", true);
                // As in the CPU branch, the pending intent uses uptime millis as its request code
                // with FLAG_UPDATE_CURRENT.
                PendingIntent pendingIntent_temp = PendingIntent.getActivity(context, (int) SystemClock.uptimeMillis(), intent5, PendingIntent.FLAG_UPDATE_CURRENT);

                NotificationCompat.Builder builder6 = new NotificationCompat.Builder(context)
                        .setSmallIcon(R.drawable.lion_icon)
                        .setContentTitle(context.getResources().getString(R.string.temp_notify_ticker2))
                        .setContentText(spanned)
                        .setAutoCancel(true)
                        .setContent(remoteViews)
                        .setGroup("Warning")
                        .setContentIntent(pendingIntent_temp);
                if (Build.VERSION.SDK_INT >= 26) {
                    NotificationChannel channel = new NotificationChannel(this.getClass().getName() + "TemperatureWarning"
                            , "TemperatureWarning"
                            , NotificationManager.IMPORTANCE_LOW);
                    channel.setShowBadge(false);
                    notificationManager.createNotificationChannel(channel);
                    builder6.setChannelId(channel.getId());
                }
                notificationManager.notify(2, builder6.build());
                WarningMessageStore.showWarningMsgCommit();
                WarningMessageStore.showWarningMsgTime();

                EventBus.getDefault().post(new WarningShownEvent());
                AnalyticsLogger.sendNotification("手机温度报警通知");
                break;
            // Junk size also refreshes the badge before anything else. Its title formats e.value,
            // and its text is a fixed resource string passed through Html.fromHtml.
            case 6:
                showJunkCleanDot();
                //junk file size warning message.
                notificationManager.cancel(2);
                Intent intent6 = new Intent(context, SplashActivity.class);
                intent6.putExtra("fromJunkCleanNotifyCheck", e.fromNotifyType);
                intent6.putExtra("fromNotifyShowTime", e.fromNotifyShowTime);
                intent6.putExtra("fromWarning", 1);
                intent6.putExtra("goto_activity", 13);
                intent6.putExtra("from_toolsbar", true);
                PendingIntent pendingIntent_junksize = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), intent6, PendingIntent.FLAG_CANCEL_CURRENT);

                NotificationCompat.Builder builder7 = new NotificationCompat.Builder(context)
                        .setSmallIcon(R.drawable.lion_icon)
                        .setContentTitle(Html.fromHtml(context.getResources().getString(R.string.junksize_notify_ticker, String.valueOf(e.value))))
                        .setContentText(Html.fromHtml(context.getString(R.string.notifi_junkclean_msg)))
                        .setAutoCancel(true)
                        .setContent(remoteViews)
                        .setGroup("Warning")
                        .setContentIntent(pendingIntent_junksize);

                if (Build.VERSION.SDK_INT >= 26) {
                    NotificationChannel channel = new NotificationChannel(this.getClass().getName() + "JunkWarning"
                            , "JunkWarning"
                            , NotificationManager.IMPORTANCE_LOW);
                    channel.setShowBadge(false);
                    notificationManager.createNotificationChannel(channel);
                    builder7.setChannelId(channel.getId());
                }
                notificationManager.notify(2, builder7.build());
                WarningMessageStore.showWarningMsgCommit();
                WarningMessageStore.showWarningMsgTime();

                EventBus.getDefault().post(new WarningShownEvent());
                AnalyticsLogger.sendNotification("垃圾清理通知");
                break;
            // The auto-start click payload depends on PowerBoostActivity.isSupport(). When it
            // holds, only fromToolBar and fromWarning are added; otherwise the restart details
            // (package, count and show time) travel with the intent.
            case 7:
                //auto start warning message.
                notificationManager.cancel(2);
                Intent intent7;
                if (PowerBoostActivity.isSupport()) {
                    intent7 = new Intent(context, SplashActivity.class);
                    intent7.putExtra("fromToolBar", 1);
                    intent7.putExtra("fromWarning", 1);
                } else {
                    intent7 = new Intent(context, SplashActivity.class);
                    intent7.putExtra("fromRestartServiceNotify", e.fromNotifyType);
                    intent7.putExtra("auto_pkg", e.packageName);
                    intent7.putExtra("auto_count", e.value);
                    intent7.putExtra("fromNotifyShowTime", e.fromNotifyShowTime);
                    intent7.putExtra("fromWarning", 1);
                }

                // goto_activity 14 and from_toolsbar are added on both paths.
                intent7.putExtra("goto_activity", 14);
                intent7.putExtra("from_toolsbar", true);
                PendingIntent pendingIntent_autostart = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), intent7, PendingIntent.FLAG_CANCEL_CURRENT);

                // Only this builder sets PRIORITY_MAX. On API 26 and later, the channel's
                // importance decides how the notification appears, not the builder priority.
                NotificationCompat.Builder builder8 = new NotificationCompat.Builder(context)
                        .setSmallIcon(R.drawable.lion_icon)
                        .setContentTitle(context.getResources().getString(R.string.restartservice_notify_ticker))
                        .setContentText(Html.fromHtml(
                                context.getString(R.string.notifi_restartservice_msg, String.valueOf(e.value))))
                        .setAutoCancel(true)
                        .setPriority(Notification.PRIORITY_MAX)
                        .setContent(remoteViews)
                        .setGroup("Warning")
                        .setContentIntent(pendingIntent_autostart);

                // Type 7 posts on the channel with the BatteryWarning suffix. The low-battery
                // branch uses LowPowerWarning, so the two types never share a channel.
                if (Build.VERSION.SDK_INT >= 26) {
                    NotificationChannel channel = new NotificationChannel(this.getClass().getName() + "BatteryWarning"
                            , "BatteryWarning"
                            , NotificationManager.IMPORTANCE_LOW);
                    channel.setShowBadge(false);
                    notificationManager.createNotificationChannel(channel);
                    builder8.setChannelId(channel.getId());
                }
                notificationManager.notify(2, builder8.build());
                WarningMessageStore.showWarningMsgCommit();
                WarningMessageStore.showWarningMsgTime();

                EventBus.getDefault().post(new WarningShownEvent());
                AnalyticsLogger.sendNotification("有大量应用重启通知");
                break;
            // Antivirus is the only branch with its own small icon, the same drawable that
            // buildAntivirusWarning put in code for the custom view.
            case 8:
                //antivirus warning message.
                notificationManager.cancel(2);
                Intent intent11 = new Intent(context, SplashActivity.class);
                intent11.putExtra("fromAntivirusCheck", e.fromNotifyType);
                intent11.putExtra("fromNotifyShowTime", e.fromNotifyShowTime);
                intent11.putExtra("fromWarning", 1);
                intent11.putExtra("goto_activity", 15);
                intent11.putExtra("from_toolsbar", true);
                PendingIntent pendingIntent_antivirus = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), intent11, PendingIntent.FLAG_CANCEL_CURRENT);

                NotificationCompat.Builder builder12 = new NotificationCompat.Builder(context)
                        .setSmallIcon(R.drawable.icon_antivirus_red)
                        .setContentTitle(context.getResources().getString(R.string.antivirus_warning_message_title))
                        .setContentText(context.getResources().getString(R.string.antivirus_warning_message_content))
                        .setAutoCancel(true)
                        .setContent(remoteViews)
                        .setGroup("Warning")
                        .setContentIntent(pendingIntent_antivirus);

                if (Build.VERSION.SDK_INT >= 26) {
                    NotificationChannel channel = new NotificationChannel(this.getClass().getName() + "Antivirus"
                            , "Antivirus"
                            , NotificationManager.IMPORTANCE_LOW);
                    channel.setShowBadge(false);
                    notificationManager.createNotificationChannel(channel);
                    builder12.setChannelId(channel.getId());
                }
                notificationManager.notify(2, builder12.build());
                WarningMessageStore.showWarningMsgCommit();
                WarningMessageStore.showWarningMsgTime();

                EventBus.getDefault().post(new WarningShownEvent());
                AnalyticsLogger.sendNotification("杀毒引导通知");
                break;
            // Low battery opens PowerBoostActivity directly rather than SplashActivity, with no
            // goto_activity or show-time extras. Its title formats the warning_msg_value
            // preference string, while the custom view formatted e.value.
            case 18:
                //low battery alert warning message.
                notificationManager.cancel(2);
                Intent intent18 = new Intent(context, PowerBoostActivity.class);
                intent18.putExtra("fromWarning", 2);
                PendingIntent pendingIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), intent18, PendingIntent.FLAG_CANCEL_CURRENT);

                NotificationCompat.Builder builder2_low_power = new NotificationCompat.Builder(context)
                        .setSmallIcon(R.drawable.lion_icon)
                        .setContentTitle(Html.fromHtml(context.getResources().getString(R.string.low_battery_alert_title, value)))
                        .setContentText(context.getResources().getString(R.string.low_battery_alert_content))
                        .setAutoCancel(true)
                        .setContent(remoteViews)
                        .setGroup("Warning")
                        .setContentIntent(pendingIntent);
                if (Build.VERSION.SDK_INT >= 26) {
                    NotificationChannel channel = new NotificationChannel(this.getClass().getName() + "LowPowerWarning"
                            , "LowPowerWarning"
                            , NotificationManager.IMPORTANCE_LOW);
                    channel.setShowBadge(false);
                    notificationManager.createNotificationChannel(channel);
                    builder2_low_power.setChannelId(channel.getId());
                }
                notificationManager.notify(2, builder2_low_power.build());
                WarningMessageStore.showWarningMsgCommit();
                WarningMessageStore.showWarningMsgTime();

                EventBus.getDefault().post(new WarningShownEvent());
                AnalyticsLogger.sendNotification("低电量通知");
                break;
            // Reached only for a tag outside the nine codes. Nothing is cancelled or posted, and
            // the store, event and log calls are skipped.
            default:
                break;
        }
    }

    /**
     * Sets the launcher badge to 1 on the first call. After that it sets it again only when
     * DateTimeUtils.isIntervalDay(startJunkDot, now, 3) holds, and each time it restarts the period
     * from now. Exceptions are swallowed so the caller always continues.
     */
    private void showJunkCleanDot() {
        try {
            // startJunkDot is when the badge was last set; 0 means it has never been set.
            long startJunkDot = app.getGlobalSettingPreference().getLong("startJunkDot", 0L);
            if (0 == startJunkDot) {
                BadgeManager.applyCount(context, 1);
                // Each put is committed synchronously on its own editor before the next one runs.
                app.getGlobalSettingPreference().edit().putBoolean("isShowJunkCleanDot", true).commit();
                app.getGlobalSettingPreference().edit().putLong("startJunkDot", System.currentTimeMillis()).commit();
            } else {
                long now = System.currentTimeMillis();
                // When isIntervalDay returns false, nothing is written, so calls within the period
                // do not move the start time forward.
                if (DateTimeUtils.isIntervalDay(startJunkDot, now, 3)) {
                    BadgeManager.applyCount(context, 1);
                    app.getGlobalSettingPreference().edit().putBoolean("isShowJunkCleanDot", true).commit();
                    app.getGlobalSettingPreference().edit().putLong("startJunkDot", now).commit();
                }
            }
        } catch (Exception e) {
        }

    }

    /**
     * Runs three steps in the order they depend on: build the content (which also records values
     * in WarningMessageStore), inflate the view from it, then post. tag must be 1 to 8 or 18; any
     * other tag makes buildRemoteViews dereference null. Exceptions from any step reach the
     * caller, and showSuccessedNotification catches them.
     */
    public void showNotifications(int tag, NotificationManager notificationManager, ScanResultItem e) {
        WarningContent warningContent = buildWarningNotification(tag, e);
        RemoteViews remoteViews = buildRemoteViews(tag, warningContent);
        showNotification(tag, notificationManager, remoteViews, e);
    }

    /**
     * e.value is formatted into the reminder text and recorded under type 1. The layout depends on
     * the API level, with the black variant below API 21; the other builders choose their layout
     * the same way.
     */
    private WarningContent buildMemoryWarning(ScanResultItem e) {
        WarningContent warningContent = new WarningContent();

        String value = String.valueOf(e.value);

        warningContent.title = context.getResources().getString(R.string.memory_notify_ticker2);
        warningContent.text = Html.fromHtml(context.getString(R.string.memory_used_reminder, value));
        warningContent.button = context.getResources().getString(R.string.boost);

        // record the values
        WarningMessageStore.setNotificationInfo(1, value);

        // build the remoteViews layout
        if (Build.VERSION.SDK_INT < 21) {
            warningContent.layoutId = R.layout.layout_warn_notification_black;
        } else {
            warningContent.layoutId = R.layout.layout_warn_notification;
        }

        return warningContent;
    }

    /**
     * e.value is an int (it is stored with putInt elsewhere), so Math.round returns it unchanged
     * for ordinary values, and only the upper clamp changes anything. The clamped percent is used
     * both for display and for the value recorded under type 2. Negative values pass through
     * unchanged.
     */
    private WarningContent buildCpuWarning(ScanResultItem e) {
        WarningContent warningContent = new WarningContent();

        int percent = Math.round(e.value);
        // Example: an e.value of 137 becomes 100, while 42 stays 42.
        if (percent > 100) {
            percent = 100;
        }

        warningContent.title = Html.fromHtml(context.getString(R.string.cpu_notify_ticker, String.valueOf(percent)));
        warningContent.text = context.getString(R.string.cpu_used_notify);
        warningContent.button = context.getString(R.string.btn_fix);

        WarningMessageStore.setNotificationInfo(2, String.valueOf(percent));

        if (Build.VERSION.SDK_INT < 21) {
            warningContent.layoutId = R.layout.layout_warn_notification_black;
        } else {
            warningContent.layoutId = R.layout.layout_warn_notification;
        }

        return warningContent;
    }

    /**
     * Formats e.value into the title and records it under type 3.
     */
    private WarningContent buildAppUsageWarning(ScanResultItem e) {
        WarningContent warningContent = new WarningContent();

        warningContent.title = Html.fromHtml(
                context.getString(R.string.setting_appusage_reminder_summary, String.valueOf(e.value)));
        warningContent.text = context.getString(R.string.notifi_appusage_msg);
        warningContent.button = context.getString(R.string.string_check);

        // record values.
        WarningMessageStore.setNotificationInfo(3, String.valueOf(e.value));

        if (Build.VERSION.SDK_INT < 21) {
            warningContent.layoutId = R.layout.layout_warn_notification_black;
        } else {
            warningContent.layoutId = R.layout.layout_warn_notification;
        }

        return warningContent;
    }

    /**
     * Records e.days, not e.value, under type 8. code carries the icon drawable that
     * buildRemoteViews passes to the icon layout.
     */
    private WarningContent buildAntivirusWarning(ScanResultItem e) {
        WarningContent warningContent = new WarningContent();

        warningContent.title = context.getResources().getString(R.string.antivirus_warning_message_title);
        warningContent.text = context.getResources().getString(R.string.antivirus_warning_message_content);
        warningContent.button = context.getResources().getString(R.string.scan_capital);
        warningContent.code = R.drawable.icon_antivirus_red;

        WarningMessageStore.setNotificationInfo(8, String.valueOf(e.days));

        if (Build.VERSION.SDK_INT < 21) {
            warningContent.layoutId = R.layout.layout_warn_notification_black;
        } else {
            warningContent.layoutId = R.layout.layout_warn_notification;
        }

        return warningContent;
    }

    /**
     * e.days supplies both the text and the value recorded under type 4.
     */
    private WarningContent buildJunkFreqWarning(ScanResultItem e) {
        WarningContent warningContent = new WarningContent();

        warningContent.title = context.getResources().getString(R.string.junk_freq_warning_message_title);
        warningContent.text = Html.fromHtml(context.getString(R.string.junk_freq_warning_message_content, String.valueOf(e.days)));
        warningContent.button = context.getResources().getString(R.string.clean);

        WarningMessageStore.setNotificationInfo(4, String.valueOf(e.days));

        if (Build.VERSION.SDK_INT < 21) {
            warningContent.layoutId = R.layout.layout_warn_notification_black;
        } else {
            warningContent.layoutId = R.layout.layout_warn_notification;
        }

        return warningContent;
    }

    /**
     * The displayed number comes from the temp_value preference when present, falling back to
     * e.value, but the value recorded under type 5 is always e.value. Example in Fahrenheit: with
     * temp_value absent and e.value 40, the string "40" is parsed and passed to SystemInfoUtils
     * for conversion before formatting.
     */
    private WarningContent buildTemperatureWarning(ScanResultItem e) {
        Spanned spanned;
        // The Celsius path passes the stored string through without parsing, so only the
        // Fahrenheit path needs an integer.
        if (app.isCelsius()) {
            spanned = Html.fromHtml(context.getString(R.string.temp_reminder_notify_c,
                    app.getGlobalSettingPreference().getString("temp_value", String.valueOf(e.value))));
        } else {
            // degree fahrenheit(格式： 华氏 )
            int fahrenheit = SystemInfoUtils.temperatureConvert2Fahrenheit(Integer.valueOf(app.getGlobalSettingPreference()
                    .getString("temp_value", String.valueOf(e.value))));

            spanned = Html.fromHtml(
                    context.getString(R.string.temp_reminder_notify_f, String.valueOf(fahrenheit)));
        }

        WarningContent warningContent = new WarningContent();
        warningContent.title = context.getResources().getString(R.string.temp_notify_ticker2);
        warningContent.text = spanned;
        warningContent.button = context.getString(R.string.string_cool);

        WarningMessageStore.setNotificationInfo(5, String.valueOf(e.value));

        if (Build.VERSION.SDK_INT < 21) {
            warningContent.layoutId = R.layout.layout_warn_notification_black;
        } else {
            warningContent.layoutId = R.layout.layout_warn_notification;
        }

        return warningContent;
    }

    /**
     * The title formats e.value, and the text is a fixed resource string that is still passed
     * through Html.fromHtml.
     */
    private WarningContent buildJunkSizeWarning(ScanResultItem e) {
        WarningContent warningContent = new WarningContent();

        warningContent.title = Html.fromHtml(context.getResources().getString(R.string.junksize_notify_ticker, String.valueOf(e.value)));
        warningContent.text = Html.fromHtml(context.getString(R.string.notifi_junkclean_msg));
        warningContent.button = context.getString(R.string.clean);

        WarningMessageStore.setNotificationInfo(6, String.valueOf(e.value));
        if (Build.VERSION.SDK_INT < 21) {
            warningContent.layoutId = R.layout.layout_warn_notification_black;
        } else {
            warningContent.layoutId = R.layout.layout_warn_notification;
        }

        return warningContent;
    }

    /**
     * Type 7 records the count, e.label and e.packageName together in one store call.
     */
    private WarningContent buildAutoStartWarning(ScanResultItem e) {
        WarningContent warningContent = new WarningContent();

        warningContent.title = context.getResources().getString(R.string.restartservice_notify_ticker);
        warningContent.text = Html.fromHtml(context.getString(R.string.notifi_restartservice_msg, String.valueOf(e.value)));
        warningContent.button = context.getString(R.string.btn_fix);

        WarningMessageStore.setNotificationInfo(7, String.valueOf(e.value), e.label, e.packageName);

        if (Build.VERSION.SDK_INT < 21) {
            warningContent.layoutId = R.layout.layout_warn_notification_black;
        } else {
            warningContent.layoutId = R.layout.layout_warn_notification;
        }

        return warningContent;
    }

    /**
     * Formats e.value into the title and records it under type 18.
     */
    private WarningContent buildBatteryWarning(ScanResultItem e) {
        WarningContent warningContent = new WarningContent();

        warningContent.title = Html.fromHtml(context.getResources().getString(R.string.low_battery_alert_title, String.valueOf(e.value)));
        warningContent.text = context.getResources().getString(R.string.low_battery_alert_content);
        warningContent.button = context.getString(R.string.bt_task_boost);

        WarningMessageStore.setNotificationInfo(18, String.valueOf(e.value));

        if (Build.VERSION.SDK_INT < 21) {
            warningContent.layoutId = R.layout.layout_warn_notification_black;
        } else {
            warningContent.layoutId = R.layout.layout_warn_notification;
        }

        return warningContent;
    }

    /**
     * 判断是否显示报警通知
     *
     * @param i , 通知类型
     */
    public synchronized boolean isShowWarningNotification(int i) {

        // 检测是否第一天安装使用
        if (!isFirstDayPassed()) {
            return false;
        }

        // 检测是否在使用app或者靠近
        boolean inTheUseOfAppOrClose = false;
        // On API 21 and later, the static ApplicationEx.isForeground flag decides. Older versions
        // compare the top package name from MemoryUtil with the app's own fixed package string.
        if (Build.VERSION.SDK_INT >= 21) {
            inTheUseOfAppOrClose = ApplicationEx.isForeground;
        } else {
            String topName = MemoryUtil.getTopName(context);
            if (topName.equals("com.fentedex.powerclean")) {
                inTheUseOfAppOrClose = true;
            }
        }
        if (inTheUseOfAppOrClose) {
            return false;
        }

        // the temperature warning is not limited by interval or daily count.
        if (i != 5) {
            // 检测是否达到两小时间隔
            if (!isIntervalPassed()) {
                return false;
            }
            // The daily cap comes from AutoCleanConfig's warningMsgLimitCount and is read again on
            // every check.
            int limitCount = AutoCleanConfig.getInstance().warningMsgLimitCount.get();
            //检测是否在限定的一天内
            if (!isWithinDailyLimit(limitCount)) {
                return false;
            }
        }
        // 检测是否达到某一项的最大显示限制
        boolean of = isLimitReached(i);
        // The per-type once-a-day limit applies to every type, temperature included. A code
        // outside 1 to 8 and 18 is never limited by isLimitReached.
        return !of;
    }

    /**
     * Allows a warning when the stored day is not today, because showSuccessedNotification will
     * reset the count, or when today's count is below limitCount. Example with limitCount 3:
     * stored day today with count 2 gives true, count 3 gives false, and yesterday's day with
     * count 9 gives true. A limitCount of 0 blocks warnings only after one has been shown today.
     */
    private boolean isWithinDailyLimit(int limitCount) {
        SharedPreferences sp = app.getGlobalSettingPreference();
        int day_today = DateTimeUtils.getLocalTodayDayInYear();
        int day_control_notification = sp.getInt("day_control_notification", 0);
        int count_today_notification = sp.getInt("count_today_notification", 0); // 每日总的弹出的通知个数
        // 检测是否在限定的一天内
        if (day_control_notification != day_today || (day_control_notification == day_today && count_today_notification < limitCount)) {
            return true;
        }
        return false;
    }

    /**
     * Requires at least two hours (7,200,000 ms) since last_time_showNotification, which
     * showSuccessedNotification writes after every show; 0 means no warning has been shown yet.
     * Example: a warning shown at 10:00 makes an 11:59 check return false and a 12:00 check return
     * true. A clock set backwards gives a negative gap and returns false, as does any exception.
     */
    private boolean isIntervalPassed() {
        try {
            long now = System.currentTimeMillis();
            long time2 = 2 * 60 * 60 * 1000; // ms
            long last_time_showNotification = app.getGlobalSettingPreference().getLong("last_time_showNotification", 0);
            if (last_time_showNotification == 0) {
                return true;
            } else if (now - last_time_showNotification >= time2) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Both conditions must hold: isIntervalDay over one day from the first launch time to now, and
     * isStopBatteryStat(0, 6) false. Any exception counts as not passed, which keeps every warning
     * off.
     */
    private boolean isFirstDayPassed() {
        try {
            return DateTimeUtils.isIntervalDay(AnalyticsConfig.getFirstLaunchTime(), System.currentTimeMillis(), 1)
                    && !DateTimeUtils.isStopBatteryStat(0, 6);
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Returns true when a type may not be shown now. For every type except 3, isStopBatteryStat
     * with the given argument pair must hold first, or the type is limited outright; type 6 passes
     * 6 and 24, and the rest pass 6 and 22. Then a type is limited when its stored day equals
     * today and its count is at least 1, so each type shows at most once a day. Exceptions and
     * codes without a case return false, meaning not limited.
     */
    private boolean isLimitReached(int type) {
        try {
            SharedPreferences sp = app.getGlobalSettingPreference();
            int day_today = DateTimeUtils.getLocalTodayDayInYear();
            switch (type) {
                case 1: {
                    if (DateTimeUtils.isStopBatteryStat(6, 22)) {
                        int count_mem_notification_today = sp.getInt("count_mem_notification_today", 0);
                        int day_mem_notification = sp.getInt("day_mem_notification", 0);
                        // Example: day_mem_notification equal to today with count 1 blocks. The
                        // same count with yesterday's day allows the show, because the counter is
                        // reset on the next show.
                        if (day_mem_notification == day_today && count_mem_notification_today >= 1) {
                            return true;
                        }
                    } else {
                        return true;
                    }
                }
                break;
                case 2: {
                    if (DateTimeUtils.isStopBatteryStat(6, 22)) {
                        int count_cpu_notification_today = sp.getInt("count_cpu_notification_today", 0);
                        int day_cpu_notification = sp.getInt("day_cpu_notification", 0);
                        if (day_cpu_notification == day_today && count_cpu_notification_today >= 1) {
                            return true;
                        }
                    } else {
                        return true;
                    }
                }
                break;
                // Type 3 has no isStopBatteryStat check, only the once-per-day test.
                case 3: {
                    int count_rarely_use_freq_notification_today = sp
                            .getInt("count_rarely_use_freq_notification_today", 0);
                    int day_rarely_use_freq_notification = sp.getInt("day_rarely_use_freq_notification", 0);
                    if (day_rarely_use_freq_notification == day_today && count_rarely_use_freq_notification_today >= 1) {
                        return true;
                    }
                }
                break;
                case 4: {
                    if (DateTimeUtils.isStopBatteryStat(6, 22)) {
                        int count_junk_freq_notification_today = sp.getInt("count_junk_freq_notification_today", 0);
                        int day_junk_freq_notification = sp.getInt("day_junk_freq_notification", 0);
                        if (day_junk_freq_notification == day_today && count_junk_freq_notification_today >= 1) {
                            return true;
                        }
                    } else {
                        return true;
                    }
                }
                break;
                case 5: {
                    if (DateTimeUtils.isStopBatteryStat(6, 22)) {
                        int count_temp_notification_today = sp.getInt("count_temp_notification_today", 0);
                        int day_temp_notification = sp.getInt("day_temp_notification", 0);
                        if (day_temp_notification == day_today && count_temp_notification_today >= 1) {
                            return true;
                        }
                    } else {
                        return true;
                    }
                }
                break;
                case 6: {
                    if (DateTimeUtils.isStopBatteryStat(6, 24)) {
                        int count_junksize_notification_today = sp.getInt("count_junksize_notification_today", 0);
                        int day_junksize_notification = sp.getInt("day_junksize_notification", 0);
                        if (day_junksize_notification == day_today && count_junksize_notification_today >= 1) {
                            return true;
                        }
                    } else {
                        return true;
                    }
                }
                break;
                case 7: {
                    if (DateTimeUtils.isStopBatteryStat(6, 22)) {
                        int count_autostart_notification_today = sp.getInt("count_autostart_notification_today", 0);
                        int day_autostart_notification = sp.getInt("day_autostart_notification", 0);
                        if (day_autostart_notification == day_today && count_autostart_notification_today >= 1) {
                            return true;
                        }
                    } else {
                        return true;
                    }
                }
                break;
                case 8: {
                    if (DateTimeUtils.isStopBatteryStat(6, 22)) {
                        int count_antivirus_notification_today = sp.getInt("count_antivirus_notification_today", 0);
                        int day_antivirus_notification = sp.getInt("day_antivirus_notification", 0);
                        if (day_antivirus_notification == day_today && count_antivirus_notification_today >= 1) {
                            return true;
                        }
                    } else {
                        return true;
                    }
                }
                break;
                case 18: {
                    if (DateTimeUtils.isStopBatteryStat(6, 22)) {
                        int count_battery_alert_notification_today = sp.getInt("count_battery_alert_notification_today", 0);
                        int day_battery_alert_notification = sp.getInt("day_battery_alert_notification", 0);
                        if (day_battery_alert_notification == day_today && count_battery_alert_notification_today >= 1) {
                            return true;
                        }
                    } else {
                        return true;
                    }
                }
                break;
                default:
                    break;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 显示报警通知
     */
    public synchronized boolean showSuccessedNotification(ScanResultItem e, NotificationManager notificationManager) {
        // All counter and timestamp writes go through this one editor, which is committed at the
        // end of the try block. A failure before the commit discards them and returns false. If
        // that failure comes after showNotifications, the notification stays posted but is not
        // counted.
        SharedPreferences sp = app.getGlobalSettingPreference();
        SharedPreferences.Editor editor = sp.edit();
        // The global day and count feed isWithinDailyLimit. They are read before the switch and
        // updated after it.
        int day_control_notification = sp.getInt("day_control_notification", 0);
        int count_today_notification = sp.getInt("count_today_notification", 0); // 每日总的弹出的通知个数
        int day_mem_notification;
        int day_cpu_notification;
        int day_rarely_use_freq_notification;
        int day_junk_freq_notification;
        int day_temp_notification;
        int day_junksize_notification;
        int day_autostart_notification;
        int day_antivirus_notification;
        int day_battery_alert_notification;
        int count_mem_notification_today;
        int count_cpu_notification_today;
        int count_rarely_use_freq_notification_today;
        int count_junk_freq_notification_today;
        int count_temp_notification_today;
        int count_junksize_notification_today;
        int count_autostart_notification_today;
        int count_antivirus_notification_today;
        int count_battery_alert_notification_today;

        // reportAction and fromNotifyShowTime are stamped on e before the switch because
        // showNotification copies fromNotifyShowTime into the click intent. The time is in whole
        // seconds: 12,345 ms becomes 12.
        e.reportAction = "notification_show";
        e.fromNotifyShowTime = System.currentTimeMillis() / 1000;
        int day_today = DateTimeUtils.getLocalTodayDayInYear();
        try {
            switch (e.type) {
                case 1: {
                    count_mem_notification_today = sp.getInt("count_mem_notification_today", 0);
                    day_mem_notification = sp.getInt("day_mem_notification", 0);
                    // fromNotifyType must be set before showNotifications because the intent
                    // extras read it. It is also saved with the show time under the
                    // notify_mem_*_toserver keys.
                    e.fromNotifyType = "notification_mem";
                    showNotifications(1, notificationManager, e);
                    // The day and count pair resets when the stored day is unset or not today,
                    // then increments, so the first show of a day stores count 1. Example: a
                    // stored day of yesterday with count 1 makes today's show store today's day
                    // and count 1. Every other type repeats this pattern with its own keys.
                    if (day_mem_notification == 0 || day_mem_notification != day_today) {
                        day_mem_notification = day_today;
                        count_mem_notification_today = 0;
                    }
                    count_mem_notification_today++;

                    editor.putInt("day_mem_notification", day_mem_notification);
                    editor.putInt("count_mem_notification_today", count_mem_notification_today);
                    editor.putLong("notify_mem_showtime_toserver", e.fromNotifyShowTime);
                    editor.putString("notify_mem_desc_toserver", e.fromNotifyType);
                    editor.putString("notify_mem_extra_toserver", "fromNotifyMem");
                }
                break;
                case 2: {
                    count_cpu_notification_today = sp.getInt("count_cpu_notification_today", 0);
                    day_cpu_notification = sp.getInt("day_cpu_notification", 0);
                    e.fromNotifyType = "notification_cpu";
                    showNotifications(2, notificationManager, e);
                    if (day_cpu_notification == 0 || day_cpu_notification != day_today) {
                        day_cpu_notification = day_today;
                        count_cpu_notification_today = 0;
                    }
                    count_cpu_notification_today++;
                    editor.putInt("day_cpu_notification", day_cpu_notification);
                    editor.putInt("count_cpu_notification_today", count_cpu_notification_today);
                    // notify_click_type 0 matches the click extra 0 in the CPU intent; type 5
                    // stores 1.
                    editor.putInt("notify_click_type", 0);
                    editor.putLong("notify_cpu_showtime_toserver", e.fromNotifyShowTime);
                    editor.putString("notify_cpu_desc_toserver", e.fromNotifyType);
                    editor.putString("notify_cpu_extra_toserver", "fromCPUNotify");
                }
                break;
                case 3: {
                    count_rarely_use_freq_notification_today =
                            sp.getInt("count_rarely_use_freq_notification_today", 0);
                    day_rarely_use_freq_notification = sp.getInt("day_rarely_use_freq_notification", 0);
                    e.fromNotifyType = "notification_app_rarely_used";
                    showNotifications(3, notificationManager, e);
                    if (day_rarely_use_freq_notification == 0 || day_rarely_use_freq_notification != day_today) {
                        day_rarely_use_freq_notification = day_today;
                        count_rarely_use_freq_notification_today = 0;
                    }
                    count_rarely_use_freq_notification_today++;
                    editor.putInt("day_rarely_use_freq_notification", day_rarely_use_freq_notification);
                    editor.putInt("count_rarely_use_freq_notification_today",
                            count_rarely_use_freq_notification_today);

                    editor.putLong("notify_app_showtime_toserver", e.fromNotifyShowTime);
                    editor.putString("notify_app_desc_toserver", e.fromNotifyType);
                    editor.putString("notify_app_extra_toserver", "fromAppUsageCheck");
                    // app_rarelyused_last records the wall-clock time of this show, separate from
                    // the day counter.
                    editor.putLong("app_rarelyused_last", System.currentTimeMillis());
                }
                break;
                case 4: {
                    count_junk_freq_notification_today = sp.getInt("count_junk_freq_notification_today", 0);
                    day_junk_freq_notification = sp.getInt("day_junk_freq_notification", 0);
                    e.fromNotifyType = "notification_junk_frequency";
                    showNotifications(4, notificationManager, e);
                    if (day_junk_freq_notification == 0 || day_junk_freq_notification != day_today) {
                        day_junk_freq_notification = day_today;
                        count_junk_freq_notification_today = 0;
                    }
                    count_junk_freq_notification_today++;
                    editor.putInt("day_junk_freq_notification", day_junk_freq_notification);
                    editor.putInt("count_junk_freq_notification_today", count_junk_freq_notification_today);

                    editor.putLong("notify_junkfeq_showtime_toserver", e.fromNotifyShowTime);
                    editor.putString("notify_junkfeq_desc_toserver", e.fromNotifyType);
                    editor.putString("notify_junkfeq_extra_toserver", "fromJunkFeqCheck");
                    // notify_junk_feq_showed_last likewise keeps the wall-clock millis of this
                    // junk-frequency show.
                    editor.putLong("notify_junk_feq_showed_last", System.currentTimeMillis());
                }
                break;
                case 5: {
                    count_temp_notification_today = sp.getInt("count_temp_notification_today", 0);
                    day_temp_notification = sp.getInt("day_temp_notification", 0);
                    e.fromNotifyType = "notification_temperature";
                    showNotifications(5, notificationManager, e);
                    if (day_temp_notification == 0 || day_temp_notification != day_today) {
                        day_temp_notification = day_today;
                        count_temp_notification_today = 0;
                    }
                    count_temp_notification_today++;
                    editor.putInt("day_temp_notification", day_temp_notification);
                    editor.putInt("count_temp_notification_today", count_temp_notification_today);
                    editor.putInt("notify_click_type", 1);
                    editor.putLong("notify_temp_showtime_toserver", e.fromNotifyShowTime);
                    editor.putString("notify_temp_desc_toserver", e.fromNotifyType);
                    editor.putString("notify_temp_extra_toserver", "fromTemperatureNotify");
                }
                break;
                case 6: {
                    count_junksize_notification_today = sp.getInt("count_junksize_notification_today", 0);
                    day_junksize_notification = sp.getInt("day_junksize_notification", 0);
                    e.fromNotifyType = "notification_junk_size";
                    showNotifications(6, notificationManager, e);
                    if (day_junksize_notification == 0 || day_junksize_notification != day_today) {
                        day_junksize_notification = day_today;
                        count_junksize_notification_today = 0;
                    }
                    count_junksize_notification_today++;
                    editor.putInt("count_junksize_notification_today", count_junksize_notification_today);
                    editor.putInt("day_junksize_notification", day_junksize_notification);

                    editor.putLong("notify_junksize_showtime_toserver", e.fromNotifyShowTime);
                    editor.putString("notify_junksize_desc_toserver", e.fromNotifyType);
                    editor.putString("notify_junksize_extra_toserver", "fromJunkCleanNotifyCheck");
                }
                break;
                case 7: {
                    e.fromNotifyType = "notification_auto_start";
                    // Type 7 writes its last-shown time before posting and reads its counters
                    // afterwards. Since nothing is committed until the end, that order does not
                    // change what is stored.
                    editor.putLong("notify_restartservice_last", System.currentTimeMillis());
                    showNotifications(7, notificationManager, e);
                    count_autostart_notification_today = sp.getInt("count_autostart_notification_today", 0);
                    day_autostart_notification = sp.getInt("day_autostart_notification", 0);
                    if (day_autostart_notification == 0 || day_autostart_notification != day_today) {
                        day_autostart_notification = day_today;
                        count_autostart_notification_today = 0;
                    }
                    count_autostart_notification_today++;
                    editor.putInt("count_autostart_notification_today", count_autostart_notification_today);
                    editor.putInt("day_autostart_notification", day_autostart_notification);

                    // The package and count of e are saved in preferences as well as being passed
                    // in the auto-start intent.
                    editor.putString("notify_auto_pkg", e.packageName);
                    editor.putInt("notify_auto_count", e.value);

                    editor.putLong("notify_auto_showtime_toserver", e.fromNotifyShowTime);
                    editor.putString("notify_auto_desc_toserver", e.fromNotifyType);
                    editor.putString("notify_auto_extra_toserver", "fromRestartServiceNotify");
                }
                break;
                case 8: {
                    count_antivirus_notification_today = sp.getInt("count_antivirus_notification_today", 0);
                    day_antivirus_notification = sp.getInt("day_antivirus_notification", 0);
                    e.fromNotifyType = "notification_antivirus_frequency";
                    showNotifications(8, notificationManager, e);
                    if (day_antivirus_notification == 0 || day_antivirus_notification != day_today) {
                        day_antivirus_notification = day_today;
                        count_antivirus_notification_today = 0;
                    }
                    count_antivirus_notification_today++;
                    editor.putInt("day_antivirus_notification", day_antivirus_notification);
                    editor.putInt("count_antivirus_notification_today", count_antivirus_notification_today);

                    editor.putLong("notify_antivirus_showtime_toserver", e.fromNotifyShowTime);
                    editor.putString("notify_antivirus_desc_toserver", e.fromNotifyType);
                    editor.putString("notify_antivirus_extra_toserver", "fromAntivirusNotify");
                    editor.putLong("notify_antivirus_showed_last", System.currentTimeMillis());
                }
                break;
                case 18: {
                    e.fromNotifyType = "notification_battery_alert";
                    // battery_alert_show_time holds the wall-clock millis of this show, written
                    // before posting like the type 7 time.
                    editor.putLong("battery_alert_show_time", System.currentTimeMillis());
                    showNotifications(18, notificationManager, e);
                    count_battery_alert_notification_today = sp.getInt("count_battery_alert_notification_today", 0);
                    day_battery_alert_notification = sp.getInt("day_battery_alert_notification", 0);
                    if (day_battery_alert_notification == 0 || day_battery_alert_notification != day_today) {
                        day_battery_alert_notification = day_today;
                        count_battery_alert_notification_today = 0;
                    }
                    count_battery_alert_notification_today++;
                    editor.putInt("count_battery_alert_notification_today", count_battery_alert_notification_today);
                    editor.putInt("day_battery_alert_notification", day_battery_alert_notification);

                    editor.putLong("notify_batteryalert_showtime_toserver", e.fromNotifyShowTime);
                    editor.putString("notify_batteryalert_desc_toserver", e.fromNotifyType);
                    editor.putString("notify_batteryalert_extra_toserver", "fromBatteryAlertCheck");
                }
                break;
                // An unknown type posts nothing, but the code after the switch still increments
                // the global count and moves last_time_showNotification. It therefore uses up part
                // of the daily cap and restarts the two-hour gap.
                default:
                    break;
            }
            // Uses the same reset-then-increment as the per-type counters. With limitCount 3, the
            // third show today stores 3, and isWithinDailyLimit then blocks further warnings until
            // the day changes.
            if (day_control_notification == 0 || day_control_notification != day_today) {
                day_control_notification = day_today;
                count_today_notification = 0;
            }
            count_today_notification++;
            editor.putInt("day_control_notification", day_control_notification);
            editor.putInt("count_today_notification", count_today_notification);
            // type_hasShowed_notification and notify_typeDesc keep the type and description of the
            // latest warning only.
            editor.putInt("type_hasShowed_notification", e.type);
            // last_time_showNotification is the start point for isIntervalPassed's two-hour gap.
            // It is stored in millis, while fromNotifyShowTime is in seconds.
            editor.putLong("last_time_showNotification", System.currentTimeMillis());
            editor.putString("notify_typeDesc", e.fromNotifyType);
            // commit writes synchronously on the calling thread, inside the synchronized method.
            editor.commit();
        } catch (Exception ex) {
            // Any exception lands here, including a NumberFormatException from the Fahrenheit
            // parse. None of the editor's changes are saved.
            return false;
        }
        return true;
    }

}
