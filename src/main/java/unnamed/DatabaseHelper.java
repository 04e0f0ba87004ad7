/*
 * Creates and upgrades a SQLite database at schema version 4 that holds a key/value table, named
 * from ProviderContract, and an event table. A fresh install gets both tables through onCreate,
 * while an upgrade only adds the event table.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String DB_NAME;
    static {
        DB_NAME = RequestParams.asciiToString(RequestParams.listToString(RequestParams.codeSeq37));
    }
    public DatabaseHelper(Context context) {
        super(context, DB_NAME, null, 4);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTable(db);
        createEventTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrades from versions 1, 2 or 3 add the event table, and IF NOT EXISTS makes this
        // harmless if it is already there; any other old version changes nothing.
        switch (oldVersion) {
            case 1:
            case 2:
            case 3:
                createEventTable(db);
                break;
            default:
                break;
        }
    }

    /**
     * 创建本地SQL存储数据表
     */
    private void createTable(SQLiteDatabase db) {
        // The value and type columns are declared without a type, so SQLite keeps whatever type
        // each insert supplies.
        db.execSQL(String.format("CREATE TABLE IF NOT EXISTS %s(%s INTEGER PRIMARY KEY AUTOINCREMENT,%s VARCHAR NOT NULL,%s,%s);"
                , ProviderContract.TABLE_NAME, ProviderContract.COLUMN_ID, ProviderContract.COLUMN_KEY, ProviderContract.COLUMN_VALUE, ProviderContract.COLUMN_TYPE));
    }

      /**
     * 创建本地SQL存储事件表
     */
    private void createEventTable(SQLiteDatabase db) {
        db.execSQL(String.format("CREATE TABLE IF NOT EXISTS %s(%s INTEGER PRIMARY KEY AUTOINCREMENT,%s VARCHAR NOT NULL,%s,%s,%s,%s,%s);"
                , "event_data218", "_id218", "name218", "start_time218", "timing218"
                , "send218", "param218", "type218"));
    }
}
