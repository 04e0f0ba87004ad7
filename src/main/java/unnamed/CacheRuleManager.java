/*
 * Loads a tab-separated rule text into shared in-memory tables while holding dbLock. loadrulstring
 * copies the bundled asset into the app's files directory when needed, decodes it through
 * DB_PW_Assistant, then reads sections in the fixed order cache, app, custompath, apkpath. Each
 * section is a header line "liontable<TAB>name<TAB>count" followed by count rows, and tablenum
 * tracks the index of the next header. Callers reach one shared object through getInstance, read
 * the filled maps and list through the getters, and can use getmDbLock to serialise with a reload.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.fentedex.util.DB_PW_Assistant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 定义及解析规则库
 *
 */
public class CacheRuleManager {

    /**
     * Set lazily by getInstance, or by the first constructor call if that comes earlier.
     */
    private static CacheRuleManager instance; // singleton instance
    private static final Object instanceLock = new Object(); // lock for instance
    /**
     * Guards loadrulstring; getmDbLock exposes it so callers can hold the same lock around reads.
     */
    private final Object dbLock = new Object(); // lock for database access

    /** 缓存规则项 */
    public static class CacheEntry {
        /**
         * Parsed from the first column of a cache row; a non-numeric value makes the loader skip
         * the row.
         */
        int id;
        public String category, description, displayName,path;
        public int type,sortOrder;

    }

    /** 应用规则项 */
    public static class ResidualEntry {
        public String packageName, label;
        public int state = 0;
        String groupKey;
    }

    /**
     * cachesMap holds cache rows whose type is 1, and secondaryCaches holds rows of every other
     * type, each keyed by category.
     */
    private Map<String, List<CacheEntry>> cachesMap,secondaryCaches;//按类别存储缓存规则
    private Map<String, List<ResidualEntry>> residualMap;//按分组存储应用规则
    private Map<String,ToggleItem> customFolders;//存储自定义路径
    private List<String> apkScanPaths;//存储apk扫描路径

    public Map<String, List<CacheEntry>> getCachesMap() {
        return cachesMap;
    }

    public Map<String, List<ResidualEntry>> getResidualMap() {
        return residualMap;
    }

    public Object getmDbLock() {
        return dbLock;
    }

    /**
     * Only returns the map filled by loadrulstring; it creates or loads nothing, and the map stays
     * empty until a load reaches the custompath section.
     */
    public Map<String, ToggleItem> initCustomFolder() {
        return customFolders;
    }

    public List<String> getApkScanPathConstantList() {
        return apkScanPaths;
    }

    /**
     * Gets the singleton instance of this class.
     */
    public static CacheRuleManager getInstance() {
        // The check and the creation share instanceLock, so concurrent first calls produce one
        // object.
        synchronized (instanceLock) {
            if (instance == null) {
                instance = new CacheRuleManager();
            }
        }
        return instance;
    }

    public CacheRuleManager() {
        // The first object built becomes the shared instance; later direct constructions get their
        // own empty tables.
        if (instance == null) {
            instance = this;
        }
        cachesMap = new ConcurrentHashMap<>();
        residualMap = new ConcurrentHashMap<>();
        secondaryCaches = new ConcurrentHashMap<>();
        customFolders=new ConcurrentHashMap<>();
        apkScanPaths=new ArrayList<>();
    }

    public void loadrulstring(final Context mContext) {
        synchronized (dbLock) {
            String rulename = "internal";
            InputStream is = null;
            FileOutputStream out = null;
            try {

                AssetManager assetManager = mContext.getAssets();

                File copyruledir = new File(mContext.getFilesDir().getPath() + "/lioncloud");
                if (!copyruledir.exists()) {
                    copyruledir.mkdir();
                }
                File localrule = new File(mContext.getFilesDir().getPath() + "/lioncloud/lionrule");

                //本地规则不比assets中的新或不存在时，从assets复制规则文件
                if (!(MemoryUtil.getLionRuledbSP_CacheDbversion(mContext) - MemoryUtil.getDbversionAssets(mContext, "dbversion.txt") > 0) || !localrule.exists()) {
                    is = assetManager.open(rulename);
                    // With a stored version of 5 and an asset version of 3 the difference is
                    // positive, so an existing local file is kept; equal versions or a missing
                    // file make the asset overwrite it.
                    out = new FileOutputStream(localrule);
                    copyStream(is, out);
                }

                String rules = DB_PW_Assistant.getInstance().getlionrule(localrule.getPath());
                String[] rulelist = rules.split("\n");

                int tablenum = 1;

                // Everything is cleared before parsing, so a failed header check below returns
                // with the later tables empty rather than holding the previous load.
                cachesMap.clear();
                residualMap.clear();
                secondaryCaches.clear();
                customFolders.clear();

                apkScanPaths.clear();

                //初始化临时文件和垃圾文件
                if (rulelist.length > 0) {
                    String[] dbstring = rulelist[0].split("\\t");
                    if (dbstring[0].equals("liontable") && dbstring[1].equals("cache")) {
                        int rulecount = Integer.parseInt(dbstring[2]);
                        tablenum += rulecount;
                        for (int i = 1; i <= rulecount; i++) {
                            String dbline = rulelist[i];
                            String[] rulestring = dbline.split("\\t");
                            // Rows without exactly 7 columns, or whose id, type or order is not an
                            // integer, are dropped but still count toward the section's rows.
                            if (rulestring.length == 7) {
                                final CacheEntry item = new CacheEntry();
                                try {
                                    item.id = Integer.parseInt(rulestring[0]);
                                } catch (Exception e) {
                                    continue;
                                }
                                item.category = rulestring[1];
                                item.description = rulestring[2];
                                item.displayName = rulestring[3];
                                item.path = DisplayUtils.replacepathutilchar(rulestring[4], item.category);
                                if(TextUtils.isEmpty(item.displayName)) {
                                    item.displayName = "Cache";
                                }
                                try {
                                    item.type = Integer.parseInt(rulestring[5]);
                                    item.sortOrder = Integer.parseInt(rulestring[6]);
                                }catch (Exception e){
                                    continue;
                                }
                                if (item.type == 1) {
                                    if (cachesMap.keySet().contains(item.category)) {
                                        cachesMap.get(item.category).add(item);
                                    } else {
                                        // The first row of a category starts a one-element list
                                        // that later rows of that category append to.
                                        List<CacheEntry> list = new ArrayList<CacheEntry>() {{
                                            add(item);
                                        }};
                                        cachesMap.put(item.category, list);
                                    }
                                } else {
                                    if (secondaryCaches.keySet().contains(item.category)) {
                                        secondaryCaches.get(item.category).add(item);
                                    } else {
                                        List<CacheEntry> list = new ArrayList<CacheEntry>() {{
                                            add(item);
                                        }};
                                        secondaryCaches.put(item.category, list);
                                    }
                                }

                            }
                        }

                    } else {
                        // A first line that is not the cache header stops loading and leaves every
                        // table empty.
                        return;
                    }
                } else {
                    tablenum++;
                }

                //load the app table into residualMap
                if (rulelist.length > tablenum) {
                    String[] dbstring = rulelist[tablenum].split("\\t");
                    if (dbstring[0].equals("liontable") && dbstring[1].equals("app")) {
                        int rulepercount = Integer.parseInt(dbstring[2]);
                        for (int i = tablenum + 1; i <= tablenum + rulepercount; i++) {
                            String dbline = rulelist[i];
                            String[] rulestring = dbline.split("\\t");
                            // Only 4-column rows are kept; the first column is ignored, and rows
                            // are grouped by the fourth.
                            if (rulestring.length == 4) {
                                final ResidualEntry item = new ResidualEntry();
                                item.packageName = rulestring[1];
                                item.label = rulestring[2];
                                item.groupKey = rulestring[3];
                                if (residualMap.keySet().contains(item.groupKey)) {
                                    residualMap.get(item.groupKey).add(item);
                                } else {
                                    List<ResidualEntry> list = new ArrayList<ResidualEntry>() {{
                                        add(item);
                                    }};
                                    residualMap.put(item.groupKey, list);
                                }

                            }
                        }
                        tablenum += rulepercount;
                    } else {
                        return;
                    }
                }
                // Steps from the last app row to the custompath header, e.g. from 6 to 7. It also
                // runs when there is no app section, and the length check below then skips the
                // rest.
                tablenum++;
                //init custom
                if (rulelist.length > tablenum) {
                    String[] dbstring = rulelist[tablenum].split("\\t");
                    if (dbstring[0].equals("liontable") && dbstring[1].equals("custompath")) {
                        int rulepercount = Integer.parseInt(dbstring[2]);
                        for (int i = tablenum + 1; i <= tablenum + rulepercount; i++) {
                            String dbline = rulelist[i];
                            String[] rulestring = dbline.split("\\t");
                            // Two-column rows become ToggleItem objects keyed by their name field,
                            // so a repeated name replaces the earlier item.
                            if (rulestring.length == 2) {
                                ToggleItem toggleItem = new ToggleItem(rulestring[0], rulestring[1]);
                                customFolders.put(toggleItem.name, toggleItem);
                            }
                        }
                        tablenum += rulepercount;
                    } else {
                        return;
                    }
                }

                //init apk install path
                tablenum++;
                if (rulelist.length > tablenum) {
                    String[] dbstring = rulelist[tablenum].split("\\t");
                    // The apkpath section is last; a mismatched header here is ignored rather than
                    // returning, and single-column rows are appended in file order.
                    if (dbstring[0].equals("liontable") && dbstring[1].equals("apkpath")) {
                        int rulepercount = Integer.parseInt(dbstring[2]);
                        for (int i = tablenum + 1; i <= tablenum + rulepercount; i++) {
                            String dbline = rulelist[i];
                            String[] rulestring = dbline.split("\\t");
                            if (rulestring.length == 1) {
                                apkScanPaths.add(rulestring[0]);
                            }
                        }
                    }
                }
            } catch (IOException e) {
                // An unreadable asset or rule file is only logged, and the tables keep whatever
                // was parsed before the failure.
                e.printStackTrace();
            } finally {
                try {
                    if (is != null) is.close();
                    if (out != null) out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // read inputStream and write it to FileOutputStream
    private void copyStream(InputStream input, OutputStream output)
            throws IOException {

        // Copies in chunks of up to 1000 bytes until read signals the end of the stream with -1.
        byte[] buffer = new byte[1000];
        int count = input.read(buffer);
        while (count > 0) {
            output.write(buffer, 0, count);
            count = input.read(buffer);
        }
    }

}
