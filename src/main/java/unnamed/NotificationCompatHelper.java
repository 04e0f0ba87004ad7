/*
 * Bridges the app's own notification action and builder types to the platform Notification API.
 * addAction turns a compat action into a platform Notification.Action, copying its remote inputs
 * and extras and storing the allow-generated-replies flag under a support key. getAction reverses
 * this and reads that key back. CompatBuilder's constructor copies an existing Notification plus
 * explicit arguments into a platform builder and collects extras separately. build then applies
 * those extras and any custom RemoteViews, and silences sound and vibration by group role.
 */
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.RemoteInput;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.RemoteViews;

import java.util.ArrayList;

class NotificationCompatHelper {

    public static void addAction(Notification.Builder b, NotificationActions.Action action) {
        Notification.Action.Builder builder = new Notification.Action.Builder(
                action.getIcon(), action.getTitle(), action.getActionIntent());
        // Remote inputs are converted only when present; a null array adds none.
        if (action.getRemoteInputs() != null) {
            RemoteInput[] remoteInputs = RemoteInputConverter.toRemoteInputs(action.getRemoteInputs());
            for (RemoteInput remoteInput : remoteInputs) {
                builder.addRemoteInput(remoteInput);
            }
        }
        Bundle extras;
        // Extras are copied into a new Bundle, so adding the generated-replies key leaves the
        // action's own Bundle unchanged.
        if (action.getExtras() != null) {
            extras = new Bundle(action.getExtras());
        } else {
            extras = new Bundle();
        }
        // toCompatAction reads this same key back, so the flag survives a round trip through a
        // platform action.
        extras.putBoolean("android.support.allowGeneratedReplies", action.getAllowGeneratedReplies());
        builder.addExtras(extras);
        b.addAction(builder.build());
    }

    /**
     * n.actions must be non-null and actionIndex must lie within it; otherwise the array access
     * throws.
     */
    public static NotificationActions.Action getAction(Notification n, int actionIndex, NotificationActions.Action.ActionFactory actionFactory,
                                                       RemoteInputCompat.RemoteInput2.Factory remoteInputFactory) {
        return toCompatAction(n.actions[actionIndex], actionFactory, remoteInputFactory);
    }

    private static NotificationActions.Action toCompatAction(Notification.Action action,
                                                             NotificationActions.Action.ActionFactory actionFactory,
                                                             RemoteInputCompat.RemoteInput2.Factory remoteInputFactory) {

        RemoteInputCompat.RemoteInput2[] remoteInputs = RemoteInputConverter.fromRemoteInputs(
                action.getRemoteInputs(), remoteInputFactory);
        // A missing key reads as false, the Bundle default for booleans.
        boolean allowGeneratedReplies = action.getExtras().getBoolean(
                "android.support.allowGeneratedReplies");

        // The action's whole extras Bundle, including the generated-replies key, is passed on to
        // the factory.
        return actionFactory.build(action.icon, action.title, action.actionIntent,
                action.getExtras(), remoteInputs, null, allowGeneratedReplies);
    }

    /**
     * Holds the platform builder plus the state that has to be applied at build time rather than
     * in the constructor chain.
     */
    public static class CompatBuilder implements ActionListener, NotificationBuilderHolder {
        private Notification.Builder builder;
        private Bundle extras;
        private int groupAlertBehavior;
        private RemoteViews contentView;
        private RemoteViews bigContentView;

        public CompatBuilder(Context context, Notification n,
                             CharSequence contentTitle, CharSequence contentText, CharSequence contentInfo,
                             RemoteViews tickerView, int number, PendingIntent contentIntent,
                             PendingIntent fullScreenIntent, Bitmap largeIcon, int progressMax,
                             int progress, boolean progressIndeterminate, boolean showWhen,
                             boolean useChronometer, int priority, CharSequence subText, boolean localOnly,
                             ArrayList<String> people, Bundle extras, String groupKey, boolean groupSummary,
                             String sortKey, RemoteViews contentView, RemoteViews bigContentView, int groupAlertBehavior) {

            // Sound, vibration, lights, the delete intent and the flags come from n. Titles,
            // intents, progress and grouping come from the explicit arguments. Each flag test,
            // such as (n.flags & FLAG_AUTO_CANCEL) != 0, turns one bit of n.flags into the boolean
            // its setter takes.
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
                    .setContentTitle(contentTitle)
                    .setContentText(contentText)
                    .setSubText(subText)
                    .setContentInfo(contentInfo)
                    .setContentIntent(contentIntent)
                    .setDeleteIntent(n.deleteIntent)
                    .setFullScreenIntent(fullScreenIntent, (n.flags & Notification.FLAG_HIGH_PRIORITY) != 0)
                    .setLargeIcon(largeIcon)
                    .setNumber(number)
                    .setUsesChronometer(useChronometer)
                    .setPriority(priority)
                    .setProgress(progressMax, progress, progressIndeterminate)
                    .setLocalOnly(localOnly)
                    .setGroup(groupKey)
                    .setGroupSummary(groupSummary)
                    .setSortKey(sortKey);
            // Extras are copied into a fresh Bundle, so later additions here do not alter the
            // caller's Bundle; a null argument leaves it empty.
            this.extras = new Bundle();
            if (extras != null) {
                this.extras.putAll(extras);
            }
            // People are stored under android.people only when the list has entries; a null or
            // empty list adds no key.
            if (people != null && !people.isEmpty()) {
                this.extras.putStringArray("android.people", people.toArray(new String[people.size()]));
            }
            this.contentView = contentView;
            this.bigContentView = bigContentView;
            this.groupAlertBehavior = groupAlertBehavior;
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
            // Extras, including any people entry, reach the builder only here, after all actions
            // have been added.
            builder.setExtras(extras);
            Notification notification = builder.build();
            // Custom views are assigned to the built Notification afterwards, replacing whatever
            // the builder produced, and only when they are non-null.
            if (contentView != null) {
                notification.contentView = contentView;
            }
            if (bigContentView != null) {
                notification.bigContentView = bigContentView;
            }
            // 0: alert for all, 1: alert for summary only, 2: alert for children only
            if (groupAlertBehavior != 0) {
                // With behaviour 2, a group summary is silenced so that only its children alert.
                // For example, a notification with a group key and FLAG_GROUP_SUMMARY set loses
                // its sound and vibration.
                if (notification.getGroup() != null
                        && (notification.flags & Notification.FLAG_GROUP_SUMMARY) != 0
                        && groupAlertBehavior == 2) {
                    clearSoundAndVibrate(notification);
                }
                // With behaviour 1, children (group set, summary flag clear) are silenced. A
                // notification without a group is never silenced by either test.
                if (notification.getGroup() != null
                        && (notification.flags & Notification.FLAG_GROUP_SUMMARY) == 0
                        && groupAlertBehavior == 1) {
                    clearSoundAndVibrate(notification);
                }
            }
            return notification;
        }

        /**
         * Clears both the explicit sound and vibration values and the matching default bits, since
         * either one alone would still produce an alert.
         */
        private void clearSoundAndVibrate(Notification notification) {
            notification.sound = null;
            notification.vibrate = null;
            //noinspection deprecation
            notification.defaults &= ~Notification.DEFAULT_SOUND;
            //noinspection deprecation
            notification.defaults &= ~Notification.DEFAULT_VIBRATE;
        }
    }
}
