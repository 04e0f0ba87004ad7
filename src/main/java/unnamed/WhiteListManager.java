/*
 * Keeps the package sets that make up a whitelist, plus a junk-file whitelist, backed by two
 * SQLite databases: ignoreDb from DatabaseManager and userDb from InternalDbManager. getInstance
 * stores the context before constructing, because both the dbHelper initializer and the
 * constructor read appContext. The constructor loads the built-in, system, no-show, user-ignored
 * and user-unignored sets into memory once. Changes arrive as EventBus async events after
 * Register, or as direct calls; these write the userigorelist or junkwhitelist table and, for
 * package entries, update the in-memory sets. Most public methods lock on the instance, and
 * database errors are swallowed.
 */
package unnamed;

import de.greenrobot.event.EventBus;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class WhiteListManager {
    /**
     * Static and written only by getInstance just before construction; the dbHelper field
     * initializer and the constructor both depend on it.
     */
    private static Context appContext;
    SQLiteDatabase ignoreDb = null;
    SQLiteDatabase userDb = null;
    /**
     * Packages from rows of the Pwhitelist table in ignoreDb whose IsUserList is not "1", loaded
     * once by the constructor.
     */
    private Set < String > liondefPkgs = new HashSet <> ();
    private Set < String > sysPkgs = new HashSet <> ();
    private Set < String > noShowPkgs = new HashSet <> ();
    /**
     * Mirrors rows with state 1 in userigorelist. IgnoreUserPkgAdd and UnIgnoreUserPkgAdd each
     * move a package from one of these two sets to the other, so a package is in at most one of
     * them.
     */
    private Set < String > userIgnorePkgs = new HashSet <> ();
    /**
     * Mirrors rows with state 2 in userigorelist.
     */
    private Set < String > userUnignorePkgs = new HashSet <> ();
    /**
     * Cursor shared by several query methods; each of them assigns and closes it while holding the
     * instance lock.
     */
    private Cursor cursor = null;
    String whiteListTag = "WhiteList";
    private static WhiteListManager instance = null;

    /**
     * Field initializers run before the constructor body, so appContext must already be set when
     * this runs.
     */
    DatabaseManager dbHelper = new DatabaseManager(appContext);

    public WhiteListManager() {
        //init system and user ignorlist which already ignored
        this.ignoreDb = dbHelper.getDatabase(
            "ignoreliondefdb"
        ); //retrive system ignore database
        this.userDb = InternalDbManager.getInstance(appContext)
            .getdb("lionigoredb"); //retrive user ignore database

        // Replaced by the set that IgnoreListManager returns; the launcher package is then added
        // to it.
        this.noShowPkgs =
            IgnoreListManager.getIgnore_NoShow_Pkg(); //get system package which don't need to show

        //set launcher package don't need to show
        String lanPkg = MemoryCleaner.getLauncherPackageName(appContext);
        // When no launcher package is found, no launcher entry is added.
        if (null != lanPkg) {
            this.noShowPkgs.add(lanPkg);
        }
        // These loads must run after both databases are fetched, because they query ignoreDb and
        // userDb; with a null database each load yields an empty set.
        this.liondefPkgs = getIgnoreLiondefPkg(); //get ignore package from the built-in definition
        this.sysPkgs = IgnoreListManager.getIgnoreSysPkg(appContext); //get system ingorelist pkg
        this.userIgnorePkgs = getIgnoreUserPkgSet();
        this.userUnignorePkgs = getUnIgnoreUserPkgSet();
    }

    public synchronized List < String > getCurwhiteList() {
        List < String > result = new ArrayList < String > ();
        try {
            // Union first, then subtract. Example: user-ignored {a}, built-in {b}, system {b, c}
            // and unignored {c} give [a, b, b]. Duplicates survive because the result is a list,
            // while removeAll drops every copy of c.
            result.addAll(this.userIgnorePkgs);
            result.addAll(this.liondefPkgs);
            result.addAll(this.sysPkgs);
            result.removeAll(this.userUnignorePkgs);
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * Class-level lock. The context is stored only when the instance is first created.
     */
    public synchronized static WhiteListManager getInstance(Context context) {
        if (instance == null) {
            appContext = context;
            instance = new WhiteListManager();

        }
        return instance;
    }

    /**
     * The onEventAsync handlers below receive events only after this has been called.
     */
    public void Register() {
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    public void unRegister() {
        // Clears the static instance, so the next getInstance builds a new object and reloads
        // every set from the databases.
        instance = null;
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    public synchronized void IgnoreUserPkgAdd(String Pkg) {
        // A null database or package leaves both the table and the sets unchanged.
        if (userDb == null || Pkg == null)
            return;
        try {
            // State 1 marks a package as ignored, matching the state=1 queries below. The
            // in-memory sets change only if execSQL does not throw, because the set updates follow
            // it inside the try.
            String addSql = "insert or replace into userigorelist(pkgname,state) values(?,1);commit;";
            userDb.execSQL(addSql, new Object[] { Pkg });
            this.userIgnorePkgs.add(Pkg);
            this.userUnignorePkgs.remove(Pkg);
        } catch (Exception e) {

        }
    }

    public synchronized void UnIgnoreUserPkgAdd(String Pkg) {
        if (userDb == null || Pkg == null)
            return;
        try {
            // State 2 marks a package as unignored, matching the state=2 queries.
            String addSql = "insert or replace into userigorelist(pkgname,state) values(?,2);commit;";
            userDb.execSQL(addSql, new Object[] { Pkg });
            this.userIgnorePkgs.remove(Pkg);
            this.userUnignorePkgs.add(Pkg);
        } catch (Exception e) {
        }
    }

    public Set < String > getIgnoreLiondefPkg() {
        synchronized(this) {
            Set < String > result = new HashSet < String > (); //pkg set
            try {
                // Results are read newest-first by id, but collecting them into a HashSet discards
                // that order.
                if (this.ignoreDb != null) {
                    //skip user-defined items
                    cursor = this.ignoreDb.query(
                        "Pwhitelist", //table
                        new String[] {
                            "Package_Name"
                        }, //get Package_Name colume
                        "IsUserList!=?", //where
                        new String[] {
                            "1"
                        }, //values
                        null, //group by
                        null, //having
                        "id desc", //order by id desc
                        null);
                    // The loop is bounded by the row count, so zero rows leave the set empty.
                    int nums = cursor.getCount();
                    cursor.moveToFirst();
                    for (int i = 0; i < nums; i++) {
                        result.add(cursor.getString(cursor.getColumnIndex("Package_Name")));
                        cursor.moveToNext();
                    }
                    cursor.close();
                }
            } catch (Exception ee) {
            }
            return result;
        }

    }

    /**
     * Set form of the state-1 rows, used by the constructor; duplicates and order are lost.
     */
    public Set < String > getIgnoreUserPkgSet() {
        synchronized(this) {
            Set < String > result = new HashSet < String > (); //pkg set
            try {
                if (this.userDb != null) {
                    Cursor cur = this.userDb.rawQuery(
                        "select pkgname from userigorelist where state=?" + " order by id desc",
                        new String[] {
                            "1"
                        }
                    );
                    while (cur.moveToNext()) {
                        result.add(cur.getString(0));
                    }
                    cur.close();
                }
            } catch (Exception e) {}
            return result;
        }

    }

    /**
     * List form of the same query, which keeps the newest-first order and any duplicate rows; the
     * default whitelist event sends this list.
     */
    public List < String > getIgnoreUserPkgList() {
        synchronized(this) {

            List < String > result = new ArrayList < String > (); //pkg list
            try {
                if (this.userDb != null) {
                    Cursor cur = this.userDb.rawQuery(
                        "select pkgname from userigorelist where state=?" + " order by id desc",
                        new String[] {
                            "1"
                        }
                    );
                    while (cur.moveToNext()) {
                        result.add(cur.getString(0));
                    }
                    cur.close();
                }
            } catch (Exception e) {}
            return result;
        }

    }

    /**
     * Set form of the state-2 rows, used by the constructor.
     */
    public Set < String > getUnIgnoreUserPkgSet() {
        synchronized(this) {
            Set < String > result = new HashSet < String > (); //pkg set
            try {
                if (this.userDb != null) {
                    Cursor cur = this.userDb.rawQuery(
                        "select pkgname from userigorelist where state=?" + " order by id desc",
                        new String[] {
                            "2"
                        }
                    );
                    while (cur.moveToNext()) {
                        result.add(cur.getString(0));
                    }
                    cur.close();
                }
            } catch (Exception e) {}
            return result;
        }

    }

    /**
     * List form of the state-2 rows, which keeps the newest-first order; the alternate whitelist
     * event sends this list.
     */
    public List < String > getUnIgnoreUserPkgList() {


        synchronized(this) {

            List < String > result = new ArrayList < String > (); //pkg list
            try {
                if (this.userDb != null) {
                    Cursor cur = this.userDb.rawQuery(
                        "select pkgname from userigorelist where state=?" + " order by id desc",
                        new String[] {
                            "2"
                        }
                    );
                    while (cur.moveToNext()) {
                        result.add(cur.getString(0));
                    }
                    cur.close();
                }
            } catch (Exception e) {}
            return result;
        }

    }

    //add the event's package to the user ignore list

    public void onEventAsync(PackageHolder pkg) {
        // Runs on an EventBus background thread. The synchronized add serializes this write with
        // the readers.
        String Pkg = pkg.getPackageName();
        try {
            IgnoreUserPkgAdd(Pkg); //add user ignorelist
        } catch (Exception e) {}
    }

    //add the event's package to the user unignore list

    public void onEventAsync(PackageNameHolder pkg) {
        String Pkg = pkg.getPackageName();
        try {
            UnIgnoreUserPkgAdd(Pkg); //add user Unignorelist
        } catch (Exception e) {}
    }

    //post the whitelist for the requested list type
    public void onEventAsync(WhitelistConfig l) {


        // The list type comes from the static WhitelistConfig.getwhitelisttype(), not from the
        // event object. Alternate mode posts the user-unignored list and default mode posts the
        // user-ignored list, each alongside the current whitelist and the system packages.
        if (WhitelistConfig.getwhitelisttype() == WhitelistConfig.typeAlternate) {
            IgnoreFilter
                not =
                new IgnoreFilter(getCurwhiteList(),
                    this.sysPkgs,
                    getUnIgnoreUserPkgList(),
                    IgnoreFilter.typeAlternate);
            EventBus.getDefault().post(not);
        }

        if (WhitelistConfig.getwhitelisttype() == WhitelistConfig.typeDefault) {
            IgnoreFilter
                not2 =
                new IgnoreFilter(getCurwhiteList(),
                    this.sysPkgs,
                    getIgnoreUserPkgList(),
                    IgnoreFilter.typeDefault);
            EventBus.getDefault().post(not2);
        }
    }

    //add the event's patch to the junk whitelist by type
    public void onEventAsync(PatchInfo not) {
        // Mode one stores only a path as type 1; mode two stores path, package and note as type 2;
        // mode three does the same as type 3.
        if (PatchInfo.MODE_ONE == not.getType() && this.userDb != null) {
            JunkApkWhiteListAdd(not.getpatch()); //add patch to junk whitelist
        }
        if (PatchInfo.MODE_TWO == not.getType()) {

            JunkCacheAddWhiteList(not.getpatch(),
                not.getPkgName(),
                not.getNote()); //add patch to junk whitelist
        }
        if (PatchInfo.MODE_THREE == not.getType()) {

            JunkResidualAddWhiteList(not.getpatch(),
                not.getPkgName(),
                not.getNote()); //add patch to junk whitelist
        }

    }

    public synchronized void JunkCacheAddWhiteList(String patch, String pkg, String note) {
        try {
            if (userDb != null) {
                // Deleting the matching type-2 row before inserting makes re-adding the same path
                // and package replace the note rather than add a second row.
                String rmsql = "delete from  junkwhitelist " + "where patch=? " +
                    "and package=? and type=2;";

                userDb.execSQL(rmsql, new Object[] { patch, pkg });
                String addSql = "insert into junkwhitelist(patch,package,descript,type)" +
                    " values(?,?,?," + "2);commit;";

                userDb.execSQL(addSql, new Object[] { patch, pkg, note });
            }
        } catch (Exception e) {

        }
    }

    /**
     * Removes only type-2 rows that match both path and package.
     */
    public synchronized void JunkCachermWhiteList(String patch, String pkg) {
        try {
            if (userDb != null) {
                String rmsql = "delete from  junkwhitelist " + "where patch=? " +
                    "and package=? and type=2;";
                userDb.execSQL(rmsql, new Object[] { patch, pkg });
            }
        } catch (Exception e) {

        }
    }

    /**
     * Removes only type-1 rows that match the path.
     */
    public synchronized void JunkApkWhiteListrm(String patch) {
        try {
            if (userDb != null) {
                String rmsql = "delete from  junkwhitelist where patch=? and type=1;";
                userDb.execSQL(rmsql, new Object[] { patch });
            }
        } catch (Exception e) {

        }
    }

    public synchronized void JunkApkWhiteListAdd(String patch) {
        try {
            if (userDb != null) {

                // Deleting first keeps at most one type-1 row per path from this method.
                String rmsql = "delete from  junkwhitelist where patch=? and type=1;";
                userDb.execSQL(rmsql, new Object[] { patch });

                String addSql = "insert into junkwhitelist(patch,type)" +
                    " values(?," + "1);commit;";
                userDb.execSQL(addSql, new Object[] { patch });
            }
        } catch (Exception e) {

        }
    }

    public List < String > getJunkApkWhiteList() {
        synchronized(this) {
            List < String > result = new ArrayList < String > ();
            try {
                if (userDb != null) {
                    // No ORDER BY is given, so the list follows the query's default row order.
                    cursor = userDb.query(
                        "junkwhitelist",
                        new String[] {
                            "patch"
                        },
                        "type=?",
                        new String[] {
                            "1"
                        },
                        null,
                        null,
                        null,
                        null);
                    while (cursor.moveToNext()) {
                        result.add(cursor.getString(cursor.getColumnIndex("patch")));
                    }
                    cursor.close();
                }
            } catch (Exception e) {

            }
            return result;
        }

    }

    /**
     * Runs the same type-1 query as getJunkApkWhiteList and returns the same paths.
     */
    public List < String > getJunkApkWhiteListforview() {
        synchronized(this) {

            List < String > result = new ArrayList < String > ();
            try {
                if (userDb != null) {
                    cursor = userDb.query(
                        "junkwhitelist",
                        new String[] {
                            "patch"
                        },
                        "type=?",
                        new String[] {
                            "1"
                        },
                        null,
                        null,
                        null,
                        null);
                    int nums = cursor.getCount();
                    while (cursor.moveToNext()) {
                        result.add(cursor.getString(cursor.getColumnIndex("patch")));
                    }

                    cursor.close();
                }
            } catch (Exception e) {

            }
            return result;
        }

    }

    public List < JunkWhiteListItem > getJunkCacheWhiteList() {
        synchronized(this) {
            List < JunkWhiteListItem > result = new ArrayList < JunkWhiteListItem > ();
            try {
                if (userDb != null) {

                    // Type-2 rows sorted by package; each row is copied into a new
                    // JunkWhiteListItem.
                    cursor = userDb.rawQuery("select  package,patch,descript from  junkwhitelist where " +
                        "type=2  order by package", null);
                    int nums = cursor.getCount();
                    while (cursor.moveToNext()) {
                        JunkWhiteListItem newItem = new JunkWhiteListItem();
                        String pkg = cursor.getString(cursor.getColumnIndex("package"));
                        String patch = cursor.getString(cursor.getColumnIndex("patch"));
                        String descript = cursor.getString(cursor.getColumnIndex("descript"));
                        newItem.description = descript;
                        newItem.patch = patch;
                        newItem.packageName = pkg;
                        result.add(newItem);
                    }

                    cursor.close();
                }
            } catch (Exception e) {

            }
            return result;
        }

    }

    /**
     * Paths from both type 2 and type 3 rows, sorted by package. A path stored under two packages
     * appears twice.
     */
    public List < String > getJunkPatchWhiteList() {
        synchronized(this) {
            List < String > result = new ArrayList < String > ();
            try {
                if (userDb != null) {

                    cursor = userDb.rawQuery(
                        "select  package,patch,descript from  junkwhitelist where " +
                            "type in(2,3)  order by package",
                        null);
                    while (cursor.moveToNext()) {
                        result.add(cursor.getString(cursor.getColumnIndex("patch")));
                    }

                    cursor.close();

                }
            } catch (Exception e) {

            }
            return result;
        }

    }

    /**
     * Same delete-then-insert pattern as the type-2 add, but for type-3 rows.
     */
    public synchronized void JunkResidualAddWhiteList(String patch, String pkg, String note) {
        try {
            if (userDb != null) {
                String rmsql = "delete from  junkwhitelist " + "where patch=? " +
                    "and package=? and type=3;";

                userDb.execSQL(rmsql, new Object[] { patch, pkg });
                String addSql = "insert into junkwhitelist(patch,package,descript,type)" +
                    " values(?,?,?," + "3);commit;";

                userDb.execSQL(addSql, new Object[] { patch, pkg, note });
            }
        } catch (Exception e) {

        }
    }

    /**
     * Matches by path and description rather than package, so every type-3 row with that path and
     * note is removed, whatever its package.
     */
    public synchronized void JunkResidualrmWhiteList(String patch, String descript) {
        try {
            if (userDb != null) {
                String rmsql = "delete from  junkwhitelist " + "where patch=? " +
                    "and descript=? and type=3;";
                userDb.execSQL(rmsql, new Object[] { patch, descript });
            }
        } catch (Exception e) {

        }
    }

    /**
     * Type-3 rows sorted by package; on any error the rows collected so far are returned.
     */
    public List < JunkWhiteListItem > getJunkResidualWhiteList() {
        synchronized(this) {
            List < JunkWhiteListItem > result = new ArrayList < JunkWhiteListItem > ();
            try {
                if (userDb != null) {

                    cursor = userDb.rawQuery("select  package,patch,descript from  junkwhitelist where " +
                        "type=3  order by package", null);
                    int nums = cursor.getCount();
                    while (cursor.moveToNext()) {
                        JunkWhiteListItem newItem = new JunkWhiteListItem();
                        String pkg = cursor.getString(cursor.getColumnIndex("package"));
                        String patch = cursor.getString(cursor.getColumnIndex("patch"));
                        String descript = cursor.getString(cursor.getColumnIndex("descript"));
                        newItem.description = descript;
                        newItem.patch = patch;
                        newItem.packageName = pkg;
                        result.add(newItem);
                    }

                    cursor.close();
                }
            } catch (Exception e) {

            }
            return result;
        }

    }
}
