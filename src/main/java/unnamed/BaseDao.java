package unnamed;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashSet;
import java.util.Set;

public abstract class BaseDao<E> implements ItemDao<E> {

    /**
     * One helper is shared by all DAOs and serves as their lock. NotificationDbManager.init must run
     * before this class loads, or instance() returns null here.
     */
    protected static SQLiteOpenHelper dbHelper;
    private static Set<BaseDao> openInstances = new HashSet<BaseDao>();
    private static int openCount;

    static {
        dbHelper = NotificationDbManager.instance().getDBHelper();
    }

    protected SQLiteDatabase database;

    public boolean isOpen() {
        return (database != null && database.isOpen());
    }

    /**
     * The database is closed only when openCount is zero, and openCount never goes below zero.
     */
    public void close() {
        openInstances.remove(this);
        if (openCount > 0)
            openCount--;
        if (isOpen() && openCount == 0)
            database.close();
    }
}
