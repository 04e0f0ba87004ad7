/*
 * Stores antivirus scan records in the antivirus_table SQLite table and reads them back as
 * VirusAppInfo objects. The table is keyed by the truce_look_md5 column. createTable builds the
 * table on the database the helper passes in. The other methods each lock on the inherited
 * dbHelper, fetch a readable or writable database into the database field, and run one query or
 * one transaction. Errors in reads and writes are swallowed, so callers get an empty or partial
 * list, or no change, rather than an exception.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class AntivirusDao extends VirusItemListBase {



    /**
     * Returns every row. If mapping fails partway, the rows already read are still returned,
     * because the catch falls through to the return.
     */
    public List<VirusAppInfo> findAllItems(){
        // Locking on the shared helper orders this call with the other DAO calls that lock it and
        // reassign the database field.
        synchronized (dbHelper){
            List<VirusAppInfo> appInfos=new ArrayList<VirusAppInfo>();
            Cursor cursor=null;
            try {
                database=dbHelper.getReadableDatabase();
                cursor=database.rawQuery("select * from antivirus_table",null);
                if(cursor!=null){
                    while (cursor.moveToNext()){
                        VirusAppInfo info=new VirusAppInfo();
                        info.setMd5(cursor.getString(cursor.getColumnIndex("truce_look_md5")));
                        info.setPkgName(cursor.getString(cursor.getColumnIndex("pkg_name")));
                        info.setScore(cursor.getInt(cursor.getColumnIndex("score")));
                        info.setVirus_name(cursor.getString(cursor.getColumnIndex("virus_name")));
                        info.setTime(cursor.getLong(cursor.getColumnIndex("up_data_time")));
                        info.setLastUpDataTime(cursor.getLong(cursor.getColumnIndex("last_up_data_time")));
                        appInfos.add(info);
                    }
                }
            }catch (Exception e){

            }finally {
                // Closing in finally releases the cursor even when a column lookup or conversion
                // throws.
                if(cursor!=null){
                    cursor.close();
                }
            }
        return  appInfos;
        }
    }

    /**
     * The insert passes no nullColumnHack. A second item with an existing md5 violates the primary
     * key, and insert then returns -1 instead of throwing. The transaction is still marked
     * successful and the stored row stays unchanged.
     */
    public void saveItem(VirusAppInfo item){
        synchronized (dbHelper){
            database=dbHelper.getWritableDatabase();
            database.beginTransaction();
            try {
                ContentValues values=new ContentValues();
                values.put("truce_look_md5",item.getMd5());
                values.put("pkg_name",item.getPkgName());
                values.put("score",item.getScore());
                values.put("virus_name",item.getVirus_name());
                values.put("up_data_time",item.getTime());
                values.put("last_up_data_time",item.getLastUpDataTime());
                database.insert("antivirus_table",null,values);
                database.setTransactionSuccessful();
            }catch (Exception e){

            }finally {
                // endTransaction commits only if setTransactionSuccessful was reached; after an
                // exception the insert is rolled back.
                database.endTransaction();
            }
        }
    }

    /**
     * Deletes by pkg_name, not by md5, so every row of that package goes, whatever its hash.
     */
    public void deleteItem(VirusAppInfo item){
        synchronized (dbHelper){
            database=dbHelper.getWritableDatabase();
            database.beginTransaction();
            try {
                database.delete("antivirus_table","pkg_name = ?",new String[]{item.getPkgName()});
                database.setTransactionSuccessful();
            }catch (Exception e){

            }finally {
                database.endTransaction();
            }
        }
    }

    /**
     * This method takes no lock and uses the database it is handed, since the helper calls it
     * while creating or upgrading the schema. IF NOT EXISTS lets an upgrade rerun it without
     * failing on an existing table.
     */
    @Override
    public void createTable(SQLiteDatabase database) {
        database.beginTransaction();
        database.execSQL("CREATE TABLE IF NOT EXISTS antivirus_table (truce_look_md5 TEXT PRIMARY KEY NOT NULL ," +
                "pkg_name TEXT,score INTEGER,virus_name TEXT,up_data_time INTEGER,last_up_data_time INTEGER)");
        database.setTransactionSuccessful();
        database.endTransaction();
    }

    /**
     * 根据score数值查表
     * 获取VirusInfo
     * @param score
     * @return
     */
    public List<VirusAppInfo> findItemByScore(int score) {
        // The row mapping matches findAllItems, so both return the same fields for a row.
        synchronized(dbHelper) {
            List<VirusAppInfo> virusAppInfos = new ArrayList();
            Cursor cursor = null;
            try {
                this.database = dbHelper.getReadableDatabase();
                // The threshold is inclusive: score 60 returns rows scored 60 or 75, but not 59.
                cursor = this.database.rawQuery("select * from antivirus_table where score >= " + score,null);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        VirusAppInfo virusInfo = new VirusAppInfo();
                        virusInfo.setMd5(cursor.getString(cursor.getColumnIndex("truce_look_md5")));
                        virusInfo.setPkgName(cursor.getString(cursor.getColumnIndex("pkg_name")));
                        virusInfo.setScore(cursor.getInt(cursor.getColumnIndex("score")));
                        virusInfo.setVirus_name(cursor.getString(cursor.getColumnIndex("virus_name")));
                        virusInfo.setTime(cursor.getLong(cursor.getColumnIndex("up_data_time")));
                        virusInfo.setLastUpDataTime(cursor.getLong(cursor.getColumnIndex("last_up_data_time")));
                        virusAppInfos.add(virusInfo);
                    }
                }
            } catch (Exception e) {

            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return virusAppInfos;
        }
    }
}
