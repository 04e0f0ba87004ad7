/*
 * Creates network_protect_table, keyed by package name, with a required clean count plus optional
 * maximum download speed and last boost time.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

public class NetworkProtectTable extends BaseDao<Object> {

	@Override
	public void createTable(SQLiteDatabase db) {
		db.beginTransaction();
		db.execSQL("CREATE TABLE IF NOT EXISTS network_protect_table (PNAME TEXT PRIMARY KEY NOT NULL ,clean_times INTEGER NOT NULL ,MAX_DOWNLOAD_SPEED INTEGER,LAST_BOOST_TIME INTEGER)");
		db.setTransactionSuccessful();
		db.endTransaction();
	}
}
