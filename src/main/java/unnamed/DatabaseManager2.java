package unnamed;

import android.content.Context;

public class DatabaseManager2 {
	private NotificationDbHelper dbHelper;
	private static DatabaseManager2 singleton;
	
	/**
	 * Only the first call creates the singleton, and later contexts are ignored. instance()
	 * returns null until this runs.
	 */
	public static void init(Context context) {
		if(singleton == null) {
			singleton = new DatabaseManager2(context);
		}
	}
	public static DatabaseManager2 instance() {
		return singleton;
	}
	private DatabaseManager2(Context context) {
		// Raising the version number 5 makes SQLiteOpenHelper call onUpgrade on existing
		// databases.
		dbHelper = new NotificationDbHelper(context, "notifications.db", null, 5);
	}
	
	public NotificationDbHelper getDBHelper() {
		return dbHelper;
	}
}
