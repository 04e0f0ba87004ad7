package unnamed;

import android.database.sqlite.SQLiteDatabase;

/**
 * DAO type 3 of ItemDaoFactory: a plain table of content rows, created with the other tables.
 */
public class ItemTable extends BaseDao<ContentItem> {

    @Override
    public void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS item_table (content TEXT)");
    }
}
