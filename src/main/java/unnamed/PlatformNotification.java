/*
 * Builds a framework Notification from a template notification plus separately passed fields. The
 * constructor copies everything into a Notification.Builder, and actions can then be added through
 * NotificationCompatHelper. build() attaches the extras, builds the notification, swaps in any
 * custom views, and silences notifications according to groupAlertMode. getBuilder exposes the
 * same builder, so changes made through it before build() are included.
 */
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.RemoteViews;

import java.util.ArrayList;

class PlatformNotification {
    public static class BuilderImpl implements ActionListener, NotificationBuilderHolder {
        private Notification.Builder builder;
        private Bundle               extras;

        private RemoteViews contentView;
        private RemoteViews bigContentView;
        private RemoteViews headsUpContentView;

        private int groupAlertMode;

        public BuilderImpl(Context context, Notification n,
                           CharSequence title, CharSequence text, CharSequence info, RemoteViews tickerView, int number,
                           PendingIntent contentIntent, PendingIntent fullScreenIntent, Bitmap largeIcon, int progressMax, int progress,
                           boolean progressIndeterminate, boolean showWhen, boolean useChronometer, int priority,
                           CharSequence subText, boolean localOnly, String category, ArrayList<String> people,
                           Bundle extras, int color, int visibility, Notification publicVersion, String group,
                           boolean groupSummary, String sortKey,RemoteViews contentView,
                           RemoteViews bigContentView,RemoteViews headsUpContentView,int groupAlertMode) {
            // Flag bits become booleans, e.g. flags with FLAG_ONGOING_EVENT set give
            // setOngoing(true); FLAG_HIGH_PRIORITY decides whether the full-screen intent is
            // treated as high priority.
            builder = new Notification.Builder(context)
                    .setWhen(n.when)
                    .setShowWhen(showWhen)
                    .setSmallIcon(n.icon, n.iconLevel)
                    .setContent(n.contentView)
                    .setTicker(n.tickerText, tickerView)
                    .setSound(n.sound, n.audioStreamType)
                    .setVibrate(n.vibrate)
                    .setLights(n.ledARGB, n.ledOnMS, n.ledOffMS)
                    .setOngoing((n.flags & Notification.FLAG_ONGOING_EVENT) != 0)
                    .setOnlyAlertOnce((n.flags & Notification.FLAG_ONLY_ALERT_ONCE) != 0)
                    .setAutoCancel((n.flags & Notification.FLAG_AUTO_CANCEL) != 0)
                    .setDefaults(n.defaults)
                    .setContentTitle(title)
                    .setContentText(text)
                    .setSubText(subText)
                    .setContentInfo(info)
                    .setContentIntent(contentIntent)
                    .setDeleteIntent(n.deleteIntent)
                    .setFullScreenIntent(fullScreenIntent, (n.flags & Notification.FLAG_HIGH_PRIORITY) != 0)
                    .setLargeIcon(largeIcon)
                    .setNumber(number)
                    .setUsesChronometer(useChronometer)
                    .setPriority(priority)
                    .setProgress(progressMax, progress, progressIndeterminate)
                    .setLocalOnly(localOnly)
                    .setGroup(group)
                    .setGroupSummary(groupSummary)
                    .setSortKey(sortKey)
                    .setCategory(category)
                    .setColor(color)
                    .setVisibility(visibility)
                    .setPublicVersion(publicVersion);

            // Mappings are copied into a fresh Bundle, so a null extras argument yields an empty
            // bundle.
            this.extras = new Bundle();
            if (extras != null) {
                this.extras.putAll(extras);
            }

            // people must not be null; an empty list adds no one.
            for (String person : people) {
                builder.addPerson(person);
            }
            // Custom views are kept aside and put onto the built notification in build(); a null
            // view leaves whatever the builder produced.
            this.contentView = contentView;
            this.bigContentView = bigContentView;
            this.headsUpContentView = headsUpContentView;
            this.groupAlertMode = groupAlertMode;
        }

        @Override
        public void addAction(NotificationActions.Action action) {
            NotificationCompatHelper.addAction(builder, action);
        }

        @Override
        public Notification.Builder getBuilder() {
            return builder;
        }

        @Override
        public Notification build() {
            // Extras are set just before building, so they are applied even when the builder was
            // changed through getBuilder.
            builder.setExtras(extras);

            Notification n = builder.build();

            if (contentView != null) {
                n.contentView = contentView;
            }

            if (bigContentView != null) {
                n.bigContentView = bigContentView;
            }

            if (headsUpContentView != null) {
                n.headsUpContentView = headsUpContentView;
            }

            // 0: every notification alerts, 1: only the group summary alerts, 2: only the children alert
            if (groupAlertMode != 0) {
                // For example, with mode 2 a grouped summary loses its sound and vibration while
                // its children keep theirs; with mode 1 it is the reverse. Notifications without a
                // group are never changed.
                if (n.getGroup() != null && (n.flags & Notification.FLAG_GROUP_SUMMARY) != 0
                        && groupAlertMode == 2) {
                    stripSoundAndVibration(n);
                }
                if (n.getGroup() != null && (n.flags & Notification.FLAG_GROUP_SUMMARY) == 0
                        && groupAlertMode == 1) {
                    stripSoundAndVibration(n);
                }
            }
            return n;

        }
        /**
         * Besides clearing the explicit sound and vibration pattern, the DEFAULT_SOUND and
         * DEFAULT_VIBRATE bits are cleared so the system defaults cannot bring them back; lights
         * are left as they were.
         */
        private void stripSoundAndVibration(Notification n) {
            n.sound = null;
            n.vibrate = null;
            n.defaults &= ~Notification.DEFAULT_SOUND;
            n.defaults &= ~Notification.DEFAULT_VIBRATE;
        }
    }
}
