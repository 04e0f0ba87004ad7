package com.fentedex.powerclean.service;

import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import java.util.ArrayList;
import java.util.List;

/** Notification listener: sees posted notifications, for quiet notifications and the charge screen. */
public class NotificationMonitorService extends NotificationListenerService {

    /** The notifications posted and not yet removed. */
    public static final List<StatusBarNotification> notifications = new ArrayList<StatusBarNotification>();

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        notifications.add(sbn);
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        for (int i = notifications.size() - 1; i >= 0; i--) {
            if (notifications.get(i).getKey().equals(sbn.getKey())) {
                notifications.remove(i);
            }
        }
    }
}
