package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens the app's built-in databases by name, once each. The built-in whitelist database holds
 * the Pwhitelist table; it is created empty when the app has none yet.
 */
public class DatabaseManager {

    private Context context;
    private Map<String, SQLiteDatabase> databases = new HashMap<String, SQLiteDatabase>();

    public DatabaseManager(Context context) {
        this.context = context;
    }

    /**
     * The database of this name, opened read-write; null when it cannot be opened.
     */
    public synchronized SQLiteDatabase getDatabase(String name) {
        SQLiteDatabase db = databases.get(name);
        if (db != null) {
            return db;
        }
        try {
            db = context.openOrCreateDatabase(name, Context.MODE_PRIVATE, null);
            db.execSQL("CREATE TABLE IF NOT EXISTS Pwhitelist (id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "Package_Name VARCHAR(255) NOT NULL, IsUserList INTEGER DEFAULT 0)");
            databases.put(name, db);
        } catch (Exception e) {
            db = null;
        }
        return db;
    }
}
