/*
 * Opens SQLite databases in the app's databases directory and keeps the open handles in a map
 * keyed by name. The singleton opens "lionigoredb" at version 1 during construction. A database
 * file that already exists is opened directly read-write. A missing file is created through
 * SQLiteOpenHelper, which runs onCreate to build the userigorelist and junkwhitelist tables. dbDir
 * is static and set by the DbHelper constructor, so databaseExists depends on a helper having been
 * built first.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class InternalDbManager {

    private static InternalDbManager instance;
    private static String dbDir = "";
    private Context context = null;
    private static String TAG = "InternalDbManager";
    private Map<String, SQLiteDatabase> databases = new HashMap<String, SQLiteDatabase>();

    /**
     * Only the context from the first call is kept; later calls return the same instance and
     * ignore their argument.
     */
    public static synchronized InternalDbManager getInstance(Context context) {
        if (instance == null) {
            instance = new InternalDbManager(context);
        }
        return instance;
    }

    public InternalDbManager(Context context) {
        this.context = context;
        initdb(this.context, "lionigoredb", 1);
    }

    /**
     * Returns null for a name never initialized or whose opening failed.
     */
    public SQLiteDatabase getdb(String dbname) {
        if (databases.get(dbname) != null) {
            return databases.get(dbname);
        }
        return null;
    }

    /**
     * Exceptions while opening are swallowed, and no map entry is added. Calling again with the
     * same name replaces the stored handle.
     */
    public void initdb(Context context, String dbname, int version) {
        DbHelper helper = new DbHelper(context, dbname, version);
        SQLiteDatabase writableSTDB = null;
        try {
            if (helper.databaseExists(dbname)) {
                writableSTDB = helper.openDataBase(dbname);
            } else {
                writableSTDB = helper.getWritableDatabase();
            }
        } catch (Exception e) {
        }
        if (writableSTDB != null) {
            databases.put(dbname, writableSTDB);
        }
    }

    public class DbHelper extends SQLiteOpenHelper {

        public int version = -1;

        public DbHelper(Context context, String name, int version) {
            super(context, name, null, version);
            // Shared by every helper. With a dataDir of /data/data/<pkg> it becomes
            // /data/data/<pkg>/databases/.
            dbDir = context.getApplicationInfo().dataDir + "/databases/";
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // UNIQUE ON CONFLICT REPLACE means inserting an existing pkgname replaces the old row,
            // so each package has at most one row.
            db.execSQL("CREATE TABLE IF NOT EXISTS userigorelist (" +
                    "id INTEGER PRIMARY KEY autoincrement, " +
                    "pkgname varchar" + " NOT NULL, " +
                    "state INTEGER NOT NULL, " +
                    "UNIQUE (pkgname) ON CONFLICT REPLACE);");
            db.execSQL("CREATE TABLE IF NOT EXISTS junkwhitelist ( _id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, " +
                    "name VARCHAR( 255 ),  " +
                    "package  VARCHAR( 255 ),  " +
                    "descript VARCHAR( 255 ),  " +
                    " patch  VARCHAR( 255 ), " +
                    "type  INTEGER );");
        }

        private boolean databaseExists(String dbName) {
            File dbFile = new File(dbDir + dbName);
            return dbFile.exists();
        }

        /**
         * Opening by path skips SQLiteOpenHelper, so onCreate and onUpgrade never run for a file
         * that already exists.
         */
        public synchronized SQLiteDatabase openDataBase(String dbName) {
            return SQLiteDatabase.openDatabase(dbDir + dbName, null, SQLiteDatabase.OPEN_READWRITE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // The CREATE IF NOT EXISTS statements let an upgrade add any missing tables without
            // touching existing ones. The upgrade then drops Pwhitelist.
            db.execSQL("CREATE TABLE IF NOT EXISTS userigorelist (" +
                    "id INTEGER PRIMARY KEY autoincrement, " +
                    "pkgname varchar" + " NOT NULL, " +
                    "state INTEGER NOT NULL, " +
                    "UNIQUE (pkgname) ON CONFLICT REPLACE);");
            db.execSQL("CREATE TABLE IF NOT EXISTS junkwhitelist ( _id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, " +
                    "name VARCHAR( 255 ),  " +
                    "package  VARCHAR( 255 ),  " +
                    "descript VARCHAR( 255 ),  " +
                    " patch  VARCHAR( 255 ), " +
                    "type  INTEGER );");
            db.execSQL("DROP TABLE IF EXISTS Pwhitelist;");
        }
    }
}
