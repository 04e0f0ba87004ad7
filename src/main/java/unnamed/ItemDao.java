/*
 * Contract for DAOs that create their own table in a given SQLite database.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

public interface ItemDao<E> {
    void createTable(SQLiteDatabase db);
}
