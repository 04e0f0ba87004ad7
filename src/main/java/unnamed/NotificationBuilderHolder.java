/*
 * Contract for objects that expose an Android Notification.Builder and a build method returning a
 * Notification.
 */
package unnamed;

import android.app.Notification;

public interface NotificationBuilderHolder {
    Notification build();

    Notification.Builder getBuilder();
}
