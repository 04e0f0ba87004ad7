/*
 * Declares the abstract shape of a notification action, with an icon, title, intent, extras, a
 * generated-replies flag and two remote-input arrays, plus a factory that builds one from those
 * values.
 */
package unnamed;

import android.app.PendingIntent;
import android.os.Bundle;

public class NotificationActions {

    public abstract static class Action {
        public abstract int getIcon();
        public abstract CharSequence getTitle();
        public abstract PendingIntent getActionIntent();
        public abstract Bundle getExtras();
        public abstract boolean getAllowGeneratedReplies();
        public abstract RemoteInputCompat.RemoteInput2[] getRemoteInputs();
        public abstract RemoteInputCompat.RemoteInput2[] getDataOnlyRemoteInputs();

        public interface ActionFactory {
            /**
             * Takes the same values as the getters, with the generated-replies flag last.
             */
            Action build(int icon, CharSequence title, PendingIntent actionIntent,
                    Bundle extras, RemoteInputCompat.RemoteInput2[] remoteInputs,
                    RemoteInputCompat.RemoteInput2[] dataRemoteInputs, boolean allowGeneratedReplies);
        }
    }

}
