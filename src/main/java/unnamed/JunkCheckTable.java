/*
 * Stores content strings with an integer type in junk_clean_check_table and reads, inserts and
 * deletes them. Every access locks on dbHelper and reassigns the shared database field. Each write
 * runs in its own transaction that commits only if no exception occurs before
 * setTransactionSuccessful, and exceptions are swallowed, so a failed call changes nothing and
 * reports nothing.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class JunkCheckTable extends BaseDao<ContentTypeItem> {

	public JunkCheckTable() {
	}

	@Override
	public void createTable(SQLiteDatabase db) {
		db.beginTransaction();
		db.execSQL("CREATE TABLE IF NOT EXISTS junk_clean_check_table (content TEXT, type INT)");
		db.setTransactionSuccessful();
		db.endTransaction();
	}

	/**
	 * Returns the rows in table order; if reading fails part way, the rows read so far are
	 * returned.
	 */
	public List<ContentTypeItem> findAllItems() {
		List<ContentTypeItem> list = new ArrayList<ContentTypeItem>();
		synchronized (dbHelper) {
			Cursor cursor = null;
			try {
				database = dbHelper.getReadableDatabase();
				cursor = database.rawQuery("select * from junk_clean_check_table", null);
				if (cursor != null) {
					while (cursor.moveToNext()) {
						ContentTypeItem item = new ContentTypeItem();
						item.setContent(cursor.getString(cursor.getColumnIndex("content")));
						item.setType(cursor.getInt(cursor.getColumnIndex("type")));
						list.add(item);
					}
				}
			} catch (Exception e) {
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			return list;
		}
	}

	/**
	 * The table has no key, so saving the same content twice stores two rows.
	 */
	public void saveItem(ContentTypeItem item) {
		synchronized (dbHelper) {
			database = dbHelper.getWritableDatabase();
			database.beginTransaction();
			try {
				ContentValues values = new ContentValues();
				values.put("content", item.getContent());
				values.put("type", item.getType());
				database.insert("junk_clean_check_table", null, values);
				database.setTransactionSuccessful();
			} catch (Exception e) {
			} finally {
				database.endTransaction();
			}
		}
	}

	public void deleteItem(ContentTypeItem item) {
		synchronized (dbHelper) {
			database = dbHelper.getWritableDatabase();
			database.beginTransaction();
			try {
				// Removes every row with this content, whatever its type.
				database.delete("junk_clean_check_table", "content = ?", new String[] { item.getContent() });
				database.setTransactionSuccessful();
			} catch (Exception e) {
			} finally {
				database.endTransaction();
			}
		}
	}

	public void deleteAll(int type) {
		StringBuilder sql = new StringBuilder();
		sql.append("DELETE FROM ").append("junk_clean_check_table").append(" WHERE ");
		// The argument is mapped to a stored type: 0 to 0, 2 to 1 and 3 to 2.
		switch (type) {
			case 0:
				sql.append("type").append(" = ").append("0");
				break;
			case 2:
				sql.append("type").append(" = ").append("1");
				break;
			case 3:
				sql.append("type").append(" = ").append("2");
				break;
		}
		synchronized (dbHelper) {
			database = dbHelper.getWritableDatabase();
			database.beginTransaction();
			try {
				database.execSQL(sql.toString());
				database.setTransactionSuccessful();
			} catch (Exception e) {
			} finally {
				database.endTransaction();
			}
		}
	}

}
