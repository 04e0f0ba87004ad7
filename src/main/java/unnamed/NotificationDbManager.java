/*
 * Holds the single NotificationDbHelper for notifications.db at schema version 5. init must run
 * before instance() is used, and later init calls keep the first helper. The helper opens the
 * database on its first readable or writable request.
 */
package unnamed;

import android.content.Context;

public class NotificationDbManager {
	private NotificationDbHelper dbHelper;
	private static NotificationDbManager singleton;
	
	public static void init(Context context) {
		if(singleton == null) {
			singleton = new NotificationDbManager(context);
		}
	}
	public static NotificationDbManager instance() {
		return singleton;
	}
	private NotificationDbManager(Context context) {
		dbHelper = new NotificationDbHelper(context, "notifications.db", null, 5);
	}
	
	public NotificationDbHelper getDBHelper() {
		return dbHelper;
	}
}
