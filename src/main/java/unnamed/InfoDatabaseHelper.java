package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's info database; holds the "gamepackages" table of package names known to be games,
 * and the per-app usage statistics (usage time, last launch time) in "lion_prostats", with
 * "lion_prostats_high_version" read from API 21 on.
 */
public class InfoDatabaseHelper extends SQLiteOpenHelper {
    private static InfoDatabaseHelper instance;

    public InfoDatabaseHelper(Context context, String name) {
        super(context, name, null, 1);
    }

    /** The shared helper on the "info" database. */
    public static synchronized InfoDatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new InfoDatabaseHelper(context.getApplicationContext(), "info");
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS gamepackages (package TEXT PRIMARY KEY)");
        db.execSQL("CREATE TABLE IF NOT EXISTS lion_prostats (pkgname TEXT, usagetime INTEGER, lastlaunchtime INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS lion_prostats_high_version (pkgname TEXT, usagetime INTEGER, lastlaunchtime INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
