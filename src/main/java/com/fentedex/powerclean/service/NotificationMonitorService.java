package com.fentedex.powerclean.service;

import android.content.Context;
import android.content.Intent;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.fentedex.powerclean.ApplicationEx;

import java.util.ArrayList;
import java.util.List;

import unnamed.NotificationDbManager;
import unnamed.NotificationItem;
import unnamed.QuietNotificationTable;
import unnamed.QuietPreferences;
import unnamed.QuietTime;

/**
 * Notification listener: sees posted notifications, for quiet notifications and the charge screen.
 * With quiet notifications on, a clearable notification of a quiet app posted inside the quiet
 * time is stored in the quiet notification table and taken off the status bar.
 */
public class NotificationMonitorService extends NotificationListenerService {

    /** Sent after a notification was held back, so open screens reload. */
    public static final String ACTION_GET_NOTIFICATION_COMPLETE = "com.fentedex.powerclean.ACTION_GET_NOTIFICATION_COMPLETE";

    /** The notifications posted and not yet removed. */
    public static final List<StatusBarNotification> notifications = new ArrayList<StatusBarNotification>();

    @Override
    public void onCreate() {
        super.onCreate();
        NotificationDbManager.init(getApplicationContext());
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        notifications.add(sbn);
        if (!sbn.isClearable() || !QuietPreferences.getPreference(this).getBoolean("quiet_notifications_switch", false)
                || !getQuietPackages(this).contains(sbn.getPackageName())
                || !QuietTime.isQuietAt(this, System.currentTimeMillis())) {
            return;
        }
        // One with neither title nor text has nothing to list, so it stays in the status bar.
        NotificationItem item = QuietNotificationTable.encloseNotificationforDB(sbn);
        if (item == null) {
            return;
        }
        new QuietNotificationTable().saveItem(item);
        cancelNotification(sbn.getKey());
        sendBroadcast(new Intent(ACTION_GET_NOTIFICATION_COMPLETE));
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        for (int i = notifications.size() - 1; i >= 0; i--) {
            if (notifications.get(i).getKey().equals(sbn.getKey())) {
                notifications.remove(i);
            }
        }
    }

    /**
     * The apps whose notifications are held back: the filter dialog's choice once saved. Before
     * that, the black list QuietNotificationManager saved: every listed app but the white-listed
     * (allowed) ones such as messaging and phone.
     */
    public static List<String> getQuietPackages(Context context) {
        String saved = ApplicationEx.getInstance().getGlobalSettingPreference().getString("notification_filter_app", null);
        if (saved == null) {
            saved = QuietPreferences.getBlackList(context);
        }
        List<String> packages = new ArrayList<String>();
        for (String pkg : saved.split(",")) {
            if (pkg.length() > 0) {
                packages.add(pkg);
            }
        }
        return packages;
    }
}
