/*
 * Creates the notifications database schema. It asks ItemDaoFactory for the DAOs of types 1 to 4
 * and lets each create its table; a failing table is logged while the rest are still attempted. An
 * upgrade reruns the same creation and drops nothing here.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class NotificationDbHelper extends SQLiteOpenHelper {
    private static final String TAG = "aro";

    private int[] daoTypes = new int[] {
            1,
            2,
            3,
            4,
    };
    
	public NotificationDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	    for (int i = 0; i < daoTypes.length; i++) {
    	    ItemDao itemDao = ItemDaoFactory.getInstance().createItemDao(daoTypes[i]);
    	    try {
    	        itemDao.createTable(db);
    	    } catch (Exception e) {
    	        e.printStackTrace();
    	    }
	    }
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	    onCreate(db);
	}
}
