/*
 * Scans device storage for removable junk on four worker threads and reports each finding as a
 * CleanContent, wrapped in a RequestMessage, on the default EventBus. One thread queries per-app
 * cache sizes through PackageManager methods reached by reflection and reports them as one sorted
 * list. One thread expands per-package path rules. One collects APKs, custom folders, vendor
 * folders and thumbnails, and one finds uninstalled-app residue, common cache subfolders, empty
 * folders, log files and temp files. Each thread ends by posting its own IntMessage code, and
 * stopAndRelease posts all of them at once. A static generation counter, a stop flag and
 * pendingPathsLock coordinate the threads, and start must be called once per instance.
 */
package unnamed;

import de.greenrobot.event.EventBus;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.fentedex.powerclean.ApplicationEx;
import com.fentedex.powerclean.R;
import com.fentedex.util.DB_PW_Assistant;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.CacheRuleManager.CacheEntry;
import unnamed.CacheRuleManager.ResidualEntry;

public class CacheScanner
{
    /**
     * Shared by every instance in the process and incremented by each constructor, while scanId
     * keeps the value seen at construction. postJunkItem and the three finish notifiers compare
     * the two, so once a newer scanner exists the older one's results and finish codes are
     * dropped. Example: a first scanner takes 1, a second raises the counter to 2, and from then
     * on the first scanner's scanId of 1 no longer matches.
     */
    private static long                              scanGeneration        = 0;

    /**
     * Filled by PackageSizeObserver callbacks with one AppRecord per app whose cache total is
     * above zero. packageSizeThread replaces it with a synchronized list before queryPackageSizes
     * runs, and reportAppCacheItems sorts it and attaches the same list to the reported item, so
     * it is null until that thread starts.
     */
    private List<AppRecord>                           junkItems;
    /**
     * Set by scanForEmptyFolder; scanInfoFolderForEmpty compares it with the clock and stops
     * descending once 30000 ms have passed, which bounds the empty-folder walk on large storage.
     */
    private long                                     emptyScanStartTime    = 0;
    /**
     * This instance's generation, copied from scanGeneration in the constructor and not changed
     * afterwards.
     */
    private long                                     scanId                = 0;
    /**
     * Set by queryPackageSizes before the first size query; packageSizeThread gives up waiting for
     * callbacks 15000 ms after this time.
     */
    private long                                     sizeScanStartTime     = 0;
    /**
     * Resource string read once in the constructor and used as both name and title of the
     * thumbnail item.
     */
    private String                                   thumbnailFolderName;
    /**
     * Storage root paths kept by reference from the caller. Rule paths are joined to each root by
     * plain string concatenation, sometimes with File.separator in between and sometimes without,
     * so the resulting path depends on whether the rule text begins with a slash.
     */
    private java.util.List<String>                   storageRoots;
    /**
     * Empty-folder, log-file and temp-file results of scanForEmptyFolder. emptyFolderThread
     * creates all three before calling it, and scanForEmptyFolder clears and fills them, so they
     * stay null until that thread runs.
     */
    private Set<String>                              emptyFolders;
    private Set<String>                              emptyLogFiles;
    private Set<String>                              emptyTempFiles;
    /**
     * Paths relative to each storage root, mapped to a ToggleItem whose checked flag picks
     * collectDbFiles over collectAllFiles in scanCustomFolders and whose enabled flag picks the
     * state value passed by addCustomFolderJunk. Kept by reference, not copied.
     */
    private Map<String, ToggleItem>                  customFolders;
    /**
     * Scratch set written through this field by collectAllFiles, collectDbFiles,
     * collectCustomFiles and addCustomListJunk. The APK thread and the empty-folder thread both
     * reuse it, so every sequence that assigns a new set, fills it and posts it runs while holding
     * pendingPathsLock; filling it outside that lock would let one thread's paths land in the
     * other thread's item.
     */
    private Set<String>                              pendingPaths;
    /**
     * Monitor for pendingPaths; scanCustomFolders and scanCommonRuleCache hold it around each
     * sequence that replaces, fills and posts the set.
     */
    private final Object                             pendingPathsLock = new Object();
    /**
     * Extra directories read from ApplicationEx inside scanApkFiles; only their direct children
     * ending in .apk are examined.
     */
    private Set<String>                              leftScanPaths;
    /**
     * Keys are package names, matched exactly by isInstalledPackage and by pattern in several scan
     * helpers; values are searched by hasInstalledName. Holds either a copy of the caller's map
     * or, when that is null or empty, the map from StorageHelper.getInstalledAppMap.
     */
    private Map<String, String>                      installedPackages;
    /**
     * Package name to CacheEntry list. Entries with sortOrder 0 hold a literal path appended to
     * each root; the others may carry '<<<'-prefixed segments that the scan helpers turn into
     * regular expressions.
     */
    private Map<String, java.util.List<CacheEntry>>  pathRules = null;
    /**
     * Keys are paths relative to a storage root that may contain '<<<' wildcard segments or two
     * '>>>' markers; each value lists ResidualEntry items whose label and packageName decide
     * whether the owning app is still installed.
     */
    private Map<String, java.util.List<ResidualEntry>> residualRules = null;
    /**
     * Exact paths to skip: isInWhiteList tests membership directly, and matchesRule runs rule
     * patterns against each entry.
     */
    private Set<String>                              whiteListPaths = null;
    private PackageManager                           packageManager;
    /**
     * Resolves installed apps and app root directories from full paths; created in the constructor
     * from context.
     */
    StorageHelper                                     packageHelper = null;
    Context                                          context       = null;

    /**
     * Set once the app cache item has been reported, so packageSizeThread reports it at most once
     * per run; start clears it.
     */
    private boolean scanFinished    = false;


    /**
     * Starts true and is cleared by queryPackageSizes. It becomes true again when a query or
     * callback throws, when stopAndRelease runs, or when packageSizeThread finishes waiting. While
     * it is true, PackageSizeObserver stops adding records to junkItems and the wait loop exits at
     * its next check.
     */
    private boolean sizeScanDone    = true;
    /**
     * Sum of every callback's cache bytes, including bytes from callbacks whose record was not
     * listed because sizeScanDone was already true; updated under the CacheScanner monitor, like
     * completedSizeCallbacks.
     */
    private long    totalCacheSize  = 0;
    /**
     * Number of PackageSizeObserver callbacks that have finished, counted in a finally block so a
     * callback that throws still counts; packageSizeThread waits until it reaches
     * installedPackages.size().
     */
    private int     completedSizeCallbacks = 0;

    /** 待检查的 APK 文件路径集合 */
    private Set<String> apkPaths = null;

    /**
     * Set by stopAndRelease and cleared by start. The scan loops check it and return early, and
     * postJunkItem and notifyScanningPath drop output once it is set.
     */
    private boolean stopRequested = false;

    /**
     * Prepares one scan without starting any thread; call start afterwards. apkPaths,
     * whiteListPaths, pathRules and residualRules must not be null, because the HashSet and
     * HashMap copy constructors throw NullPointerException on null. The copies are shallow, so the
     * CacheEntry and ResidualEntry lists inside the maps stay shared with the caller.
     */
    public CacheScanner(Context context, List<String> storageRoots, Map<String, ToggleItem> customFolders,
                        Set<String> apkPaths, Set<String> whiteListPaths, Map<String, String> installedPackages,
                        Map<String, java.util.List<CacheEntry>> pathRules,
                        Map<String, java.util.List<ResidualEntry>> residualRules)
    {
        // Claiming a new generation here makes every scanner built earlier stale at once, even
        // while its threads are still running.
        scanGeneration += 1;
        scanId = scanGeneration;

        this.context = context;
        this.packageHelper = new StorageHelper(this.context);
        this.thumbnailFolderName = this.context.getResources().getString(R.string.thumbnails_folder);

        // A null or empty map triggers a fresh lookup of installed apps; otherwise the caller's
        // map is copied, so later changes to it don't reach this scan.
        if (installedPackages == null || installedPackages.size() == 0) {
            this.installedPackages = packageHelper.getInstalledAppMap();
        } else {
            this.installedPackages = new HashMap<String, String>(installedPackages);
        }

        this.apkPaths = new HashSet<String>(apkPaths);
        // storageRoots and customFolders are kept by reference, unlike the collections copied
        // around them.
        this.storageRoots = storageRoots;
        this.customFolders = customFolders;
        this.whiteListPaths = new HashSet<String>(whiteListPaths);
        this.pathRules = new HashMap<String, java.util.List<CacheEntry>>(pathRules);
        this.residualRules = new HashMap<String, java.util.List<ResidualEntry>>(residualRules);

        // Target of the reflective size queries in getPacakgeCacheSize.
        packageManager = this.context.getPackageManager();

    }


    /**
     * Runs scanApkFiles, scanCustomFolders, scanCommonRuleFolders and scanThumbnailsFolder in that
     * order on one thread, then posts IntMessage(4) through notifyApkScanFinish. The helpers
     * return early once stopRequested is set, so a stopped run reaches the notifier quickly and
     * the notifier itself stays silent.
     */
    private Thread apkScanThread = new Thread(new Runnable() {
        @Override
        public void run() {

            scanApkFiles();
            scanCustomFolders();
            scanCommonRuleFolders(storageRoots , installedPackages , context);
            scanThumbnailsFolder();

            notifyApkScanFinish();
        }
    });

    /**
     * Queries per-app cache sizes, waits for the asynchronous callbacks, then reports one combined
     * app cache item and posts IntMessage(5).
     */
    private Thread packageSizeThread = new Thread(new Runnable() {
        @Override
        public void run() {

            // Created before queryPackageSizes because each PackageSizeObserver captures the
            // junkItems reference when it is constructed; assigning the list later would leave
            // observers adding to a list that is never reported.
            junkItems = Collections.synchronizedList(new ArrayList<AppRecord>());

            queryPackageSizes();


            // Polls every 50 ms until every package has called back, sizeScanDone turns true, or
            // 15000 ms have passed since sizeScanStartTime. Example: with 120 packages and 118
            // callbacks after 15 seconds, the loop ends on the time check and the two missing apps
            // are left out of the report.
            while (completedSizeCallbacks < installedPackages.size()) {
                if (sizeScanDone) break;
                if (System.currentTimeMillis() - sizeScanStartTime > 15000) break;
                try {
                    Thread.sleep(50);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Setting sizeScanDone before reporting makes observers that check the flag afterwards
            // skip results.add, so they no longer change junkItems while reportAppCacheItems sorts
            // it.
            if (!scanFinished) {
                scanFinished = true;
                sizeScanDone = true; 

                reportAppCacheItems(totalCacheSize);


                // IntMessage(5) goes out only for the current generation and an unstopped run;
                // stopAndRelease posts it itself in the stopped case.
                if (scanId == scanGeneration && !stopRequested) {
                    EventBus.getDefault().post(new IntMessage(5));
                }

            }

        }
    });

    /**
     * Expands pathRules for installed packages through scanRulePaths, then posts IntMessage(2) via
     * junkCacheFinish.
     */
    private Thread ruleCacheThread = new Thread(new Runnable() {
        @Override
        public void run() {

            scanRulePaths();
            junkCacheFinish();
        }
    });

    /**
     * Finds residue of uninstalled apps, common per-package cache folders, then empty folders, log
     * files and temp files, and finally posts IntMessage(3). An exception in the empty-folder step
     * is printed and the finish notice still goes out.
     */
    private Thread emptyFolderThread = new Thread(new Runnable() {

        @Override
        public void run() {

            scanUninstalledAppResidue();
            scanCommonRuleCache();

            try {
                emptyFolders = new HashSet<String>();
                emptyLogFiles = new HashSet<String>();
                emptyTempFiles = new HashSet<String>();
                scanForEmptyFolder();

            } catch (Exception e) {
                e.printStackTrace();
            }

            notifyEmptyFolderFinish();
        }
    });

    /**
     * Launches the four worker threads. The Thread objects are fields created with the instance
     * and a Thread can be started only once, so a second call throws IllegalThreadStateException
     * and a new scan needs a new CacheScanner. The threads run concurrently, so the launch order
     * doesn't decide the order in which they finish.
     */
    public void start()
    {
        // Both flags are reset before any thread starts so none of them sees a stop or finished
        // state from an earlier call.
        stopRequested = false;
        scanFinished = false;

        packageSizeThread.start();


        ruleCacheThread.start();
        apkScanThread.start();
        emptyFolderThread.start();

    }

    /**
     * Stops the scan from any thread: stopRequested makes the loops return at their next check,
     * and sizeScanDone ends the size wait and stops observers from adding records. Running threads
     * are not interrupted or joined; they wind down by themselves.
     */
    public void stopAndRelease()
    {
        stopRequested = true;
        sizeScanDone = true;

        try {
            // Called on the same helper singleton that getPathSize and shouldScanPackage use; an
            // exception here is printed and the completion events below are still posted.
            DB_PW_Assistant.getInstance().mkillme();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Posts all four completion codes plus both finish events directly, because the notify
        // methods return early once stopRequested is true; without these posts, listeners waiting
        // for those codes after a stop would not hear them.
        EventBus.getDefault().post(new IntMessage(5));
        EventBus.getDefault().post(new IntMessage(3));
        EventBus.getDefault().post(new IntMessage(4));
        EventBus.getDefault().post(new IntMessage(2)); 
        EventBus.getDefault().post(new ScanFinishedEvent()); 
        EventBus.getDefault().post(new IntMessageAlt(2)); 

    }

    /**
     * Posts the path or app name being examined as a StringMessage for progress display. It checks
     * only the stop flag, not the generation.
     */
    private void notifyScanningPath(String path)
    {
        if (stopRequested) return;
        EventBus.getDefault().post(new StringMessage(path));
    }


    /**
     * Exact membership test against whiteListPaths; a parent or child of a whitelisted path does
     * not match. Passing null as the rule list selects this branch in matchesRule.
     */
    private boolean isInWhiteList(String path) {
        return matchesRule(path, (java.util.List<CacheEntry>) null);
    }


    /**
     * With a null rule, behaves as isInWhiteList. Otherwise it is true when some wildcard entry of
     * the rule list matches both the app root directory derived from path and at least one
     * whitelisted path, so callers skip the current entry whenever a rule pattern covers a
     * whitelisted directory. Any exception, such as a pattern that fails to compile, gives false.
     */
    private boolean matchesRule(String path, java.util.List<CacheEntry> rule)
    {
        try {
            if (rule == null) {
                if (this.whiteListPaths != null && this.whiteListPaths.contains(path)) {
                    return true;
                }
            } else {
                // check by rule
                if (!TextUtils.isEmpty(path)) {
                    // appRootDir comes from StorageHelper.getAppRootDirFromFullPath using the
                    // storage roots, and it is the string each rule pattern is searched in.
                    String appRootDir = packageHelper.getAppRootDirFromFullPath(storageRoots, path);  
                    for (CacheEntry cp : rule) {
                        // Entries with a non-empty path that lacks '<<<' are literal paths and are
                        // skipped here.
                        if (!TextUtils.isEmpty(cp.path) && !cp.path.contains("<<<")) continue;

                        // The marker is removed and the rest is compiled as a regular expression
                        // searched with find, so it may match anywhere in the string. Example:
                        // '/Android/data/<<<com.a.*' becomes '/Android/data/com.a.*', which finds
                        // a match in '/Android/data/com.abc/cache'.
                        Pattern pat = Pattern.compile(cp.path.replace("<<<", ""));
                        Matcher mat = pat.matcher(appRootDir);
                        if (mat.find()) {
                            //check whitelist
                            for (String whiteListPath : whiteListPaths) {
                                Matcher mat1 = pat.matcher(whiteListPath);
                                if (mat1.find()) {
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;

    }


    /**
     * Posts one APK file sized by File.length. isChecked goes into the constructor position that
     * addJunkFolder fills with its checked flag, and DisplayUtils.getApkName is called twice, once
     * for each name field.
     */
    private void addApkJunk(File f , boolean isChecked)
    {
        CleanContent cc = new CleanContent(1, null, f.length(), DisplayUtils.getApkName(context,f.getAbsolutePath()), 2, isChecked,
                f.getPath(), DisplayUtils.getApkName(context,f.getAbsolutePath()), f.getAbsolutePath(), null);

        postJunkItem(cc);

    }




    /**
     * Posts a residue item with the size the caller measured. By position, name fills the slot
     * that addJunkFolder fills with the package name, and packageName fills both of its title
     * slots; several callers pass a package name first and an app name second, or the same
     * resource string twice.
     */
    private void addFileEntry(File f , String name , String packageName , long size)
    {
        CleanContent cc = new CleanContent(5, null, size, name, 2, true,
                packageName, packageName, f.getPath(), null);

        postJunkItem(cc);

    }

    /**
     * Posts all empty folders as one grouped item with the set attached as folderPaths. Folders
     * that no longer exist add nothing to the size; existing ones are measured with getPathSize.
     */
    private void addEmptyFolders(Set<String> emptyFolderList)
    {
        CleanContent cc = new CleanContent(10, null, 0, null, 2, true,
                null, null, null, null);


        cc.category = 2;
        cc.folderPaths = emptyFolderList;
        cc.title = context.getResources().getString(R.string.empty_folder);
        long size = 0;
        for (String path : emptyFolderList) {
            File ef = new File(path);
            if (ef.exists()) {
                size += getPathSize(ef);
            }
        }

        cc.size = size;
        cc.state = 2;

        postJunkItem(cc);

    }


    /**
     * Groups log files into one item; entries are files, so File.length is used directly and files
     * deleted meanwhile count 0.
     */
    private void addLogFiles(Set<String> logFileList)
    {
        CleanContent cc =  new CleanContent(10, null, 0, null, 2, true,
                null, null, null, null);


        cc.category = 5;
        cc.logFilePaths = logFileList;
        cc.title = context.getResources().getString(R.string.logFiles);
        long size = 0;
        for (String path : logFileList) {
            File ef = new File(path);
            if (ef.exists()) {
                size += ef.length();
            }
        }

        cc.size = size;
        cc.state = 2;

        postJunkItem(cc);

    }

    /**
     * Same grouping and sizing as addLogFiles, applied to the .temp and .tmp files.
     */
    private void addTempFiles(Set<String> tempFolderList)
    {
        CleanContent cc =  new CleanContent(10, null, 0, null, 2, true,
                null, null, null, null);

        cc.category = 6;
        cc.tempFilePaths = tempFolderList;
        cc.title = context.getResources().getString(R.string.tempFiles);
        long size = 0;
        for (String path : tempFolderList) {
            File ef = new File(path);
            if (ef.exists()) {
                size += ef.length();
            }
        }

        cc.size = size;
        cc.state = 2;

        postJunkItem(cc);
    }

    /**
     * Posts a folder together with the paths collected under it. The size comes from getPathSize
     * of the main folder, not from the paths set. toggleItem.enabled picks state value 2 or 1 for
     * the fifth constructor argument, and toggleItem.path fills the slot addJunkFolder fills with
     * its formatted title.
     */
    private void addCustomFolderJunk(Set<String> paths , File mainFile , ToggleItem toggleItem)
    {
        CleanContent cc = new CleanContent(10,
                null, 0, null, toggleItem.enabled ? 2 : 1, true, null, toggleItem.path, mainFile.getAbsolutePath(), null);

        cc.category = 4;
        cc.pathSet = paths;
        cc.size = getPathSize(mainFile);
        cc.state = 2;
        postJunkItem(cc);
    }


    /**
     * Posts the custom-list paths as one item whose size the caller supplies; addCustomListJunk
     * sums getPathSize over each top-level entry, not over every path in the set.
     */
    private void addPathSetJunk(Set<String> paths ,long totalSize)
    {
        CleanContent cc = new CleanContent(2,
                null, 0, null, 2, true, null, "", "", null);

        cc.category = 41;
        cc.pathSet = paths;
        cc.size = totalSize;
        cc.state = 2;

        postJunkItem(cc);
    }


    /**
     * Posts the leftover common cache folders of packages that are not installed. Nothing is
     * posted for a null or empty set, or when all existing folders together measure 0 bytes.
     */
    private void addUnity3dFolders(Set<String> unity3dJunkFolders)
    {
        if (unity3dJunkFolders != null && unity3dJunkFolders.size() != 0)
        {
            CleanContent cc = new CleanContent(10, null, 0, null, 2, true,
                    null, null, null, null);

            cc.category = 2;
            cc.folderPaths = unity3dJunkFolders;
            cc.title = context.getResources().getString(R.string.unity_3d_folder);

            long size = 0;
            for (String path : unity3dJunkFolders) {
                File ef = new File(path);
                if (ef.exists()) {
                    size += getPathSize(ef);
                }
            }

            cc.size = size;
            cc.state = 2;

            if (size > 0) {
                postJunkItem(cc);
            }
        }
    }


    /**
     * Posts the thumbnail folder. The constructor gets dir.length(), but cc.size is then replaced
     * by getPathSize, which for a directory asks DB_PW_Assistant.
     */
    private void addThumbnailsJunk(File dir)
    {
        CleanContent cc = new CleanContent(10,
                null, dir.length(), thumbnailFolderName, 2, true,
                dir.getPath(), thumbnailFolderName, dir.getAbsolutePath(), null);

        cc.category = 3;
        cc.size = getPathSize(dir);
        cc.state = 2;

        postJunkItem(cc);
    }

    /**
     * Reports all per-app cache records as one item, only when the callbacks summed more than 0
     * bytes. junkItems is sorted in place and attached directly, so the reported list and
     * junkItems are the same object.
     */
    private void reportAppCacheItems(long totalSize)
    {
        if (totalSize > 0) {

            CleanContent cc = new CleanContent(2, null, totalSize, "", 2, true,
                    "", "", "", null);
            cc.category = 1;

            // Largest first: records of 300, 100 and 200 bytes end as 300, 200, 100.
            // Collections.sort is stable, so equal sizes keep the order in which callbacks added
            // them.
            Collections.sort(junkItems, new SizeDescComparator());
            cc.appCacheList = junkItems;

            cc.size = totalSize;

            postJunkItem(cc);
        }
    }

    /**
     * Posts one rule-matched file or folder for an app and, unlike addJunkFolder, records the rule
     * path and marks the item as rule-derived. junkSize only seeds the constructor; the reported
     * size is measured again with getPathSize.
     */
    private void addJunkFolderWithOwner(File mainFile, String appName, String packageName, String title, String path, boolean checked, long junkSize)
    {
        // add junk folder for app
        String nameStr = "";
        // The display name falls back from appName to the name looked up for packageName, then to
        // the literal 'Application'.
        if (TextUtils.isEmpty(appName)) {
            nameStr = DisplayUtils.getNameByPackage(context, packageName);
            if (TextUtils.isEmpty(nameStr)) {
                nameStr = "Application";
            }
        } else {
            nameStr = appName;
        }

        // junk_suffix is formatted with the name after DisplayUtils.filter and after every
        // whitespace character is removed; a name such as 'Photo Edit' would be inserted as
        // 'PhotoEdit', provided filter leaves it unchanged.
        String titleStr = String.format(context.getResources().getString(R.string.junk_suffix), DisplayUtils.filter(nameStr).replaceAll("\\s*", ""));
        CleanContent cc = new CleanContent(2, null, junkSize, packageName, checked ? 2 : 1, checked,
                title, titleStr, mainFile.getAbsolutePath(), null);
        cc.category = 0;
        cc.rulePath = path;
        cc.fromRule = true;
        cc.size = getPathSize(mainFile);

        // A directory is posted only when listFiles returns at least one entry, anything else only
        // when its measured size is above 0; an OutOfMemoryError while listing drops the item.
        if (mainFile.isDirectory()) {
            try {
                File[] aMF = mainFile.listFiles();
                if (aMF != null && aMF.length > 0)
                {
                    postJunkItem(cc);
                }
            } catch (OutOfMemoryError e) {
            }

        } else if (cc.size > 0) {
            postJunkItem(cc);
        }
    }


    /**
     * Same naming, sizing and posting rules as addJunkFolderWithOwner, without the rule path or
     * rule flag; used by the rule, vendor and common-cache scans.
     */
    private void addJunkFolder(File mainFile,String appName,String packageName,String title,boolean regularPath,boolean checked,long junkSize)
    {
        // add junk folder for app
        String nameStr = "";
        if (TextUtils.isEmpty(appName)) {
            nameStr = DisplayUtils.getNameByPackage(context, packageName);
            if (TextUtils.isEmpty(nameStr)) {
                nameStr = "Application";
            }
        } else {
            nameStr = appName;
        }

        String titleStr = String.format(context.getResources().getString(R.string.junk_suffix), DisplayUtils.filter(nameStr).replaceAll("\\s*", ""));
        CleanContent cc = new CleanContent(2, null, junkSize, packageName, checked ? 2 : 1, checked,
                title, titleStr, mainFile.getAbsolutePath(), null);
        cc.category = 0;

        cc.size = getPathSize(mainFile);

        if (mainFile.isDirectory()) {
            try {
                File[] aMF = mainFile.listFiles();
                if (aMF != null && aMF.length > 0)
                {
                    postJunkItem(cc);
                }
            } catch (OutOfMemoryError e) {
            }

        } else if (cc.size > 0) {
            postJunkItem(cc);
        }
    }


    /**
     * Single exit for findings: drops the item when a newer scanner exists, when the scan was
     * stopped, or when its folderPath contains an entry of the installed-cache ignore list, and
     * otherwise posts it wrapped in a RequestMessage.
     */
    private void postJunkItem(CleanContent cc)
    {

        if (scanId != scanGeneration) return;

        if (stopRequested) return;


        if (isIgnoredCacheFolder(cc.folderPath)) return;

        EventBus.getDefault().post(new RequestMessage(cc));


    }


    /**
     * Regular files use File.length; anything else, including directories and paths that don't
     * exist, goes to DB_PW_Assistant.mgetpathsize; null gives 0.
     */
    private long getPathSize(File file)
    {
        if (file != null) {
            if (file.isFile()) {
                return file.length();
            } else {
                return DB_PW_Assistant.getInstance().mgetpathsize(file.getPath());
            }
        } else {
            return 0;
        }
    }



    /**
     * Resets the size counters and issues one asynchronous query per installed package; results
     * arrive later through PackageSizeObserver. Any exception in the loop sets sizeScanDone so
     * packageSizeThread stops waiting.
     */
    private void queryPackageSizes()
    {
        try {
            sizeScanDone = false;
            totalCacheSize = 0;
            completedSizeCallbacks = 0;
            this.sizeScanStartTime = System.currentTimeMillis();//获取扫描开始时间
            for (String pkgName: installedPackages.keySet()) {
                // On stop the loop returns without further queries; stopAndRelease has already set
                // sizeScanDone, so the wait loop exits too.
                if (stopRequested) return;
                getPacakgeCacheSize(pkgName);
            }

        } catch (Exception e) {
            sizeScanDone = true;
            e.printStackTrace();
        }

    }

    /**
     * Starts one size query through a PackageManager method found by reflection, choosing the
     * signature by API level: getPackageSizeInfoAsUser from 24, getPackageSizeInfo with a user id
     * from 17, and the two-argument getPackageSizeInfo before that. A null name is skipped without
     * a callback, so the callback count then cannot reach the package total and the wait ends by
     * timeout or flag.
     */
    protected void getPacakgeCacheSize(String packageName) {

        if (packageName == null) return;

        try {
            if (Build.VERSION.SDK_INT >= 24) {
                Method getPackageSizeInfoMethod = packageManager.getClass().getDeclaredMethod(
                        "getPackageSizeInfoAsUser",
                        String.class, int.class,
                        IPackageStatsObserver.class);
                // Dividing the process uid by 100000 gives the Android user id, since each user's
                // uids occupy a block of that size.
                getPackageSizeInfoMethod.invoke(packageManager, packageName, android.os.Process.myUid() / 100000,new PackageSizeObserver(packageName,junkItems));
            }else if (Build.VERSION.SDK_INT >= 17) {
                Method getPackageSizeInfoMethod = packageManager.getClass().getDeclaredMethod(
                        "getPackageSizeInfo",
                        String.class, int.class,
                        IPackageStatsObserver.class);
                getPackageSizeInfoMethod.invoke(packageManager, packageName, android.os.Process.myUid() / 100000,new PackageSizeObserver(packageName,junkItems));
            } else {
                Method getPackageSizeInfoMethod = packageManager.getClass().getDeclaredMethod(
                        "getPackageSizeInfo",
                        String.class, IPackageStatsObserver.class);
                getPackageSizeInfoMethod.invoke(packageManager, packageName,new PackageSizeObserver(packageName,junkItems));
            }

        }catch (Exception e){
            sizeScanDone = true;
            e.printStackTrace();
        }
    }

    /**
     * Receives one package's size result. The shared list is passed in at construction, and each
     * callback adds at most one record and updates the counters of the enclosing scanner.
     */
    class PackageSizeObserver extends IPackageStatsObserver.Stub {
        private List<AppRecord> results;
        String packageName ;
        long total = 0;
        public PackageSizeObserver(String packageName , List<AppRecord> listview) {
            this.packageName = packageName;
            this.results = listview;
        }

        @Override
        @SuppressLint("NewApi")
        public void onGetStatsCompleted(PackageStats pStatus, boolean bSucceed) {
            try {
                if (Build.VERSION.SDK_INT >= 14) {

                    // Internal and external cache are added together: cacheSize 2048 and
                    // externalCacheSize 1024 give a record of 3072 bytes. Apps whose sum is 0 get
                    // no record.
                    if (pStatus.cacheSize + pStatus.externalCacheSize > 0) {
                        AppRecord info = new AppRecord();
                        String appName = DisplayUtils.getNameByPackage(context , packageName);
                        info.name = appName;
                        info.pkgName = packageName;
                        info.dataSize = pStatus.cacheSize + pStatus.externalCacheSize;

                        // Records arriving after sizeScanDone turned true are not listed, although
                        // their bytes still go into totalCacheSize below.
                        if (!sizeScanDone) {
                            results.add(info);
                            notifyScanningPath(appName);
                        }

                    }

                    synchronized (CacheScanner.this) { totalCacheSize += pStatus.cacheSize + pStatus.externalCacheSize; }


                } else {
                    // Below API 14 only cacheSize counts, and the progress text is the
                    // system_cache string, a separator and the app name.
                    if (pStatus.cacheSize > 0) {
                        AppRecord info = new AppRecord();
                        String appName = DisplayUtils.getNameByPackage(context , packageName);
                        info.name = appName;
                        info.pkgName = packageName;
                        info.dataSize = pStatus.cacheSize;

                        if (!sizeScanDone) {
                            results.add(info);
                            notifyScanningPath(context.getString(R.string.system_cache) + File.separator + appName);
                        }

                    }

                    synchronized (CacheScanner.this) { totalCacheSize += pStatus.cacheSize; }

                }
            } catch (Exception e) {
                e.printStackTrace();
                sizeScanDone = true;
            }finally{
                // Counted even after an exception so the wait loop in packageSizeThread can still
                // reach the package total.
                synchronized (CacheScanner.this) { completedSizeCallbacks++; }
            }

        }


    }

    /**
     * Orders AppRecord by dataSize, largest first, returning 0 for equal sizes.
     */
    class SizeDescComparator implements Comparator<AppRecord> {

        private SizeDescComparator() {}

        @Override
        public int compare(AppRecord left, AppRecord right) {
            if (left.dataSize > right.dataSize) {
                return -1;
            }

            if (left.dataSize < right.dataSize) {
                return 1;
            }


            return 0;
        }

    }

    /**
     * For each installed package with path rules, literal entries (sortOrder 0) are checked under
     * each storage root and posted through addJunkFolder, and pattern entries containing '/<<<'
     * are expanded by scanWildcardPath.
     */
    private void scanRulePaths()
    {
        for (String tmPkg : installedPackages.keySet()) {
            if (stopRequested) return;
            String pkgName = tmPkg.trim();

            if (TextUtils.isEmpty(pkgName)) continue;
            // Keys are trimmed before use; a key whose trimmed form is not itself a key of
            // installedPackages gives null here and is skipped.
            if (installedPackages.get(pkgName) == null)  continue;

            if (pathRules.containsKey(pkgName)) {
                for (CacheEntry cp : pathRules.get(pkgName)) {
                    // A literal entry is skipped entirely when its path under any root is
                    // whitelisted exactly; otherwise every root where it exists gets an item.
                    if (cp.sortOrder == 0) {
                        // check whitelist
                        boolean iswhitelist = false;
                        for (String rootDir : storageRoots) {
                            String path = rootDir + cp.path;
                            if (isInWhiteList(path)) {
                                iswhitelist = true;
                                break;
                            }
                        }
                        if (iswhitelist) continue;

                        notifyScanningPath(cp.path);
                        for (String rootDir : storageRoots) {
                            File f = new File(rootDir + cp.path);
                            if (f.exists()) {
                                // cp.category is used as the package name and for the app name
                                // lookup, cp.displayName as the title, and the item is checked
                                // when cp.type is 1. The size argument 0 is replaced by
                                // getPathSize inside addJunkFolder.
                                addJunkFolder(f,  DisplayUtils.getNameByPackage(this.context, cp.category),  cp.category, cp.displayName, 1 == cp.sortOrder,1==cp.type,0);
                            }

                        }
                    } else {
                        // check by rule
                        boolean iswhitelist = false;
                        for (String rootDir : storageRoots) {
                            String path = rootDir + cp.path;
                            if (matchesRule(path, pathRules.get(pkgName))) {
                                iswhitelist = true;
                                break;
                            }
                        }
                        if (iswhitelist) continue;
                        try {

                            // Only entries whose path contains '/<<<' are expanded; other
                            // non-literal entries produce nothing here. An exception from one
                            // entry is printed and the next entry continues.
                            if (cp.path.contains("/<<<")) {
                                for (String rootDir : storageRoots) {
                                    if (stopRequested) return;
                                    scanWildcardPath(rootDir + cp.path,  cp);
                                }
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * Resolves the first '/<<<' segment of path against the children of the directory before it
     * and recurses while further wildcard segments remain; each fully resolved path that exists is
     * posted through addJunkFolderWithOwner with cp.path as the rule path.
     */
    private void scanWildcardPath(String path , CacheEntry cp)
    {
        if (stopRequested) return;
        String parentPath = path.substring(0 ,path.indexOf("/<<<"));
        String wildcardPart = path.substring(path.indexOf("/<<<") , path.length());
        String[] subPaths = wildcardPart.trim().split("/");
        File dir = new File(parentPath);
        if (!dir.exists()) return;

        File[] subFiles = null; 
        try {
            subFiles = dir.listFiles();
        } catch (OutOfMemoryError e) {
            return;
        }
        if (subFiles == null || subFiles.length == 0) return;
        for (File f : subFiles) {
            if (stopRequested) return;
            if (f == null || !f.exists()) continue;

            // The pattern is parentPath, a slash and subPaths[1] without the marker, searched in
            // the child's absolute path; in the example the child '/sdcard/foo/abc' is found by
            // '/sdcard/foo/ab.*'. It is compiled from subPaths[1] as it stands on each pass
            // through the loop.
            Pattern rule = Pattern.compile(parentPath + "/" + subPaths[1].replace("<<<",""));
            String fullParentPath = f.getAbsolutePath();
            Matcher result = rule.matcher(fullParentPath);
            if (result.find()) {
                // add Junk
                StringBuilder newb = new StringBuilder();
                // The matched child's name replaces the segment and the remaining segments are
                // appended, turning the example into '/sdcard/foo/abc/cache'.
                subPaths[1] = f.getName();
                for (String s : subPaths) {
                    if (!TextUtils.isEmpty(s)) {
                        newb.append("/").append(s);
                    }
                }
                String newpath = parentPath + newb.toString();
                // A further '/<<<' segment sends the partly resolved path through the same method
                // again; otherwise the path is posted only if it exists.
                if (newpath.contains("/<<<")) {
                    scanWildcardPath(newpath , cp);
                }else {
                    File nf = new File(newpath);
                    if (nf.exists()) {
                        addJunkFolderWithOwner(nf, cp.description, cp.category, cp.displayName, cp.path, 1 == cp.type, 0);
                    }
                }
            }

        }

    }

    /**
     * For a residual app's pattern entry, resolves the first '<<<' segment under each storage root
     * and posts every resulting path that exists through addFileEntry. Unlike scanWildcardPath it
     * resolves one level: the matched child's name replaces every segment that starts with '<<<'.
     */
    protected void scanForResidualByReg(CacheEntry cp , String packageName , String appName)
    {
        if (stopRequested) return;
        if (cp.path.indexOf("/<<<") == -1) return;
        // prefix is cp.path before the first '/<<<'; the children of each root plus prefix are the
        // candidates.
        String prefix = cp.path.substring(0, cp.path.indexOf("/<<<"));
        String[] subPaths = cp.path.split("/");
        if (subPaths == null) return;

        for (String rootDir : storageRoots) {
            if (stopRequested) return;
            String fullPath = rootDir + prefix;
            File dir = new File(fullPath);
            if (dir.exists()) {

                File[] subFiles = null;
                try {
                    subFiles = dir.listFiles();
                } catch (OutOfMemoryError e) {
                    continue;
                }
                if (subFiles == null || subFiles.length == 0){
                    continue;
                }
                for (File f : subFiles) {
                    if (stopRequested) return;
                    if (f == null || !f.exists()) continue;
                    String sample = packageHelper.getAppRootDirFromFullPath(storageRoots, f.getAbsolutePath());
                    StringBuilder tmBuilder = new StringBuilder();
                    for (int i=0; i<subPaths.length; i++) {
                        if (stopRequested) return;
                        if (!TextUtils.isEmpty(subPaths[i])) {
                            tmBuilder.append("/" + subPaths[i]);
                        }
                        if (subPaths[i].startsWith("<<<")) {
                            break;
                        }
                    }
                    String pattern = tmBuilder.toString().replace("<<<", "");

                    Pattern rule = Pattern.compile(pattern);
                    Matcher result = rule.matcher(sample);

                    if (!result.find()) continue;

                    StringBuilder newb = new StringBuilder();
                    String[] newSubPaths = new String[subPaths.length];
                    // Every segment starting with '<<<' is replaced by the child's name, so the
                    // example yields '/Android/data/com.xyz/files' for a child named 'com.xyz',
                    // appended to the root.
                    for (int i =0; i<subPaths.length; i++) {
                        if (stopRequested) return;
                        if (!TextUtils.isEmpty(subPaths[i]) && subPaths[i].startsWith("<<<")) {
                            newSubPaths[i] = f.getName();
                        } else {
                            newSubPaths[i] = subPaths[i];
                        }

                    }
                    for (String s : newSubPaths) {
                        if (!TextUtils.isEmpty(s)) {
                            newb.append("/" + s);
                        }
                    }
                    File nf = new File(rootDir + newb.toString());
                    if (nf.exists()) {
                        // packageName and appName go into addFileEntry's name and packageName
                        // parameters in that order, with the size measured first.
                        addFileEntry(nf,packageName,appName,getPathSize(nf));
                    }

                }
            }
        }
    }


    /**
     * True when path lies under some residual rule key, as CacheCleanUtils.isChildDir decides, whose
     * entries include a label naming an installed package. Errors count as false.
     */
    private boolean hasResidualRule(String path)
    {
        try {
            for (String cp : residualRules.keySet()) {
                if (CacheCleanUtils.isChildDir(path ,  cp)) {
                    List<ResidualEntry> lrp = residualRules.get(cp);
                    for (ResidualEntry rp : lrp) {
                        if (isInstalledPackage(rp.label)) {
                            return true;
                        }
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return false;


    }

    /**
     * True when packageNames is an installed package key or, when it contains '+', when any
     * trimmed part is. Example: 'com.a + com.b' is true if 'com.b' is installed. Null or empty
     * gives false, and without '+' the string is compared untrimmed.
     */
    private boolean isInstalledPackage(String packageNames)
    {
        if (!TextUtils.isEmpty(packageNames) && packageNames.indexOf("+")!=-1){
            String[] splitPkgs = packageNames.split("\\+");
            if ( splitPkgs == null) return false;
            for (String s : splitPkgs) {
                if (!TextUtils.isEmpty(s) && installedPackages.containsKey(s.trim())) {
                    return true;
                }
            }
        }else if (!TextUtils.isEmpty(packageNames) && installedPackages.containsKey(packageNames)) {
            return true;
        }
        return false;
    }

    /**
     * Compares against installedPackages values, not keys, exactly and case-sensitively; the
     * caller lower-cases its argument before passing it.
     */
    private boolean hasInstalledName(String name)
    {
        return !TextUtils.isEmpty(name) && installedPackages.containsValue(name);
    }


    /**
     * Two phases. First, apps recorded in the global settings but missing from ApplicationEx's
     * install map have their pathRules entries resolved and posted as residue. Second, each
     * residualRules key whose entries name no installed app is resolved under every root,
     * including '<<<' wildcards and '>>>' pattern pairs, and posted through addFileEntry. An
     * exception in the first phase skips straight to the second.
     */
    private void scanUninstalledAppResidue()
    {
        Map<String, String> activeResidualAppPkg = new HashMap<String, String>();

        if (stopRequested) return;
        try {

            // The stored value is a JSON array of objects with packageName and appName; the
            // default 'initial' and an empty string both mean there is nothing to check.
            String iu_app_info = ApplicationEx.getInstance().getGlobalSettingPreference().getString(ApplicationEx.APP_INFO_LIST_KEY, "initial");
            if (!TextUtils.isEmpty(iu_app_info) && !iu_app_info.equals("initial")) {
                JSONArray jsonArray = new JSONArray(iu_app_info);

                for (int index = 0; index < jsonArray.length(); index++) {
                    JSONObject json = jsonArray.getJSONObject(index);
                    String package_name = json.getString("packageName");
                    String app_name = json.getString("appName");

                    // Whether an app counts as uninstalled is decided by ApplicationEx's install
                    // map, not by installedPackages.
                    if(!ApplicationEx.getInstance().getInstallAppMap().containsKey(package_name))
                    {
                        activeResidualAppPkg.put(package_name, app_name);
                    }
                }

            }

            for (String tmPkg : activeResidualAppPkg.keySet()) {
                if (stopRequested) return;
                if (TextUtils.isEmpty(tmPkg)) continue;
                String pkgName = tmPkg.trim();
                if (activeResidualAppPkg.get(pkgName) == null) continue;
                String appName = activeResidualAppPkg.get(pkgName);

                if (pathRules.containsKey(pkgName)) {

                    for (CacheEntry cp : pathRules.get(pkgName)) {

                        // An entry is skipped when its path under any root is whitelisted exactly.
                        boolean iswhitelist = false;
                        for (String rootDir : storageRoots) {
                            String path = rootDir + cp.path;
                            if (isInWhiteList(path)) {
                                iswhitelist = true;
                                break;
                            }
                        }

                        if (iswhitelist) continue;//白名单

                        // Literal entries are posted for every root where they exist; the size is
                        // measured before the existence check.
                        if (cp.sortOrder == 0) {
                            notifyScanningPath(cp.path);
                            for (String rootDir : storageRoots) {
                                File f = new File(rootDir + cp.path);
                                long sz = getPathSize(f);
                                if (f.exists()) {
                                    addFileEntry(f, pkgName, appName, sz);
                                }
                            }
                        } else {

                            // Pattern entries are also skipped when matchesRule ties the package's
                            // rules to a whitelisted path, and otherwise go through
                            // scanForResidualByReg.
                            boolean iswhitelist2 = false;
                            for (String rootDir : storageRoots) {
                                String path = rootDir + cp.path;
                                if (matchesRule(path, pathRules.get(pkgName))) {
                                    iswhitelist2 = true;
                                    break;
                                }
                            }

                            if (iswhitelist2) continue;
                            try {

                                scanForResidualByReg(cp, pkgName, appName);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }




        // Keys here are relative paths rather than package names, although the loop variable says
        // pkgName; they are trimmed and a trimmed key without its own entry is skipped.
        for (String tmPkg : residualRules.keySet()) {
            if (stopRequested) return;
            if (TextUtils.isEmpty(tmPkg)) continue;
            String pkgName = tmPkg.trim();
            if (residualRules.get(pkgName) == null) continue;

            boolean iswhitelist = false;
            for (String rootDir : storageRoots) {
                String path = rootDir + pkgName;
                if (isInWhiteList(path)) {
                    iswhitelist = true;
                    break;
                }
            }
            if (iswhitelist) continue;


            // bInst becomes true when an entry's label names an installed package, or when its
            // packageName, trimmed and lower-cased, equals an installed app's value; such keys are
            // skipped because their app is still present.
            boolean bInst = false;
            for (ResidualEntry rc : residualRules.get(pkgName)) {

                // A key with two distinct '>>>' markers is not treated as installed here; the
                // installed check for that form happens per matched child below.
                if (pkgName.indexOf(">>>") != -1 && pkgName.lastIndexOf(">>>") != pkgName.indexOf(">>>")) {
                    bInst = false;
                    break;

                } else if (isInstalledPackage(rc.label)) {
                    bInst = true;
                    break;
                }if (!TextUtils.isEmpty(rc.packageName) && hasInstalledName(rc.packageName.trim().toLowerCase())) {
                    bInst = true;
                    break;
                }

            }

            if (bInst) continue;


            try {
                for (String rootDir : storageRoots) {
                    String path = rootDir + File.separator + pkgName;
                    java.util.List<String> paths = new ArrayList<String>();

                    // Pattern-pair form. Example: root '/sdcard' and key 'foo/>>>bar.*>>>' give
                    // path '/sdcard/foo/>>>bar.*>>>', upath '/sdcard/foo/', pattern
                    // '/sdcard/foo/bar.*', and the children of '/sdcard/foo/' are tested. A child
                    // '/sdcard/foo/barX' matches, its name 'barX' is tested with
                    // isInstalledPackage, and only uninstalled names are collected.
                    if (path.indexOf(">>>") != -1 && pkgName.lastIndexOf(">>>") != pkgName.indexOf(">>>")) {

                        String name = path.substring(path.indexOf(">>>")).replace(">>>", "");
                        String upath = path.substring(0, path.indexOf(">>>"));
                        String pattern = path.replace(">>>", "");
                        String[] subPaths = (File.separator + pkgName).split("/");

                        if (subPaths == null) continue;
                        File dir = new File(upath.substring(0, upath.lastIndexOf(File.separator)+1));

                        File[] subFiles = null;
                        try {
                            subFiles = dir.listFiles();
                        } catch (OutOfMemoryError e) {
                            continue;
                        }
                        if (subFiles == null || subFiles.length == 0) continue;

                        for (File f : subFiles) {
                            if (stopRequested) return;
                            if (f != null && f.exists()) {

                                Pattern rule = Pattern.compile(pattern);
                                packageHelper.getAppRootDirFromFullPath(storageRoots, f.getAbsolutePath());
                                String fullParentPath = f.getAbsolutePath();
                                Matcher result = rule.matcher(fullParentPath);
                                if (result.find()) {
                                    name = fullParentPath.substring(upath.length());

                                    if (isInstalledPackage(name)){
                                        continue;
                                    }

                                    paths.add(f.getAbsolutePath());
                                }


                            }
                        }

                        if (paths.size() > 0) {
                            for (String s : paths) {
                                File nf = new File(s);
                                if (nf.exists()) {
                                    notifyScanningPath(path);

                                    long sz = getPathSize(nf);

                                    // Each collected path is posted with its name relative to
                                    // upath in the name slot and the mobisystems_residual_files
                                    // string in both title slots.
                                    addFileEntry(nf, s.substring(upath.length()), context.getResources().getString(R.string.mobisystems_residual_files), sz);
                                }
                            }
                        }
                        // This moves to the next root without reaching the common posting code
                        // below, so pattern-pair keys are posted only by the loop above.
                        continue;
                    } else {

                        // Single-level '<<<' expansion with the same segment logic as
                        // scanForResidualByReg, but collecting resolved paths instead of posting
                        // them; the pattern is searched in getAppRootDirFromFullPath's value for
                        // each child.
                        if (path.contains("/<<<")) {
                            String prefix = path.substring(0, path.indexOf("/<<<"));
                            String[] subPaths = (File.separator + pkgName).split("/");
                            if (subPaths == null) continue;
                            File dir = new File(prefix);

                            File[] subFiles = null; 
                            try {
                                subFiles = dir.listFiles();
                            } catch (OutOfMemoryError e) {
                                continue;
                            }
                            if (subFiles == null || subFiles.length == 0) continue;

                            for (File f : subFiles)  {
                                if (stopRequested) return;
                                if (f != null  && f.exists()) {
                                    String sample = packageHelper.getAppRootDirFromFullPath(storageRoots, f.getAbsolutePath());
                                    StringBuilder tmBuilder = new StringBuilder();
                                    for (int i=0; i<subPaths.length; i++) {
                                        if (stopRequested) return;
                                        if (!TextUtils.isEmpty(subPaths[i])) {
                                            tmBuilder.append("/" + subPaths[i]);
                                        }
                                        if (subPaths[i].startsWith("<<<")) {
                                            break;
                                        }
                                    }
                                    String pattern = tmBuilder.toString().replace("<<<", "");

                                    Pattern rule = Pattern.compile(pattern);
                                    Matcher result = rule.matcher(sample);

                                    if (!result.find()) continue;

                                    StringBuilder newb = new StringBuilder();
                                    String[] newSubPaths = new String[subPaths.length];
                                    for (int i =0; i<subPaths.length; i++) {
                                        if (stopRequested) return;
                                        if (!TextUtils.isEmpty(subPaths[i]) && subPaths[i].startsWith("<<<")) {
                                            newSubPaths[i] = f.getName();
                                        } else {
                                            newSubPaths[i] = subPaths[i];
                                        }

                                    }
                                    for (String s : newSubPaths) {
                                        if (!TextUtils.isEmpty(s)) {
                                            newb.append("/" + s);
                                        }
                                    }

                                    // Resolved paths are collected without an existence check; the
                                    // posting loop below checks each one.
                                    paths.add(rootDir + newb.toString());
                                }
                            }
                        }

                    }





                    // Each existing resolved path is posted at most once, using the first non-null
                    // entry's label and packageName, and nothing is posted when hasResidualRule
                    // finds the key under another key that names an installed app.
                    if (paths.size() > 0) {
                        for (String s : paths) {
                            File nf = new File(s);
                            if (nf.exists()) {
                                notifyScanningPath(path);

                                long sz = getPathSize(nf);

                                for (ResidualEntry rc : residualRules.get(pkgName))
                                {
                                    if (rc == null) continue;

                                    if (!hasResidualRule(pkgName)) {
                                        addFileEntry(nf, rc.label, rc.packageName, sz);
                                    }

                                    break;
                                }

                            }
                        }
                    } else {
                        // With no resolved paths, the key is used literally under the root; this
                        // branch also runs for a wildcard key whose expansion found nothing, using
                        // the path with its marker.
                        File nf = new File(path);
                        if (nf.exists()) {
                            notifyScanningPath(path);

                            long sz = getPathSize(nf);

                            for (ResidualEntry rc : residualRules.get(pkgName))
                            {
                                if (rc == null) continue;

                                if (!hasResidualRule(pkgName)) {
                                    addFileEntry(nf, rc.label, rc.packageName, sz);
                                }

                                break;
                            }


                        }
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Adds to pendingPaths every file whose path ends in 'db' and every directory that is empty or
     * cannot be listed, recursing through the rest; non-empty directories are not added
     * themselves. Example: 'a/x.db' and 'a/fooddb' are added, 'a/x.txt' is not.
     */
    private void collectDbFiles(File file)
    {
        if (stopRequested) return;

        if (file.exists()) {


            if (file.isFile()) {
                if (!TextUtils.isEmpty(file.getAbsolutePath()) && file.getAbsolutePath().endsWith("db")) {
                    pendingPaths.add(file.getAbsolutePath());
                }

            } else {
                File[] subFiles;
                try {
                    subFiles = file.listFiles();
                    if (subFiles != null && subFiles.length > 0){
                        for (int q = 0; q < subFiles.length; q++){
                            collectDbFiles(subFiles[q]);
                        }
                    }else {
                        pendingPaths.add(file.getAbsolutePath());
                    }
                } catch (OutOfMemoryError e) {
                }

            }
        }
    }



    /**
     * Adds every file and directory under file, including file itself, to pendingPaths; a
     * directory that cannot be listed is added without children, while an OutOfMemoryError during
     * listing returns without adding that directory.
     */
    private void collectAllFiles(File file)
    {
        if (stopRequested) return;

        if (file.exists()) {

            if (file.isFile()) {
                pendingPaths.add(file.getAbsolutePath());
            } else {
                File[] subFiles; 
                try {
                    subFiles = file.listFiles();
                    if (subFiles != null && subFiles.length > 0){
                        for (int q = 0; q < subFiles.length; q++){
                            collectAllFiles(subFiles[q]);
                        }
                    }
                    pendingPaths.add(file.getAbsolutePath());
                } catch (OutOfMemoryError e) {
                    return;
                }


            }
        }
    }

    /**
     * Running total of getPathSize over the top-level custom list entries; reset by scanCustomList
     * and passed to addPathSetJunk.
     */
    long customFolderSize = 0;
    /**
     * Loads the custom scan list through CustomFolderUtils and reports it as one item when it is
     * non-empty. Runs inside pendingPathsLock because addCustomListJunk replaces pendingPaths.
     */
    private void scanCustomList()
    {
        customFolderSize = 0;
        ArrayList<ScanOptions> list = CustomFolderUtils.getAllCustomList(context);
        if (list.size() > 0){
            addCustomListJunk(list);
        }
    }

    /**
     * Each existing entry's title is used as a path. Directories contribute their matching
     * contents through collectCustomFiles and, when showLog is set, themselves; files are added
     * directly. All paths go into one set posted with the summed top-level size, and a stop
     * request returns before posting.
     */
    private void addCustomListJunk(ArrayList<ScanOptions> list){
        pendingPaths = new HashSet<String>();
        for (ScanOptions cf : list) {
            if (stopRequested) return;

            if (cf != null && !TextUtils.isEmpty(cf.title)) {
                File f = new File(cf.title);
                if (f.exists()) {

                    // The size is taken per top-level entry, so contents found deep inside a
                    // listed folder are counted once through that folder.
                    customFolderSize += getPathSize(f);

                    if (f.isDirectory()){

                        collectCustomFiles(cf.title, cf , cf.showMedia);
                        if (cf.showLog) {
                            pendingPaths.add(cf.title);
                        }

                    }else {
                        pendingPaths.add(cf.title);
                    }
                }
            }

        }

        if (pendingPaths.size() > 0){
            addPathSetJunk(pendingPaths , customFolderSize);
        }

    }

    /**
     * Lists one directory level and recurses into subdirectories only when showMedia is false,
     * adding those subdirectories too. Files are added when showApk is set or when their extension
     * appears in cf.items; with showMedia true, files inside subdirectories are never reached.
     */
    private void collectCustomFiles(String path , ScanOptions cf,boolean showMedia)
    {
        if (stopRequested) return;

        File file = new File(path);
        if (file.exists() && file.isDirectory()) {
            File[] subFiles; 

            try {
                subFiles = file.listFiles();
            } catch (OutOfMemoryError e) {
                return;
            } catch (StackOverflowError e) {
                return;
            }

            if (subFiles != null && subFiles.length > 0)
            {
                for (int q = 0; q < subFiles.length; q++)
                {
                    if (stopRequested) return;
                    File sf = subFiles[q];
                    if (sf != null && sf.exists()) {

                        if (sf.isDirectory()) {
                            if (!showMedia) {
                                pendingPaths.add(sf.getAbsolutePath());
                                collectCustomFiles(sf.getAbsolutePath(), cf , showMedia);
                            }
                        } else {

                            // With showApk set, every file is added whatever its extension;
                            // otherwise the extension without its dot must be found by contains on
                            // cf.items.
                            if (cf.showApk) {
                                pendingPaths.add(sf.getAbsolutePath());
                            } else if (cf.items != null && cf.items.size() > 0 && cf.items.contains(this.getFileExtension(sf))) {
                                pendingPaths.add(sf.getAbsolutePath());
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Text after the last dot: 'a.b.txt' gives 'txt', while 'README' and '.nomedia' give ''
     * because a dot at index 0 is not treated as an extension.
     */
    private String getFileExtension(File file)
    {
        String name = file.getName();
        if (name.lastIndexOf(".") == -1 || name.lastIndexOf(".") == 0) return "";
        else return name.substring(name.lastIndexOf(".") + 1);
    }

    /**
     * Runs on the APK thread after scanApkFiles. Covers customFolders under each root, the custom
     * list, a fixed folder when no matching package is installed, three game-specific residue
     * checks, vendor cache folders, and hash-named package folders under 'data/build' and
     * 'system/data'. Most failures are swallowed so the remaining steps still run.
     */
    protected void scanCustomFolders()
    {
        for (String path : customFolders.keySet()) {
            if (stopRequested) return;
            for (String rootDirectory : storageRoots) {
                String fullPath = rootDirectory + path;
                // A whitelisted root-and-path pair is skipped, but the same relative path under
                // other roots is still examined.
                if (isInWhiteList(fullPath)) continue;

                File file = new File(fullPath);
                if (file.exists()) {
                    // Replacing, filling and posting pendingPaths happen under one lock so
                    // scanCommonRuleCache on the empty-folder thread cannot swap the set in
                    // between.
                    synchronized (pendingPathsLock) {
                    pendingPaths = new HashSet<String>();
                    notifyScanningPath(fullPath);
                    // An unchecked toggle collects every file and folder; a checked one collects
                    // only files ending in 'db' and empty folders.
                    if (!customFolders.get(path).checked) {
                        collectAllFiles(file);
                    } else {
                        collectDbFiles(file);
                    }

                    addCustomFolderJunk(pendingPaths, file, customFolders.get(path));
                    }
                }
            }
        }

        try
        {
            // Errors from the custom list are ignored so the fixed-folder checks below still run.
            synchronized (pendingPathsLock) { scanCustomList(); }
        }catch (Exception e){
        }
        // The folder counts as residue only when no installed package matches isLibIiTechPackage;
        // an empty or whitelisted folder is skipped.
        if (!hasLibIiTechPackage()) {
            for (String rootDir : storageRoots) {
                File f = new File(rootDir + File.separator + "icloudzone");
                if (f.exists()) {
                    if (!isEmptyDir(f.getAbsolutePath())) {
                        if (!isInWhiteList(f.getAbsolutePath())) {
                            notifyScanningPath(f.getAbsolutePath());
                            long sz = getPathSize(f);
                            addFileEntry(f, context.getResources().getString(R.string.icloud_zone_cache), context.getResources().getString(R.string.icloud_zone_cache), sz);
                        }
                    }
                }
            }
        }


        // The three checks share one try, so an exception in one skips the ones after it.
        try {

            scanDegooGame();
            scanTuomiAndSygic();
            scanQqGameResidue();

        } catch (Exception e) {
        }

        // Per root: vendor folders first, then the children of 'data/build' and 'system/data'. An
        // exception anywhere in this block ends the loop for all remaining roots.
        try{
            for (String rootDir : storageRoots) {
                scanVendorCacheDirs(rootDir);

                // Children of this folder and of 'system/data' are treated as package names and
                // tested with isHashNamedPackage.
                String buildRoot = rootDir + File.separator + "data/build";
                File f = new File(buildRoot);

                File[] subFiles = null;
                try {
                    if (f.exists()) subFiles = f.listFiles();
                } catch (OutOfMemoryError e) {
                    continue;
                }
                // A missing or unlistable 'data/build' becomes an empty array so the 'system/data'
                // step below still runs for this root.
                if (subFiles == null) subFiles = new File[0];

                for (File df : subFiles) {
                    if (stopRequested) return;
                    if (df != null && df.exists()) {
                        String pkg = df.getName();
                        // Only children named like hash-named packages and not installed are
                        // collected, each posted as its own item through addCustomFolderJunk with
                        // a ToggleItem built from its path and the useless_game_cache string.
                        if (!TextUtils.isEmpty(pkg) && isHashNamedPackage(pkg) && !isInstalledPackage(pkg)) {
                            File jf = new File(buildRoot + File.separator + pkg);

                            if (jf.exists()) {
                                if (!isInWhiteList(jf.getAbsolutePath())) {
                                    if (!isEmptyDir(jf.getAbsolutePath())) {
                                        synchronized (pendingPathsLock) {
                                        pendingPaths = new HashSet<String>();

                                        notifyScanningPath(pkg);

                                        collectAllFiles(jf);

                                        addCustomFolderJunk(pendingPaths, jf, new ToggleItem(jf.getAbsolutePath(),context.getString(R.string.useless_game_cache)));
                                        }
                                    }
                                }
                            }

                        }
                    }
                }

                String sysRoot = rootDir + File.separator + "system/data";
                f = new File(sysRoot);
                // Unlike 'data/build', a missing 'system/data' moves straight to the next root.
                if (!f.exists()) continue;

                try {
                    subFiles = f.listFiles();
                } catch (OutOfMemoryError e) {
                    continue;
                }
                if (subFiles == null || subFiles.length == 0) continue;

                for (File df : subFiles) {
                    if (stopRequested) return;
                    if (df != null && df.exists()) {
                        String pkg = df.getName();
                        if (!TextUtils.isEmpty(pkg) && isHashNamedPackage(pkg) && !isInstalledPackage(pkg)) {
                            File jf = new File(sysRoot + File.separator + pkg);

                            if (jf.exists()) {
                                if (!isInWhiteList(jf.getAbsolutePath())) {
                                    if (!isEmptyDir(jf.getAbsolutePath())) {
                                        synchronized (pendingPathsLock) {
                                        pendingPaths = new HashSet<String>();

                                        notifyScanningPath(pkg);

                                        collectAllFiles(jf);

                                        addCustomFolderJunk(pendingPaths, jf, new ToggleItem(jf.getAbsolutePath(), context.getString(R.string.useless_game_cache)));
                                        }

                                    }
                                }

                            }
                        }
                    }
                }
            }


        }catch (Exception e){
        }

    }

    /**
     * Two tables of fixed locations under one root. The first reports, for each installed package,
     * a subfolder of a shared folder named after that package; the second reports a folder when
     * any installed package matches one of its patterns, using that pattern's title. Both post
     * through addJunkFolder as checked and skip whitelisted or empty folders.
     */
    private void scanVendorCacheDirs(String rootDir)
    {
        Map<String, String> commonFolderRuleMap = new RuleMap<String, String>();
        commonFolderRuleMap.put("secpay/data/", "/apks");
        commonFolderRuleMap.put("com.qihoo360.mobilesafe/", "");
        commonFolderRuleMap.put("hiidosdk/hdstatis/", "/<<");
        commonFolderRuleMap.put("Mob/", "/cache");
        commonFolderRuleMap.put("","/__FOX_XUNIQ__");
        commonFolderRuleMap.put("YYPushService/", "");
        for (Map.Entry<String, String> entry : commonFolderRuleMap.entrySet()) {
            // Example: root '/sdcard' and key 'Mob/' list '/sdcard/Mob/'; an installed child
            // 'com.a' with value '/cache' gives '/sdcard/Mob/com.a/cache'. The empty key lists the
            // root itself, so a folder directly under the root that is named after an installed
            // package is checked for the '/__FOX_XUNIQ__' entry.
            String basePath = rootDir + File.separator + entry.getKey();
            File f = new File(basePath);

            if (!f.exists()) continue;
            File[] subFiles; 
            try {
                subFiles = f.listFiles();
            } catch (OutOfMemoryError e) {
                // An OutOfMemoryError while listing ends the whole method, including the second
                // table.
                return;
            }
            if (subFiles == null || subFiles.length == 0) continue;
            for (File sf : subFiles) {
                if (stopRequested) return;
                if (sf != null && sf.exists()) {
                    String pkg = sf.getName();
                    // Only children whose names are installed package keys are considered.
                    if (!TextUtils.isEmpty(pkg) && isInstalledPackage(pkg)) {
                        File jf = new File(basePath + pkg + entry.getValue());

                        if (!jf.exists()) continue;
                        if (isInWhiteList(jf.getAbsolutePath())) continue;
                        // isEmptyDir also reports true for regular files, so only non-empty
                        // directories get through.
                        if (isEmptyDir(jf.getAbsolutePath())) continue;

                        addJunkFolder(jf, "", pkg, context.getString(R.string.cache_name), false, true, 0);
                    }
                }
            }
        }


        // Second table: each key is a path under the root, mapped to package-name patterns and the
        // title to use when one of them matches an installed package.
        Map<String, Map<String,String>> rootFolderRuleMap = new RuleMap<String, Map<String,String>>();
        Map<String, String> rules1 = new RuleMap<String, String>();
        rules1.put("com.gau.go.launcherex.theme.*" , context.getString(R.string.cache_name));
        rules1.put("com.jb.gosms.pctheme.*" , context.getString(R.string.cache_name));
        rootFolderRuleMap.put("/ThemePageShare/sms.config" , rules1);
        Map<String, String> rules2 = new RuleMap<String, String>();
        rules2.put("com.szipcs.*privacylock" , context.getString(R.string.cache_name));
        rootFolderRuleMap.put("/.privacyguard_cache" , rules2);
        Map<String, String> rules3 = new RuleMap<String, String>();
        rules3.put("com.wow.*.lock.screen" , context.getString(R.string.cache_name));
        rootFolderRuleMap.put("/.sysstudio" , rules3);
        Map<String, String> rules4 = new RuleMap<String, String>();
        rules4.put("vn.weplay.*" , context.getString(R.string.cache_name));
        rootFolderRuleMap.put("/WePlay/AdvCached" , rules4);
        Map<String, String> rules5 = new RuleMap<String, String>();
        rules5.put("com.hola.*" , context.getString(R.string.ad_cache));
        rootFolderRuleMap.put("/holalaunchertheme/store" , rules5);
        Map<String, String> rules6 = new RuleMap<String, String>();
        rules6.put("com.hola.*" , context.getString(R.string.ad_cache));
        rootFolderRuleMap.put("/holalaunchertheme/.cache" , rules6);
        for (String subPath : rootFolderRuleMap.keySet()) {
            String fullPath = rootDir + subPath;
            File f = new File(fullPath);
            if (!f.exists()) continue;
            String title = context.getString(R.string.cache_name);
            String pkgFound = "";
            boolean bInstalled = false;
            // Stops at the first pattern that matches an installed package; that pattern's title
            // and the matching package name are used for the item.
            for (String rule : rootFolderRuleMap.get(subPath).keySet()) {
                for (String s : installedPackages.keySet()) {
                    if (CacheCleanUtils.isCommonPattern(rule, s)) {
                        bInstalled = true;
                        title = rootFolderRuleMap.get(subPath).get(rule);
                        pkgFound = s;
                        break;
                    }
                }
                if (bInstalled) {
                    break;
                }
            }
            if (!bInstalled) continue;

            if (isInWhiteList(f.getAbsolutePath())) continue;
            // Only directories are tested for emptiness; an existing file at one of these paths is
            // posted as it is.
            if (f.isDirectory() && isEmptyDir(f.getAbsolutePath())) continue;
            addJunkFolder(f, "", pkgFound, title, false, true, 0);

        }
    }

    /**
     * When some installed package matches isDegooPackage, the folder's '.tmp' subfolder is
     * reported as cache of each matching package; when none matches, the whole folder is reported
     * as residue.
     */
    private void scanDegooGame()
    {
        java.util.List<String> dgg = new ArrayList<String>();
        for (String s : installedPackages.keySet()) {
            if (isDegooPackage(s)) {
                dgg.add(s);
            }
        }

        if (dgg.size() > 0) {
            for (String rootDir : storageRoots) {
                File f = new File(rootDir + File.separator + "DegooGame/.tmp");
                if (f.exists() && f.isDirectory()) {
                    if (!isEmptyDir(f.getAbsolutePath())) {
                        if (!isInWhiteList(f.getAbsolutePath())) {
                            // Two matching packages produce two items for the same folder, one
                            // attributed to each.
                            for (String pkg : dgg) {
                                addJunkFolder(f, "", pkg, context.getString(R.string.degoo_game_cache), false, true, 0);
                            }
                        }
                    }
                }
            }
        } else {
            // No matching package installed: the folder itself is posted through addFileEntry with
            // the residual string in both the name and title slots.
            for (String rootDir : storageRoots) {
                File f = new File(rootDir + File.separator + "DegooGame");
                if (f.exists() && f.isDirectory()) {
                    if (!isEmptyDir(f.getAbsolutePath())) {
                        if (!isInWhiteList(f.getAbsolutePath())) {
                            notifyScanningPath(f.getAbsolutePath());
                            long sz = getPathSize(f);
                            addFileEntry(f, context.getResources().getString(R.string.degoo_game_residual), context.getResources().getString(R.string.degoo_game_residual), sz);
                        }
                    }
                }
            }
        }
    }

    /**
     * Walks the children of 'Android/data' under every root, treating each child name as a
     * package. Installed packages get their known cache subfolders posted through addJunkFolder;
     * for packages not installed, the same subfolders are gathered into commonFolderList and
     * posted together at the end through addUnity3dFolders. Several checks end with a continue
     * that moves to the next child and skips the later checks for that package.
     */
    protected void scanCommonRuleCache(){
        Set<String> commonFolderList = new HashSet<String>();

        for (String rootDir : storageRoots) {

            String basePath = rootDir + File.separator + "Android/data";
            File basedir = new File(basePath);
            if (!basedir.exists()) continue;

            File[] subFiles;
            try {
                subFiles = basedir.listFiles();
            } catch (OutOfMemoryError e) {
                continue;
            }
            if (subFiles == null || subFiles.length == 0) continue;

            for (File f : subFiles) {
                if (stopRequested) return;
                if (f != null && f.exists()) {
                    boolean bPlayAsYouDownload = false;
                    String _pkg = f.getName();
                    if (!TextUtils.isEmpty(_pkg)) {

                        // The two suffix patterns are tried first; when scanMatchingPackageFolder
                        // reports the folder, the remaining checks for this child are skipped.
                        if (scanMatchingPackageFolder(_pkg, basePath, "^com.tencent(.*)-ext", context.getString(R.string.tencent_game_cache),
                                context.getString(R.string.tencent_game_residual)))
                            continue;

                        if (scanMatchingPackageFolder(_pkg, basePath, "com.qqgame(.*)-ext", context.getString(R.string.tencent_game_cache),
                                context.getString(R.string.qq_game_residual)))
                            continue;

                        // A hash-named folder of an uninstalled package is collected in full as
                        // its own item, under pendingPathsLock because the APK thread uses the
                        // same set.
                        if (isHashNamedPackage(_pkg) && !isInstalledPackage(_pkg)) {
                            File df = new File(basePath + File.separator + _pkg);
                            if (df.exists()) {
                                if (isInWhiteList(df.getAbsolutePath())) continue;
                                if (!isEmptyDir(df.getAbsolutePath())) {

                                    synchronized (pendingPathsLock) {
                                    pendingPaths = new HashSet<String>();

                                    notifyScanningPath(_pkg);

                                    collectAllFiles(df);

                                    addCustomFolderJunk(pendingPaths, df, new ToggleItem(df.getAbsolutePath(), context.getString(R.string.useless_game_cache)));
                                    }
                                }

                            }
                        }

                        String tmPkg = f.getName();

                        // Known cache subfolders checked before the generic '/cache' folder; their
                        // emptiness decides whether '/cache' is considered below.
                        Map<String,String> _rulemap = new RuleMap<String,String>();
                        _rulemap.put("/cache/UnityShaderCache",context.getString(R.string.cache_name));
                        _rulemap.put("/cache/__chartboost/CBImagesDirectory",context.getString(R.string.image_cache_name));
                        _rulemap.put("/cache/__chartboost/CBVideoDirectory",context.getString(R.string.video_cache_name));
                        _rulemap.put("/cache/uil-images",context.getString(R.string.image_cache_name));
                        _rulemap.put("/cache/qmi-plugins",context.getString(R.string.cache_name));
                        _rulemap.put("/cache/.vungle",context.getString(R.string.cache_name));
                        _rulemap.put("/cache/.VungleCacheDir",context.getString(R.string.cache_name));

                        // stays true only while every matched sub cache folder is empty
                        boolean bResult = true;
                        for(Map.Entry<String ,String> entry : _rulemap.entrySet()){
                            File file = new File(basePath + File.separator + tmPkg + entry.getKey());
                            if(file.exists()){
                                // This continue only skips the current map entry.
                                if (isInWhiteList(file.getAbsolutePath())) continue;
                                if(!isEmptyDir(file.getAbsolutePath())) bResult = false;
                                if(isInstalledPackage(tmPkg)) {
                                    addJunkFolder(file, "", tmPkg, entry.getValue(), false, true, 0);
                                    continue;
                                }else {
                                    commonFolderList.add(file.getAbsolutePath());
                                }
                            }

                        }

                        // The generic '/cache' folder is considered only when none of the
                        // non-whitelisted subfolders above held anything and shouldScanPackage
                        // finds no larger rule folder for this package.
                        if (bResult && shouldScanPackage(tmPkg, "Android/data" + File.separator + tmPkg + "/cache", rootDir)) {

                            File tf = new File(basePath + File.separator + tmPkg + "/cache");

                            if (tf.exists()) {

                                // This continue moves to the next Android/data child, skipping the
                                // remaining checks for this package.
                                if (isInWhiteList(tf.getAbsolutePath())) continue;

                                if (isInstalledPackage(tmPkg)) {
                                    // Installed packages listed by
                                    // CacheCleanUtils.getUndeleteSystemCache keep their '/cache'
                                    // folder, and an uninstalled folder named like this app's own
                                    // package is left out of the residue list.
                                    if (!CacheCleanUtils.getUndeleteSystemCache().contains(tmPkg)) {
                                        addJunkFolder(tf, "", tmPkg, "", false, true, 0);
                                    }

                                } else {
                                    if(!ApplicationEx.getInstance().getPackageName().equals(tmPkg)){
                                        commonFolderList.add(tf.getAbsolutePath());
                                    }
                                }

                            }
                        }

                        // Packages matching isTabTalePackage get two extra folders under 'files',
                        // each posted or collected like the others.
                        if (isTabTalePackage(tmPkg)) {
                            File tf = new File(basePath + File.separator + tmPkg + "/files/repository");
                            if (tf.exists()) {

                                if (isInWhiteList(tf.getAbsolutePath())) continue;

                                if (isInstalledPackage(tmPkg)) {
                                    addJunkFolder(tf, "", tmPkg, context.getString(R.string.cache_name), false, true, 0);

                                } else {
                                    commonFolderList.add(tf.getAbsolutePath());
                                }
                            }

                            File tf2 = new File(basePath + File.separator + tmPkg + "/files/bundle");
                            if (tf2.exists()) {

                                if (isInWhiteList(tf2.getAbsolutePath())) continue;

                                if (isInstalledPackage(tmPkg)) {
                                    addJunkFolder(tf2, "", tmPkg, context.getString(R.string.cache_name), false, true, 0);

                                } else {
                                    commonFolderList.add(tf2.getAbsolutePath());
                                }
                            }
                        }

                        // Checked for every package, installed or not; only the own-package and
                        // whitelist checks can skip it.
                        File tf = new File(basePath + File.separator + tmPkg + "/files/al");
                        if (tf.exists()) {
                            try {
                                // This app's own 'files/al' folder is skipped, comparing names
                                // case-insensitively, and the continue skips the rest of the
                                // checks for it as well.
                                if (tmPkg != null && tmPkg.equalsIgnoreCase(context.getPackageName())) continue;
                            } catch (Exception e) {
                            }
                            if (isInWhiteList(tf.getAbsolutePath())) continue;

                            if (isInstalledPackage(tmPkg)) {
                                addJunkFolder(tf, "", tmPkg, context.getString(R.string.image_cache_name), false, true, 0);

                            } else {
                                commonFolderList.add(tf.getAbsolutePath());
                            }
                        }

                        if(CacheCleanUtils.isMobiCommonCachePattern(tmPkg)){
                            File tcFile = new File(basePath + File.separator + tmPkg + "/files/cache");
                            if(tcFile.exists()){

                                if (isInWhiteList(tcFile.getAbsolutePath())) continue;
                                // bPlayAsYouDownload records whether this package's 'files/cache'
                                // holds anything; when it does, the '.fcaches' and image
                                // subfolders below, which lie inside it, are not reported
                                // separately.
                                bPlayAsYouDownload = !isEmptyDir(tcFile.getAbsolutePath());
                                if(isInstalledPackage(tmPkg)) {
                                    addJunkFolder(tcFile, "", tmPkg, context.getString(R.string.cache_name), false, true, 0);
                                }else {
                                    commonFolderList.add(tcFile.getAbsolutePath());
                                }
                            }
                        }


                        tf = new File(basePath + File.separator + tmPkg + "/files/cache/.fcaches");
                        if (tf.exists() && !bPlayAsYouDownload) {

                            if (isInWhiteList(tf.getAbsolutePath())) continue;


                            if (isInstalledPackage(tmPkg)) {
                                addJunkFolder(tf, "", tmPkg, context.getString(R.string.cache_name), false, true, 0);

                            } else {
                                commonFolderList.add(tf.getAbsolutePath());
                            }
                        }



                        tf = new File(basePath + File.separator + tmPkg + "/files/cache/__chartboost/images");
                        if (tf.exists() && !bPlayAsYouDownload) {

                            if (isInWhiteList(tf.getAbsolutePath())) continue;

                            if (isInstalledPackage(tmPkg)) {
                                addJunkFolder(tf, "", tmPkg, context.getString(R.string.image_cache_name), false, true, 0);

                            } else {
                                commonFolderList.add(tf.getAbsolutePath());
                            }
                        }



                        // Fixed subfolder suffixes appended to the package folder as written; each
                        // existing, non-whitelisted one becomes its own item for an installed
                        // package or joins commonFolderList otherwise.
                        Map<String,String> map = new RuleMap<String,String>();
                        map.put("/files/shader",context.getString(R.string.game_cache));
                        map.put("/files/yume_android_sdk",context.getString(R.string.cache_name));
                        map.put("/files/baidu/tempdata",context.getString(R.string.cache_name));
                        map.put("/files/tnetlogs",context.getString(R.string.cache_name));
                        map.put("/files/tbslog",context.getString(R.string.cache_name));
                        map.put("/files/yunva_audio",context.getString(R.string.cache_name));
                        map.put("/files/awcn_strategy",context.getString(R.string.cache_name));
                        map.put("/files/yunva_sql",context.getString(R.string.cache_name));
                        map.put("/files/temp",context.getString(R.string.cache_name));
                        map.put("/files/ads",context.getString(R.string.cache_name));
                        map.put("/files/imageCache",context.getString(R.string.image_cache_name));
                        map.put("/files/logs",context.getString(R.string.cache_name));
                        map.put("/files/.vungle",context.getString(R.string.cache_name));
                        map.put("/files/ad",context.getString(R.string.cache_name));
                        map.put("/files/log",context.getString(R.string.cache_name));
                        map.put("/files/crashLog",context.getString(R.string.cache_name));
                        map.put("/files/crashLogs",context.getString(R.string.cache_name));
                        map.put("/files/unitycache/temp",context.getString(R.string.cache_name));
                        map.put("/files/dcsdk",context.getString(R.string.cache_name));
                        map.put("/files/.fcaches",context.getString(R.string.cache_name));
                        map.put("/files/MiPushLog",context.getString(R.string.mi_log_cache));
                        map.put("/files/debug",context.getString(R.string.debug_cache));
                        map.put("/files/.temp",context.getString(R.string.cache_name));
                        map.put("/files/KsdkTemp",context.getString(R.string.cache_name));
                        map.put("/files/HouseAds",context.getString(R.string.cache_name));
                        map.put("/files/baidu/tempdata",context.getString(R.string.cache_name));
                        map.put("/files/LoopMeAds",context.getString(R.string.ad_cache));
                        map.put("/temp",context.getString(R.string.cache_name));
                        map.put("/testdata",context.getString(R.string.test_data_cache));
                        map.put("/debug",context.getString(R.string.debug_cache));
                        map.put("/BaiduMapSDKNew/Cache",context.getString(R.string.cache_name));
                        map.put("/lilith_sdk/log",context.getString(R.string.cache_name));
                        map.put("/files/Movies/.Mobvista.VC",context.getString(R.string.ad_cache));
                        map.put("/files/.mobvista700",context.getString(R.string.ad_cache));
                        map.put("/files/Trust",context.getString(R.string.cache_name));
                        map.put("/files/.mono",context.getString(R.string.cache_name));
                        map.put("/files/CA",context.getString(R.string.cache_name));
                        map.put("/files/xlog",context.getString(R.string.cache_name));
                        map.put("/logs",context.getString(R.string.cache_name));
                        map.put("/Crash",context.getString(R.string.crash_log));
                        map.put("/tmp",context.getString(R.string.tempFiles));
                        map.put("/files/crashinfo",context.getString(R.string.crash_log));
                        map.put("/files/koala_analysis",context.getString(R.string.cache_name));
                        map.put("/files/cmf_plugins",context.getString(R.string.cache_name));
                        map.put("/files/rong_log",context.getString(R.string.crash_log));
                        map.put("/files/RLog",context.getString(R.string.crash_log));
                        map.put("/files/com.qiyukf.unicorn",context.getString(R.string.logFiles));
                        map.put("/files/udesksdk",context.getString(R.string.cache_name));
                        map.put("/files/Ymmlog",context.getString(R.string.logFiles));
                        map.put("/files/Cookies",context.getString(R.string.logFiles));
                        map.put("/files/logcat",context.getString(R.string.logFiles));
                        map.put(".ktplay",context.getString(R.string.cache_name));
                        map.put("/files/player_caching",context.getString(R.string.cache_name));
                        map.put("/files/spider_porval",context.getString(R.string.cache_name));
                        map.put("/files/nrtc_config",context.getString(R.string.logFiles));
                        map.put("/files/MiMobileLog",context.getString(R.string.logFiles));
                        map.put("/files/perfUploading",context.getString(R.string.cache_name));
                        map.put("/files/perf",context.getString(R.string.cache_name));
                        map.put("/files/networklog_v3",context.getString(R.string.logFiles));
                        map.put("/files/AmapSDK",context.getString(R.string.logFiles));
                        map.put("/files/Caches",context.getString(R.string.cache_name));
                        map.put("/files/com.qiyufk.unicorn/log",context.getString(R.string.logFiles));
                        map.put("/files/com.qiyufk.unicorn/upgrade",context.getString(R.string.logFiles));
                        map.put("/files/com.qiyufk.unicorn/crash",context.getString(R.string.crash_log));
                        map.put("/files/data/f_c",context.getString(R.string.cache_name));
                        map.put("/Log",context.getString(R.string.logFiles));
                        map.put("/TTcache",context.getString(R.string.ad_cache));

                        // Unlike the _rulemap loop, emptiness is not checked here; addJunkFolder
                        // itself drops empty directories for installed packages, while folders of
                        // uninstalled ones join commonFolderList whatever they contain.
                        for(Map.Entry<String ,String> entry : map.entrySet()) {
                            File file = new File(basePath + File.separator + tmPkg + entry.getKey());
                            if(!file.exists()) continue;
                            if(isInWhiteList(file.getAbsolutePath())) continue;
                            if(isInstalledPackage(tmPkg)) {
                                addJunkFolder(file, "", tmPkg, entry.getValue(), false, true, 0);
                            }else {
                                commonFolderList.add(file.getAbsolutePath());
                            }
                        }
                    }
                }
            }
        }
        // Residual folders of all uninstalled packages across all roots are posted as one grouped
        // item.
        if (commonFolderList.size() > 0) 
        {
            addUnity3dFolders(commonFolderList);
        }
    }


    /**
     * Checks only the '.thumbnails' folder under the primary DCIM directory and posts it when it
     * lists at least one entry; the break ends the loop after the first posted folder.
     */
    private void scanThumbnailsFolder()
    {
        Set<String> thumbnailFolders = new HashSet<String>();
        thumbnailFolders.add(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath()
                + File.separator + ".thumbnails");

        for (String path : thumbnailFolders) {
            if (stopRequested) return;
            File f = new File(path);
            if (!f.exists() || !f.isDirectory()) continue;

            try {
                File[] subFiles = f.listFiles();
                if (subFiles == null || subFiles.length <= 0) continue;
                notifyScanningPath(path);
                addThumbnailsJunk(f);
                break;
            } catch (OutOfMemoryError e) {
            }
        }
    }

    /**
     * Reports APK files from three sources: the paths given to the constructor, the fixed scan
     * folders from CacheRuleManager together with ApkWhiteListHolder, and the extra folders from
     * ApplicationEx. Files whose parent folder is whitelisted are skipped, while folders on the
     * APK whitelist are posted unchecked rather than left out. The sources are scanned
     * independently, so a file reachable from more than one is posted once for each.
     */
    private void scanApkFiles()
    {
        // The whole scan holds CacheRuleManager's database lock, so it waits for and blocks other
        // code synchronized on that lock.
        synchronized (CacheRuleManager.getInstance().getmDbLock()) {
            ApplicationEx eme_app = (ApplicationEx) context.getApplicationContext();
            if (eme_app != null) {
                leftScanPaths = eme_app.getLeftScanPathList();
            }

            java.util.List<String> apkWhiteList = WhiteListManager.getInstance(context).getJunkApkWhiteList();

            // Given paths must exist and end in '.apk'; a path without a parent makes
            // getParentFile return null, and the resulting exception is caught and the path
            // skipped.
            for (String path : apkPaths) {
                File apkFile = new File(path);
                try {
                    if (stopRequested) return;
                    if (!apkFile.exists()) continue;
                    if (!path.endsWith(".apk")) continue;
                    if (isInWhiteList(apkFile.getParentFile().getAbsolutePath())) continue;
                    notifyScanningPath(apkFile.getPath());

                    boolean is_whitelist_for_apk = CacheCleanUtils.isWhiteListforApk(context, apkFile.getParentFile().getAbsolutePath(), apkWhiteList, false);

                    addApkJunk(apkFile,!is_whitelist_for_apk);
                }catch (Exception e){

                }
            }


            // Folder lists are merged into a set so a folder named by both sources is scanned
            // once; only direct children ending in '.apk' are examined.
            Set<String> commonApkScanPathList = new HashSet<String>(CacheRuleManager.getInstance().getApkScanPathConstantList());
            commonApkScanPathList.addAll(ApkWhiteListHolder.getWhiteListforApk());



            for (String scanPath : commonApkScanPathList) {

                for (String rootDir : storageRoots) {
                    File file = new File(rootDir + scanPath);

                    File[] subFiles = null; 

                    try {
                        subFiles = file.listFiles();
                    } catch (OutOfMemoryError e) {
                        continue;
                    }

                    if (subFiles != null && subFiles.length > 0) {
                        for (int index = 0; index < subFiles.length; index++) {
                            try {
                                if (stopRequested) return;
                                if (subFiles[index] != null && subFiles[index].exists() && subFiles[index].getAbsolutePath().endsWith(".apk") && !subFiles[index].isDirectory()) {
                                    if (isInWhiteList(subFiles[index].getParentFile().getAbsolutePath())) continue;
                                    notifyScanningPath(subFiles[index].getPath());

                                    // Folders on the default APK whitelist are posted unchecked;
                                    // other folders are checked unless isWhiteListforApk says
                                    // otherwise, called here with true where the other two sources
                                    // pass false.
                                    if (CacheCleanUtils.isDefaultWhilteListforApk(subFiles[index].getParentFile().getAbsolutePath())) {
                                        addApkJunk(subFiles[index],false);
                                    } else {
                                        //白名单内的 APK 默认不勾选
                                        boolean is_whitelist_for_apk = CacheCleanUtils.isWhiteListforApk(context, subFiles[index].getParentFile().getAbsolutePath(), apkWhiteList, true);
                                        addApkJunk(subFiles[index],!is_whitelist_for_apk);
                                    }
                                }
                            }catch (Exception e){}
                        }
                    }
                }
            }

            // Extra folders are used as absolute paths, not joined to storage roots.
            if (leftScanPaths != null && leftScanPaths.size() > 0) {
                for (String path : leftScanPaths) {
                    File f = new File(path);
                    File[] subFiles = null; 

                    try {
                        subFiles = f.listFiles();
                    } catch (OutOfMemoryError e) {
                        continue;
                    }
                    if (subFiles != null && subFiles.length > 0) {
                        for (int index = 0; index < subFiles.length; index++) {
                            try {
                                if (stopRequested) return;
                                if (subFiles[index] != null && subFiles[index].exists() && subFiles[index].getAbsolutePath().endsWith(".apk") && !subFiles[index].isDirectory()) {
                                    if (isInWhiteList(subFiles[index].getParentFile().getAbsolutePath())) continue;
                                    notifyScanningPath(subFiles[index].getPath());

                                    boolean is_whitelist_for_apk = CacheCleanUtils.isWhiteListforApk(context, subFiles[index].getParentFile().getAbsolutePath(), apkWhiteList, false);

                                    addApkJunk(subFiles[index],!is_whitelist_for_apk);
                                }
                            }catch (Exception e){}
                        }
                    }
                }
            }

        }
    }




    /**
     * Collects empty folders, log files and temp files from the primary external storage and every
     * storage root, then posts each non-empty group as one item. Roots that are whitelisted,
     * contain 'android/data' in lower case, or contain 'lionbackup' are skipped, and a root with
     * nothing in it is reported as empty itself.
     */
    protected void scanForEmptyFolder()
    {

        emptyScanStartTime = System.currentTimeMillis();
        // The sets are cleared here and created by emptyFolderThread before the call, so they must
        // be non-null on entry.
        emptyFolders.clear();
        emptyLogFiles.clear();
        emptyTempFiles.clear();

        Set<String> storagePaths = new HashSet<String>();
        // Collecting into a set drops the primary storage path when it is also one of the roots.
        storagePaths.add(Environment.getExternalStorageDirectory().getPath());

        if (storageRoots != null)
        {
            for (String path : storageRoots)
            {
                storagePaths.add(path);
            }
        }

        for (String storagePath : storagePaths) {
            if (stopRequested) return;
            if (!TextUtils.isEmpty(storagePath) && !isInWhiteList(storagePath)
                    && storagePath.toLowerCase().indexOf("android/data") == -1)
            {

                File f = new File(storagePath);
                if (f.exists() && f.isDirectory()) {
                    if (f.getPath().contains("lionbackup")) continue;
                    try {
                        // listFiles is called twice; a root that cannot be listed counts as empty.
                        if (f.listFiles() == null || f.listFiles().length == 0) {
                            notifyScanningPath(storagePath);
                            emptyFolders.add(storagePath);
                        } else {
                            scanInfoFolderForEmpty(f);
                        }
                    } catch (OutOfMemoryError e) {
                    }
                }
            }
        }

        // Each of the three groups is posted only when it holds something.
        if (emptyFolders.size() > 0)
        {
            addEmptyFolders(emptyFolders);

        }

        if (emptyLogFiles.size() > 0) {
            addLogFiles(emptyLogFiles);

        }

        if (emptyTempFiles.size() > 0) {
            addTempFiles(emptyTempFiles);

        }


    }

    /**
     * Recursive walk bounded by depth and by 30000 ms since emptyScanStartTime. Files ending
     * '.log', '.temp' or '.tmp' go into the log or temp set; a directory is recorded as empty only
     * when listFiles gives nothing, so a folder holding only empty subfolders is not itself
     * recorded.
     */
    protected void scanInfoFolderForEmpty(File file)
    {
        if (stopRequested) return;
        if (System.currentTimeMillis() - emptyScanStartTime > 30000) return;
        if (file != null && file.exists()) {
            if (!file.isDirectory()) {
                // Logs under the fragments from getIgnoredLogPatterns are kept out, and one fixed
                // '.tmp' path is kept out of the temp set.
                if (file.getAbsolutePath().endsWith(".log") ) {
                    if (!isIgnoredLog(file.getAbsolutePath())) {
                        emptyLogFiles.add(file.getAbsolutePath());
                    }
                } else if (file.getAbsolutePath().endsWith(".temp")
                        || file.getAbsolutePath().endsWith(".tmp")
                        ) {
                    if(!file.getAbsolutePath().contains("Android/data/com.disney.maleficent_goo/files/Local.tmp")){
                        emptyTempFiles.add(file.getAbsolutePath());
                    }
                }
            } else {
                if (file.getPath().contains("lionbackup")) return;

                // getScanEmptyFolderLayer returns 0 for a missing file and otherwise counts
                // segments below the root, so directories up to five levels below a root are
                // entered. Example: '/a/b/c/d/e' under a root counts 6 and is entered,
                // '/a/b/c/d/e/f' counts 7 and is not.
                if (getScanEmptyFolderLayer(file) == 0  || getScanEmptyFolderLayer(file) > 6) return;

                File[] subFiles = null;
                boolean outOfM = false;
                try {
                    subFiles = file.listFiles();
                } catch (OutOfMemoryError e) {
                    outOfM = true;
                }

                if (!outOfM) {
                    try {
                        if (subFiles != null && subFiles.length != 0 ) {
                            for (File f1 : subFiles) {
                                if (stopRequested) return;
                                if (System.currentTimeMillis() - emptyScanStartTime > 30000) return;
                                try {
                                    // An exception while handling one child stops the scan of the
                                    // remaining children of this directory.
                                    if (f1 == null || !f1.exists() || f1.getName().equals(".") || f1.getName().equals(".."))
                                        continue;
                                    scanInfoFolderForEmpty(f1);
                                }catch (Exception e){
                                    e.printStackTrace();
                                    break;
                                }
                            }
                        } else {

                            // An empty directory is kept out when its path contains any
                            // ignore-list folder, ignoring case, when it is whitelisted exactly,
                            // or when it lies under 'android/data' in any case.
                            for (String whiteDir : IgnoreLists.getIgnoreFolderList()) {
                                if (file.getAbsolutePath().toLowerCase().contains(whiteDir.toLowerCase())) {
                                    return;
                                }
                            }

                            if (isInWhiteList(file.getAbsolutePath())) return;
                            if (containsIgnoreCase("android/data", file.getAbsolutePath())) return;
                            notifyScanningPath(file.getAbsolutePath());

                            emptyFolders.add(file.getAbsolutePath());
                        }
                    } catch (OutOfMemoryError e) {
                    }
                }
            }
        }
    }

    /**
     * True when path contains either fragment from getIgnoredLogPatterns; the list is rebuilt on
     * every call.
     */
    private boolean isIgnoredLog(String path){
        boolean result = false;
        List<String> commonFolderList = getIgnoredLogPatterns();

        for(String folder:commonFolderList){
            if(path.contains(folder)){
                return true;
            }
        }

        return result;
    }

    private List<String> getIgnoredLogPatterns(){
        List<String> commonFolderList = new ArrayList<String>();
        commonFolderList.add("games/com.mojang/minecraftWorlds/");
        commonFolderList.add("com.nutomic.syncthingandroid/files/");
        return commonFolderList;
    }

    /**
     * Counts the path segments left after stripping a storage root, as a depth measure for the
     * empty-folder walk. Null or missing files give 0, which the caller treats as a reason to
     * skip.
     */
    protected int getScanEmptyFolderLayer(File file) {
        try {
            if (file == null || !file.exists()) return 0;
            String path = file.getAbsolutePath();
            if (storageRoots != null) {
                for (String rootDir : storageRoots) {
                    // The first root whose text occurs in the path is removed, by its length, from
                    // the start of the path.
                    if (path.indexOf(rootDir) != -1) {
                        path = path.substring(rootDir.length());
                        break;
                    }
                }
            }
            // Splitting keeps the leading empty segment: root '/storage/emulated/0' and path
            // '/storage/emulated/0/DCIM/Camera' leave '/DCIM/Camera', which splits into '',
            // 'DCIM', 'Camera' for a count of 3, while the root itself leaves '' and counts 1.
            String[] arrays = path.split(File.separator);
            if (arrays != null) {
                return arrays.length;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }


    /**
     * Posts IntMessage(3) for the current, unstopped scan; notifyApkScanFinish and junkCacheFinish
     * below apply the same check for codes 4 and 2.
     */
    private void notifyEmptyFolderFinish()
    {
        if (scanId != scanGeneration || stopRequested) return;
        EventBus.getDefault().post(new IntMessage(3));
    }

    private void notifyApkScanFinish()
    {
        if (scanId != scanGeneration || stopRequested) return;
        EventBus.getDefault().post(new IntMessage(4));
    }

    public void junkCacheFinish()
    {
        if (scanId != scanGeneration || stopRequested) return;
        EventBus.getDefault().post(new IntMessage(2));
    }

    /**
     * Decides whether a package's generic cache folder may be reported. False when rules are
     * loaded and either the package is one hard-coded name or one of its rule paths contains
     * relativePath, ignoring case, and that path under rootDirectory is a directory of more than
     * 4096 bytes; true otherwise, including when pathRules is empty.
     */
    private boolean shouldScanPackage(String packageName, String relativePath, String rootDirectory)
    {
        if (this.pathRules.size() != 0) {

            if(packageName.toLowerCase().equals("com.ea.game.simcitymobile_row")){
                return false;
            }

            if (pathRules.containsKey(packageName)) {
                List<CacheEntry> ePathList = pathRules.get(packageName);
                for (CacheEntry ep : ePathList) {
                    String path = ep.path;
                    // Example: relativePath 'Android/data/com.a/cache' is contained in a rule path
                    // '/Android/data/com.a/cache/img'; if that folder measures 10000 bytes, the
                    // generic folder is not reported.
                    if (path.toLowerCase().contains(relativePath.toLowerCase())) {
                        String fullPath = rootDirectory + path;
                        File file = new File(fullPath);
                        if (file.exists() && file.isDirectory()) {
                            long size = DB_PW_Assistant.getInstance().mgetpathsize(file.getAbsolutePath());
                            if (size > 4096)
                                return false;
                        }
                    }
                }
            }
        }
        return true;

    }

    /**
     * True when listFiles returns null or nothing, which includes regular files and paths that
     * don't exist; an OutOfMemoryError also counts as empty.
     */
    private boolean isEmptyDir(String path)
    {
        try {
            File file = new File(path);
            File[] subFiles = file.listFiles();
            return subFiles == null || subFiles.length == 0;
        } catch (OutOfMemoryError e) {
            return true;
        }
    }

    /**
     * Only str is lower-cased, so substr must already be lower case, as 'android/data' is.
     */
    private boolean containsIgnoreCase(String substr, String str)
    {
        return str.toLowerCase().indexOf(substr) != -1;
    }

    /**
     * Case-insensitive substring test of the item's folder against the installed-cache ignore
     * list; a null folder never matches.
     */
    private boolean isIgnoredCacheFolder(String folder) {
        if (folder == null) return false;
        for (String whiteDir : IgnoreLists.getInstalledCacheIgnoreList()) {
            if (folder.toLowerCase().contains(whiteDir.toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    /**
     * "com." followed by 32 hex digits; the dot is a regex wildcard. How the match is anchored is
     * decided by CacheCleanUtils.isCommonPattern.
     */
    private boolean isHashNamedPackage(String pkg) {
        String pattern = "com.[0-9a-f]{32}";
        return CacheCleanUtils.isCommonPattern(pattern, pkg);
    }


    private boolean isLibIiTechPackage(String pkg) {
        String pattern = "com.libiitech(.*)";
        return CacheCleanUtils.isCommonPattern(pattern, pkg);
    }

    /**
     * True if any installed package key matches isLibIiTechPackage; the loop does not stop at the
     * first match.
     */
    private boolean hasLibIiTechPackage() {
        boolean bInstalledIt = false;
        for (String s : installedPackages.keySet()) {
            if (isLibIiTechPackage(s)) {
                bInstalledIt = true;
            }
        }
        return bInstalledIt;

    }


    /**
     * isDegooPackage and isTabTalePackage each test one pattern with
     * CacheCleanUtils.isCommonPattern, which decides how the pattern is applied.
     */
    private boolean isDegooPackage(String pkg)
    {
        String pattern = "com.degoo.android(.*)";
        return CacheCleanUtils.isCommonPattern(pattern, pkg);

    }

    private boolean isTabTalePackage(String pkg)
    {
        String pattern = "com.tabtale(.*)";
        return CacheCleanUtils.isCommonPattern(pattern, pkg);
    }

    /**
     * Reports folders of uninstalled apps under each root as residue. The tuo3 folder is reported
     * when no installed package matches its two patterns. sygicDir and auraDir are both reported
     * when emptyAuraScan and emptySygicScan are both true; when only emptySygicScan is true, only
     * the folder sygicDir names is reported, through a variable called auraDir; when
     * emptySygicScan is false, neither is.
     */
    private void scanTuomiAndSygic() {
        boolean emptyTuomiScan = true;
        // emptyAuraScan depends on one exact package name, emptySygicScan on a pattern match over
        // all installed keys.
        boolean emptyAuraScan = !installedPackages.containsKey("com.aideronrobotics.android.aura");
        boolean emptySygicScan = true;
        for (String s : installedPackages.keySet()) {
            if (CacheCleanUtils.isCommonPattern("com.sygic.*",s)) {
                emptySygicScan = false;
            }

            if (CacheCleanUtils.isCommonPattern("com.tuomi(.*)",s) || (CacheCleanUtils.isCommonPattern("com.tencent.tmgp(.*)",s))) {
                emptyTuomiScan = false;
            }
        }

        if (emptyTuomiScan) {
            for (String rootDir : storageRoots) {
                String tuomiDir = rootDir + "/tuo3";

                File jf = new File(tuomiDir);

                if (jf.exists() && jf.isDirectory()) {
                    if (!isEmptyDir(jf.getAbsolutePath())) {
                        if (!isInWhiteList(jf.getAbsolutePath())) {
                            notifyScanningPath(jf.getAbsolutePath());
                            long sz = getPathSize(jf);
                            addFileEntry(jf, context.getResources().getString(R.string.tuomi_game), context.getResources().getString(R.string.tuomi_game), sz);
                        }
                    }
                }
            }
        }

        if (emptyAuraScan && emptySygicScan) {
            for (String rootDir : storageRoots) {
                String sygicDir = rootDir + "/Sygic";
                String auraDir  = rootDir + "/Aura";
                File jf = new File(sygicDir);
                if (jf.exists() && jf.isDirectory()) {
                    if (!isEmptyDir(jf.getAbsolutePath())) {
                        if (!isInWhiteList(jf.getAbsolutePath())) {
                            notifyScanningPath(jf.getAbsolutePath());
                            long sz = getPathSize(jf);
                            addFileEntry(jf, context.getResources().getString(R.string.aura_game_cache), context.getResources().getString(R.string.aura_game_cache), sz);
                        }
                    }
                }

                jf = new File(auraDir);
                if (jf.exists() && jf.isDirectory()) {
                    if (!isEmptyDir(jf.getAbsolutePath())) {
                        if (!isInWhiteList(jf.getAbsolutePath())) {
                            notifyScanningPath(jf.getAbsolutePath());
                            long sz = getPathSize(jf);
                            addFileEntry(jf, context.getResources().getString(R.string.aura_game_cache), context.getResources().getString(R.string.aura_game_cache), sz);
                        }
                    }
                }
            }

        } else if (!emptyAuraScan && emptySygicScan) {
            for (String rootDir : storageRoots) {
                String auraDir  = rootDir + "/Sygic";
                File jf = new File(auraDir);

                if (jf.exists() && jf.isDirectory()) {
                    if (!isEmptyDir(jf.getAbsolutePath())) {
                        if (!isInWhiteList(jf.getAbsolutePath())) {
                            notifyScanningPath(jf.getAbsolutePath());
                            long sz = getPathSize(jf);
                            addFileEntry(jf, context.getResources().getString(R.string.aura_game_cache), context.getResources().getString(R.string.aura_game_cache), sz);
                        }
                    }
                }
            }
        }
    }

    /**
     * For an Android/data child matching rule, reports the non-empty, non-whitelisted folder
     * either as cache of the package named by the child name minus its last four characters, when
     * that package is installed, or as residue titled residueFolderTitle. Returns true only when
     * one of those posts was attempted; a missing, empty or whitelisted folder, a non-matching
     * name or an exception gives false.
     */
    private boolean scanMatchingPackageFolder(String pkgName ,String basePath, String rule, String hashFolderTitle, String residueFolderTitle)
    {
        try {
            if (CacheCleanUtils.isCommonPattern(rule, pkgName)) {
                File df = new File(basePath + File.separator + pkgName);
                if (df.exists() && df.isDirectory()) {
                    if (isEmptyDir(df.getAbsolutePath())) return false;
                    if (isInWhiteList(df.getAbsolutePath())) return false;
                    // Example: 'com.x.y-ext' becomes 'com.x.y', dropping the four characters of
                    // '-ext' for names ending in it.
                    String tmToken = pkgName.substring(0, pkgName.length() - 4);
                    if (installedPackages.containsKey(tmToken)) {
                        addJunkFolder(df,"", tmToken, hashFolderTitle, false, true, 0);

                    } else {
                        notifyScanningPath(df.getAbsolutePath());
                        long sz = getPathSize(df);
                        addFileEntry(df, residueFolderTitle, residueFolderTitle, sz);
                    }

                    return true;
                }
            }

        }catch (Exception e){
        }

        return false;
    }

    /**
     * True when pkg matches either of the two patterns through CacheCleanUtils.isCommonPattern.
     */
    private boolean hasQqGamePackage(String pkg)
    {
        return CacheCleanUtils.isCommonPattern("com.tencent.qqgame(.*)", pkg) ||
                CacheCleanUtils.isCommonPattern("com.qqgame(.*)", pkg);
    }

    /**
     * Runs only when no installed package matches hasQqGamePackage. Under each root it reports a
     * fixed dot-named folder as a whole, plus each non-empty subdirectory of a second folder whose
     * derived package name, 'com.qqgame.' followed by the subdirectory name, is not installed.
     * Exceptions end the method silently.
     */
    private void scanQqGameResidue()
    {
        try {
            boolean bInstalledApp = false;
            for (String s : installedPackages.keySet()) {
                if (hasQqGamePackage(s)) {
                    bInstalledApp = true;
                }
            }
            if (!bInstalledApp) {
                for (String rootDir : storageRoots) {
                    File dir1 = new File(rootDir + File.separator + ".QQGame");
                    if (dir1.exists() && dir1.isDirectory()) {
                        if (!isEmptyDir(dir1.getAbsolutePath())) {
                            if (!isInWhiteList(dir1.getAbsolutePath())) {
                                notifyScanningPath(dir1.getAbsolutePath());
                                long sz = getPathSize(dir1);
                                addFileEntry(dir1, context.getResources().getString(R.string.qq_game_residual), context.getResources().getString(R.string.qq_game_residual), sz);
                            }
                        }
                    }

                    File dir2 = new File(rootDir + File.separator + "/tencent/QQGame");
                    if (dir2.exists() && dir2.isDirectory()) {
                        // If listFiles returns null, the loop throws and the outer catch ends the
                        // method, so later roots are not examined.
                        File[] tmFiles = dir2.listFiles();
                        for (File df : tmFiles) {
                            if (df != null && df.isDirectory()){

                                String pkg = "com.qqgame." + df.getName();
                                // Subfolders whose derived package is installed, or which are
                                // empty or whitelisted, are skipped one by one.
                                if (installedPackages.keySet().contains(pkg)) continue;
                                if (isEmptyDir(df.getAbsolutePath())) continue;
                                if (isInWhiteList(df.getAbsolutePath())) continue;
                                notifyScanningPath(df.getAbsolutePath());
                                long sz = getPathSize(df);
                                addFileEntry(df, context.getResources().getString(R.string.qq_game_residual), context.getResources().getString(R.string.qq_game_residual), sz);

                            }
                        }

                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Reports folders left behind by uninstalled apps: for each getCommonRuleMap path under each
     * root, a non-empty, non-whitelisted directory is posted as residue when none of its patterns
     * matches any installed package. This is the reverse of the second table in
     * scanVendorCacheDirs, which reports a folder only when a pattern does match.
     */
    private void scanCommonRuleFolders(List<String> rootDirectoryList, Map<String , String> packages, Context context)
    {
        try{
            Map<String, Map<String, String>> commonFolderRuleMap = getCommonRuleMap(context);
            for(String subPath : commonFolderRuleMap.keySet()){
                for(String rootDir : rootDirectoryList){
                    File f = new File(rootDir + subPath);
                    // isDirectory is false for missing paths and for files, so only existing
                    // directories continue.
                    if(!f.isDirectory()) continue;
                    if(isEmptyDir(f.getAbsolutePath())) continue;
                    if (isInWhiteList(f.getAbsolutePath())) continue;

                    boolean bInstalled = false;
                    String title = null;
                    Map<String,String> commonRuleMap = commonFolderRuleMap.get(subPath);

                    // title is reassigned for every pattern tried, so when nothing matches it
                    // holds the title of the last pattern in iteration order; for a single-pattern
                    // map that is simply its one title.
                    for(String rule : commonRuleMap.keySet()){
                        title = commonRuleMap.get(rule);
                        for(String pkgName : packages.keySet()){
                            if(CacheCleanUtils.isCommonPattern(rule ,pkgName)){
                                bInstalled = true;
                                break;
                            }
                        }
                        if(bInstalled){
                            break;
                        }
                    }
                    // Posted with the chosen title in both the name and title slots and the
                    // folder's measured size.
                    if(!bInstalled){
                        notifyScanningPath(f.getAbsolutePath());
                        long sz = getPathSize(f);
                        addFileEntry(f, title, title, sz);
                    }

                }
            }
        }catch (Exception e){
        }
    }

    /**
     * Builds the table used by scanCommonRuleFolders: each key, such as '/offlineDict', is
     * appended directly to a storage root and mapped to package-name patterns, tested with
     * CacheCleanUtils.isCommonPattern, and the resource string to show. A new set of maps is built
     * and every title read from resources on each call; being static, it needs only a Context.
     */
    public static Map<String, Map<String, String>> getCommonRuleMap(Context context)
    {
        // RuleMap is used at both levels, so the iteration order of keys and patterns is whatever
        // RuleMap provides.
        Map<String, Map<String, String>> commonFolderRuleMap = new RuleMap<String, Map<String, String>>();
        Map<String, String> rules1 = new RuleMap<String, String>();
        rules1.put("com.greenleaf.android.*", context.getResources().getString(R.string.greenlife_apps)); 
        commonFolderRuleMap.put("/offlineDict", rules1);
        Map<String, String> rules2 = new RuleMap<String, String>();
        rules2.put("com.greenleaf.android.*", context.getResources().getString(R.string.greenlife_apps)); 
        commonFolderRuleMap.put("/flashcards", rules2);
        Map<String, String> rules3 = new RuleMap<String, String>();
        rules3.put("jp.mbga.*", context.getResources().getString(R.string.dena_co_ltd)); 
        commonFolderRuleMap.put("/.dena/mobage", rules3);
        Map<String, String> rules4 = new RuleMap<String, String>();
        rules4.put("com.herocraft.*", context.getResources().getString(R.string.hero_craft)); 
        commonFolderRuleMap.put("/herocraft", rules4);
        Map<String, String> rules5 = new RuleMap<String, String>();
        rules5.put("mominis.Generic_Android.*", context.getResources().getString(R.string.play_scape)); 
        commonFolderRuleMap.put("/.mominis_playscape", rules5);
        Map<String, String> rules6 = new RuleMap<String, String>();
        rules6.put("com.zoiper.android.*", context.getResources().getString(R.string.securax_ltd)); 
        commonFolderRuleMap.put("/zoiper", rules6);
        Map<String, String> rules7 = new RuleMap<String, String>();
        rules7.put("com.acer.*", context.getResources().getString(R.string.acer_inc)); 
        commonFolderRuleMap.put("/AOP/acer", rules7);
        Map<String, String> rules8 = new RuleMap<String, String>();
        rules8.put("com.xunlei.*", context.getResources().getString(R.string.xun_lei)); 
        commonFolderRuleMap.put("/CLOUDPLAY", rules8);
        Map<String, String> rules9 = new RuleMap<String, String>();
        rules9.put("com.xunlei.*", context.getResources().getString(R.string.xun_lei)); 
        commonFolderRuleMap.put("/.thunder_backup", rules9);
        Map<String, String> rules10 = new RuleMap<String, String>();
        rules10.put("com.netease.*", context.getResources().getString(R.string.netease_game)); 
        commonFolderRuleMap.put("/netease/mpay/preference", rules10);
        Map<String, String> rules11 = new RuleMap<String, String>();
        rules11.put("com.pk51.snk.*", context.getResources().getString(R.string.kof97)); 
        commonFolderRuleMap.put("/51PK", rules11);
        Map<String, String> rules12 = new RuleMap<String, String>();
        rules12.put("org.cocos2d.*", context.getResources().getString(R.string.fishingjoy3)); 
        commonFolderRuleMap.put("/Android/data/com.cocospay", rules12);
        Map<String, String> rules13 = new RuleMap<String, String>();
        rules13.put("com.ubisoft.*", context.getResources().getString(R.string.ubisoft_entertainment)); 
        commonFolderRuleMap.put("/ubisoft", rules13);
        Map<String, String> rules14 = new RuleMap<String, String>();
        rules14.put("com.KodGames.QinMoon.*", context.getResources().getString(R.string.cyou)); 
        commonFolderRuleMap.put("/QinMoonMBI", rules14);
        Map<String, String> rules15 = new RuleMap<String, String>();
        rules15.put("com.dreambrother.*", context.getResources().getString(R.string.superdream_info_company)); 
        commonFolderRuleMap.put("/com.dreambrother", rules15);
        Map<String, String> rules16 = new RuleMap<String, String>();
        rules16.put("com.kongregate.mobile.*", context.getResources().getString(R.string.kongregate)); 
        commonFolderRuleMap.put("/.kongregate", rules16);
        Map<String, String> rules17 = new RuleMap<String, String>();
        rules17.put("com.pocketgems.android.secretpassages.*", context.getResources().getString(R.string.pocketgems)); 
        commonFolderRuleMap.put("/pocketgems", rules17);
        Map<String, String> rules18 = new RuleMap<String, String>();
        rules18.put("com.scoompa.*", context.getResources().getString(R.string.scoompa)); 
        commonFolderRuleMap.put("/scoompa_backup_id", rules18);
        Map<String, String> rules19 = new RuleMap<String, String>();
        rules19.put("com.netease.*", context.getResources().getString(R.string.netease_game)); 
        commonFolderRuleMap.put("/netease/mcount/logs", rules19);
        Map<String, String> rules20 = new RuleMap<String, String>();
        rules20.put("com.runtastic.android.*", context.getResources().getString(R.string.runtastic)); 
        commonFolderRuleMap.put("/runtastic", rules20);
        Map<String, String> rules21 = new RuleMap<String, String>();
        rules21.put("eu.livesport.*", context.getResources().getString(R.string.mismarcadores)); 
        commonFolderRuleMap.put("/flashscore", rules21);
        Map<String, String> rules22 = new RuleMap<String, String>();
        rules22.put("com.bf.*", context.getResources().getString(R.string.bf_game)); 
        commonFolderRuleMap.put("/bianfeng", rules22);
        Map<String, String> rules23 = new RuleMap<String, String>();
        rules23.put("jp.colopl.*", context.getResources().getString(R.string.colopl)); 
        commonFolderRuleMap.put("/Colopl", rules23);
        Map<String, String> rules24 = new RuleMap<String, String>();
        rules24.put("com.YouXin.Sunny*", context.getResources().getString(R.string.hi_kitties)); 
        commonFolderRuleMap.put("/Sunnykitty", rules24);
        Map<String, String> rules25 = new RuleMap<String, String>();
        rules25.put("com.YouXin.Sunny*", context.getResources().getString(R.string.hi_dogs)); 
        commonFolderRuleMap.put("/SunnyPuppies", rules25);

        // Maps with several patterns suppress the folder when any one of them matches an installed
        // package, since scanCommonRuleFolders stops at the first match.
        Map<String, String> rulesmp = new RuleMap<String, String>();
        rulesmp.put("com.palmple.*", context.getResources().getString(R.string.smilegate_megaport)); 
        rulesmp.put("com.stove.gsptt.googlelive", context.getResources().getString(R.string.smilegate_megaport)); 
        rulesmp.put("com.jingdong.*", context.getResources().getString(R.string.smilegate_megaport)); 
        rulesmp.put("com.jd.*", context.getResources().getString(R.string.smilegate_megaport)); 
        commonFolderRuleMap.put("/.Palmple", rulesmp);

        Map<String, String> rulesZL = new RuleMap<String, String>();
        rulesZL.put("com.zeptolab.*", context.getResources().getString(R.string.zeptolab)); 
        rulesZL.put("com.tencent.tmgp.CTRO", context.getResources().getString(R.string.zeptolab)); 
        rulesZL.put("com.yodo1*", context.getResources().getString(R.string.zeptolab)); 
        commonFolderRuleMap.put("/ZeptoLab", rulesZL);

        Map<String, String> rulesSG = new RuleMap<String, String>();
        rulesSG.put("com.snailgame.*", context.getResources().getString(R.string.tjxm_game)); 
        rulesSG.put("com.tencent.tmgp.tjxm", context.getResources().getString(R.string.tjxm_game)); 
        rulesSG.put("com.snailgameusa.tp", context.getResources().getString(R.string.tjxm_game)); 
        rulesSG.put("com.kimi.linetw.tjxm", context.getResources().getString(R.string.tjxm_game)); 
        rulesSG.put("com.kimi.ggplay.tjxmtw", context.getResources().getString(R.string.tjxm_game)); 
        commonFolderRuleMap.put("/SnailGame", rulesSG);

        Map<String, String> rulesYc = new RuleMap<String, String>();
        rulesYc.put("com.catstudio.*", context.getResources().getString(R.string.cat_studio_hk_game)); 
        rulesYc.put("com.dreamstudio.epicdefense0", context.getResources().getString(R.string.cat_studio_hk_game)); 
        commonFolderRuleMap.put("/catstudio", rulesYc);

        Map<String, String> ruleAd = new RuleMap<String, String>();
        ruleAd.put("com.mantano.reader.*", context.getResources().getString(R.string.mantano_sas)); 
        ruleAd.put("com.digibooks4all.tradebit2", context.getResources().getString(R.string.mantano_sas)); 
        ruleAd.put("com.android.aldiko", context.getResources().getString(R.string.mantano_sas)); 
        ruleAd.put("com.txtr.android.lenovo", context.getResources().getString(R.string.mantano_sas)); 
        ruleAd.put("com.aldiko.android", context.getResources().getString(R.string.mantano_sas)); 
        ruleAd.put("com.txtr.android", context.getResources().getString(R.string.mantano_sas)); 
        commonFolderRuleMap.put("/.adobe-digital-editions", ruleAd);

        Map<String, String> ruleYxj = new RuleMap<String, String>();
        ruleYxj.put("com.catstudio.*", context.getResources().getString(R.string.cat_studio_hk_game)); 
        ruleYxj.put("com.dreamstudio.epicdefense", context.getResources().getString(R.string.mantano_sas)); 
        ruleYxj.put("com.dreamstudio.epicdefense2", context.getResources().getString(R.string.mantano_sas)); 
        ruleYxj.put("com.dreamstudio.bubblebear", context.getResources().getString(R.string.mantano_sas)); 
        ruleYxj.put("com.dreamstudio.ageofwar", context.getResources().getString(R.string.mantano_sas)); 
        ruleYxj.put("com.dreamstudio.magicdefender1", context.getResources().getString(R.string.mantano_sas)); 
        ruleYxj.put("com.dreamstudio.epicdefense0", context.getResources().getString(R.string.mantano_sas)); 
        commonFolderRuleMap.put("/Android/data/com.catstudio.promo", ruleYxj);

        Map<String, String> ruleZdWorks = new RuleMap<String, String>();
        ruleZdWorks.put("com.zdworks.*", context.getResources().getString(R.string.residual_zdworks)); 
        commonFolderRuleMap.put("/.zdworks", ruleZdWorks);

        Map<String, String> ruleZdClock = new RuleMap<String, String>();
        ruleZdClock.put("com.zdworks.*", context.getResources().getString(R.string.residual_zdworks)); 
        commonFolderRuleMap.put("/.zdclock", ruleZdClock);

        Map<String, String> ruleUlmon = new RuleMap<String, String>();
        ruleUlmon.put("com.ulmon.android.*", context.getResources().getString(R.string.city_maps_togo)); 
        commonFolderRuleMap.put("/Android/data/com.ulmon.android", ruleUlmon);

        Map<String, String> ruleCamel = new RuleMap<String, String>();
        ruleCamel.put("com.camelgames.*", context.getResources().getString(R.string.camel_games)); 
        commonFolderRuleMap.put("/.camelgames", ruleCamel);

        Map<String, String> ruleMfwTd = new RuleMap<String, String>();
        ruleMfwTd.put("com.mfw.*", context.getResources().getString(R.string.mafengwo_mobile)); 
        commonFolderRuleMap.put("/mfw/traveldiary", ruleMfwTd);

        Map<String, String> ruleMfwMfo = new RuleMap<String, String>();
        ruleMfwMfo.put("com.mfw.*", context.getResources().getString(R.string.mafengwo_mobile)); 
        commonFolderRuleMap.put("/mfo", ruleMfwMfo);

        Map<String, String> ruleMfwMfw = new RuleMap<String, String>();
        ruleMfwMfw.put("com.mfw.*", context.getResources().getString(R.string.mafengwo_mobile)); 
        commonFolderRuleMap.put("/.mfw", ruleMfwMfw);

        Map<String, String> ruleTellTale = new RuleMap<String, String>();
        ruleTellTale.put("com.telltalegames.*", context.getResources().getString(R.string.telltale_games)); 
        commonFolderRuleMap.put("/Telltale", ruleTellTale);

        Map<String, String> rulePokerCity = new RuleMap<String, String>();
        rulePokerCity.put("com.pokercity.bydrqp.*", context.getResources().getString(R.string.fishing_joy)); 
        commonFolderRuleMap.put("/pokercity_bydrqp", rulePokerCity);

        Map<String, String> rulefishingJoy2 = new RuleMap<String, String>();
        rulefishingJoy2.put("org.cocos2dx.*", context.getResources().getString(R.string.fishing_joy_2)); 
        commonFolderRuleMap.put("/fishingJoy2Backup", rulefishingJoy2);

        Map<String, String> ruleBoyaaGame = new RuleMap<String, String>();
        ruleBoyaaGame.put("com.boyaa.*", context.getResources().getString(R.string.boyaa_game)); 
        commonFolderRuleMap.put("/.boyaa_private", ruleBoyaaGame);

        Map<String, String> ruleQQGame = new RuleMap<String, String>();
        ruleQQGame.put("com.qqgame.*", context.getResources().getString(R.string.qq_game_residual)); 
        commonFolderRuleMap.put("/happyGame", ruleQQGame);

        Map<String, String> ruleNuanNew = new RuleMap<String, String>();
        ruleNuanNew.put("com.pape.nuannew.*", context.getResources().getString(R.string.nuan_new)); 
        commonFolderRuleMap.put("/NuanNuanNew", ruleNuanNew);

        Map<String, String> rulesDouGuo = new RuleMap<String, String>();
        rulesDouGuo.put("com.douguo.*", context.getResources().getString(R.string.dou_guo)); 
        commonFolderRuleMap.put("/douguo", rulesDouGuo);

        Map<String, String> rulesMoqiKaka = new RuleMap<String, String>();
        rulesMoqiKaka.put("com.moqikaka.*", context.getResources().getString(R.string.moqikaka)); 
        rulesMoqiKaka.put("com.heitao.*", context.getResources().getString(R.string.moqikaka)); 
        commonFolderRuleMap.put("/.moqikaka", rulesMoqiKaka);

        Map<String, String> rulesMofGame = new RuleMap<String, String>();
        rulesMofGame.put("com.vxinyou.mof.*", context.getResources().getString(R.string.mof_game)); 
        rulesMofGame.put("com.tencent.tmgp.mof", context.getResources().getString(R.string.mof_game)); 
        commonFolderRuleMap.put("/com.vxinyou.mof", rulesMofGame);

        Map<String, String> rules360 = new RuleMap<String, String>();
        rules360.put("com.qihoo.*", context.getResources().getString(R.string.qihoo_software)); 
        commonFolderRuleMap.put("/360/sdk", rules360);

        Map<String, String> rulesLshGame = new RuleMap<String, String>();
        rulesLshGame.put("lsh.*", context.getResources().getString(R.string.fc_nes_game)); 
        rulesLshGame.put("com.androidemu.*", context.getResources().getString(R.string.fc_nes_game)); 
        commonFolderRuleMap.put("/lsh", rulesLshGame);

        Map<String, String> rulesLshPsromGame = new RuleMap<String, String>();
        rulesLshPsromGame.put("com.androidemu.*", context.getResources().getString(R.string.fc_nes_game)); 
        commonFolderRuleMap.put("/lshpsrom", rulesLshPsromGame);

        Map<String, String> rulesJoyUCGame = new RuleMap<String, String>();
        rulesJoyUCGame.put("com.locojoy.*", context.getResources().getString(R.string.locojoy_game)); 
        commonFolderRuleMap.put("/JoyUCResource", rulesJoyUCGame);

        Map<String, String> rulesOrangeGame = new RuleMap<String, String>();
        rulesOrangeGame.put("main.org_alone*", context.getResources().getString(R.string.orange_game)); 
        rulesOrangeGame.put("main.opalyer", context.getResources().getString(R.string.orange_game)); 
        commonFolderRuleMap.put("/AvgOrange", rulesOrangeGame);

        Map<String, String> rules12Game = new RuleMap<String, String>();
        rules12Game.put("com.king2.*", context.getResources().getString(R.string.king2_game)); 
        commonFolderRuleMap.put("/KingII", rules12Game);

        Map<String, String> rulesCutt = new RuleMap<String, String>();
        rulesCutt.put("com.cutt.*", context.getResources().getString(R.string.cutt_company)); 
        commonFolderRuleMap.put("/cutt", rulesCutt);


        Map<String, String> rulesLWSG = new RuleMap<String, String>();
        rulesLWSG.put("com.hytc.*", context.getResources().getString(R.string.onenineeight_game)); 
        commonFolderRuleMap.put("/lwsgdata", rulesLWSG);



        Map<String, String> rulesDXKR = new RuleMap<String, String>();
        rulesDXKR.put("com.dianxinos.*", context.getResources().getString(R.string.daxin_residual));
        rulesDXKR.put("cn.opda.a.phonoalbumshoushou", context.getResources().getString(R.string.daxin_residual));
        rulesDXKR.put("com.ljmobile.yjb.root.uninstall", context.getResources().getString(R.string.daxin_residual));
        commonFolderRuleMap.put("/dianxin", rulesDXKR);


        Map<String, String> rulesGame1 = new RuleMap<String, String>();
        rulesGame1.put("com.playrix.township.chukong.*", context.getResources().getString(R.string.township_residual)); 
        commonFolderRuleMap.put("/Android/data/township_chukong", rulesGame1); 

        Map<String, String> rulesGame2 = new RuleMap<String, String>();
        rulesGame2.put("com.shinian.wineleven.*", context.getResources().getString(R.string.fifa_residual)); 
        commonFolderRuleMap.put("/shinian", rulesGame2); 

        Map<String, String> rulesGame3 = new RuleMap<String, String>();
        rulesGame3.put("com.hjwl.newox.*", context.getResources().getString(R.string.royal_game_residual)); 
        commonFolderRuleMap.put("/NiuPic", rulesGame3); 

        Map<String, String> rulesGame4 = new RuleMap<String, String>();
        rulesGame4.put("com.lop.*", context.getResources().getString(R.string.yiya_education_residual)); 
        commonFolderRuleMap.put("/MOGO_AUDIANCE", rulesGame4); 

        Map<String, String> rulesGame5 = new RuleMap<String, String>();
        rulesGame5.put("com.hsh.rxgx.*", context.getResources().getString(R.string.hot_school_game_residual)); 
        commonFolderRuleMap.put("/com.hsh.rxgx", rulesGame5); 

        Map<String, String> rulesGame7 = new RuleMap<String, String>();
        rulesGame7.put("com.hilink.*", context.getResources().getString(R.string.hilik_game_residual)); 
        rulesGame7.put("cc.hilink.*", context.getResources().getString(R.string.hilik_game_residual)); 
        commonFolderRuleMap.put("/hilink", rulesGame7); 

        Map<String, String> rulesGame8 = new RuleMap<String, String>();
        rulesGame8.put("com.lechao.ball.*", context.getResources().getString(R.string.hot_school_game_residual)); 
        commonFolderRuleMap.put("/.com.lechao.ball", rulesGame8); 

        Map<String, String> rulesGame9 = new RuleMap<String, String>();
        rulesGame9.put("com.yiyouworld.*", context.getResources().getString(R.string.hot_school_game_residual)); 
        commonFolderRuleMap.put("/Youybs", rulesGame9); 

        Map<String, String> rulesGame10 = new RuleMap<String, String>();
        rulesGame10.put("db.sevenq.*", context.getResources().getString(R.string.qixiong_game_residual)); 
        commonFolderRuleMap.put("/DB7Q", rulesGame10); 

        Map<String, String> rulesGame11 = new RuleMap<String, String>();
        rulesGame11.put("com.playcrab.crius.*", context.getResources().getString(R.string.play_crab_game_residual)); 
        commonFolderRuleMap.put("/.com.playcrab.crius", rulesGame11); 

        Map<String, String> rulesGame12 = new RuleMap<String, String>();
        rulesGame12.put("com.lakoo.mozu.*", context.getResources().getString(R.string.lakoo_game_residual)); 
        commonFolderRuleMap.put("/mozu", rulesGame12); 

        Map<String, String> rulesGame13 = new RuleMap<String, String>();
        rulesGame13.put("com.joypiegame.msg*", context.getResources().getString(R.string.joyce_game_residual)); 
        commonFolderRuleMap.put("/joypiegame", rulesGame13); 

        Map<String, String> rulesGame14 = new RuleMap<String, String>();
        rulesGame14.put("com.sporemiracle.dmw.*", context.getResources().getString(R.string.spore_miracle_game_residual)); 
        commonFolderRuleMap.put("/.com.sporemiracle.dmw", rulesGame14); 

        Map<String, String> rulesGame15 = new RuleMap<String, String>();
        rulesGame15.put("com.iugame.g2.*", context.getResources().getString(R.string.iu_game_residual)); 
        commonFolderRuleMap.put("/com.iugame.g2", rulesGame15); 

        Map<String, String> rulesGame16 = new RuleMap<String, String>();
        rulesGame16.put("com.weckj.shenhua.*", context.getResources().getString(R.string.weckj_game_residual)); 
        commonFolderRuleMap.put("/com.weckj.myth217", rulesGame16);


        Map<String, String> rulesGame17 = new RuleMap<String, String>();
        rulesGame17.put("ru.yandex.*", context.getResources().getString(R.string.yandex_navigator_residual)); 
        commonFolderRuleMap.put("/yandexmaps", rulesGame17);


        Map<String, String> rulesGame18 = new RuleMap<String, String>();
        rulesGame18.put("com.spilgames.*", context.getResources().getString(R.string.spil_games_residual)); 
        rulesGame18.put("air.com.spilgames.*", context.getResources().getString(R.string.spil_games_residual)); 
        commonFolderRuleMap.put("/spilgames", rulesGame18);


        Map<String, String> rulesGame19 = new RuleMap<String, String>();
        rulesGame19.put("com.appxy.*", context.getResources().getString(R.string.tiny_scanner_residual)); 
        commonFolderRuleMap.put("/MyTinyScan", rulesGame19);

        Map<String, String> rulesGame20 = new RuleMap<String, String>();
        rulesGame20.put("com.touchtao.*", context.getResources().getString(R.string.touchtao_game_residual)); 
        commonFolderRuleMap.put("/touchtao", rulesGame20);

        Map<String, String> rulesGame21 = new RuleMap<String, String>();
        rulesGame21.put("us.kick9.*", context.getResources().getString(R.string.soul_hunters_residual)); 
        commonFolderRuleMap.put("/com.kick9.platform", rulesGame21);

        Map<String, String> rulesGame22 = new RuleMap<String, String>();
        rulesGame22.put("com.rcplatform.*", context.getResources().getString(R.string.venus_photo_editor));
        commonFolderRuleMap.put("/FontStudio", rulesGame22);

        Map<String, String> rulesGame23 = new RuleMap<String, String>();
        rulesGame23.put("cn.skyone.*", context.getResources().getString(R.string.one_dict));
        commonFolderRuleMap.put("/SkyOneDict", rulesGame23);

        Map<String, String> rulesGame24 = new RuleMap<String, String>();
        rulesGame24.put("com.g5e.*", context.getResources().getString(R.string.g5e_games));
        commonFolderRuleMap.put("/Android/data/lastuser@pgp.g5e.com", rulesGame24);

        Map<String, String> rulesGame25 = new RuleMap<String, String>();
        rulesGame25.put("com.magmic.*", context.getResources().getString(R.string.magmic_game));
        commonFolderRuleMap.put("/Android/data/com.magmic.magic", rulesGame25);

        Map<String, String> rulesGame26 = new RuleMap<String, String>();
        rulesGame26.put("uk.co.aifactory.*", context.getResources().getString(R.string.ai_factory_games));
        commonFolderRuleMap.put("/AI Factory Games", rulesGame26);

        Map<String, String> rulesGame27 = new RuleMap<String, String>();
        rulesGame27.put("uk.co.aifactory.*", context.getResources().getString(R.string.ai_factory_games));
        commonFolderRuleMap.put("/AI Factory Stats", rulesGame27);

        Map<String, String> rulesGame28 = new RuleMap<String, String>();
        rulesGame28.put("com.tencent.*", context.getResources().getString(R.string.tencent_game));
        commonFolderRuleMap.put("/tencent/shouyoubao", rulesGame28);

        Map<String, String> rulesGame29 = new RuleMap<String, String>();
        rulesGame29.put("net.peakgames.*", context.getResources().getString(R.string.peak_games));
        commonFolderRuleMap.put("/net.peakgames.images", rulesGame29);

        Map<String, String> rulesGame30 = new RuleMap<String, String>();
        rulesGame30.put("ru.kuchaknig.android.freebooks.*", context.getResources().getString(R.string.ru_kuchaknig));
        commonFolderRuleMap.put("/Litres/Love", rulesGame30);

        Map<String, String> rulesGame31 = new RuleMap<String, String>();
        rulesGame31.put("ru.kuchaknig.android.freebooks.*", context.getResources().getString(R.string.ru_kuchaknig));
        commonFolderRuleMap.put("/Litres/.nomedia", rulesGame31);

        Map<String, String> rulesGame32 = new RuleMap<String, String>();
        rulesGame32.put("ru.kuchaknig.android.freebooks.*", context.getResources().getString(R.string.ru_kuchaknig));
        commonFolderRuleMap.put("/Litres/.ajuste", rulesGame32);

        Map<String, String> rulesGame33 = new RuleMap<String, String>();
        rulesGame33.put("com.ggee.vividruntime.gg_*", context.getResources().getString(R.string.g_gee_games));
        commonFolderRuleMap.put("/.ggee", rulesGame33);

        Map<String, String> rulesGame34 = new RuleMap<String, String>();
        rulesGame34.put("com.rocketmind.*", context.getResources().getString(R.string.rocketmind_games));
        commonFolderRuleMap.put("/rocketmind", rulesGame34);

        Map<String, String> rulesGame35 = new RuleMap<String, String>();
        rulesGame35.put("lia.recipes.*", context.getResources().getString(R.string.liaapps));
        commonFolderRuleMap.put("/liaRecipes", rulesGame35);

        Map<String, String> rulesGame36 = new RuleMap<String, String>();
        rulesGame36.put("com.intsig.*", context.getResources().getString(R.string.camCard));
        commonFolderRuleMap.put("/bcr/noaccount@default", rulesGame36);

        Map<String, String> rulesGame37 = new RuleMap<String, String>();
        rulesGame37.put("com.intsig.*", context.getResources().getString(R.string.camCard));
        commonFolderRuleMap.put("/bcr/Intsig_card_cate_thumb", rulesGame37);

        Map<String, String> rulesGame38 = new RuleMap<String, String>();
        rulesGame38.put("com.intsig.*", context.getResources().getString(R.string.camCard));
        commonFolderRuleMap.put("/bcr/.tmp", rulesGame38);

        Map<String, String> rulesGame39 = new RuleMap<String, String>();
        rulesGame39.put("com.intsig.*", context.getResources().getString(R.string.camCard));
        commonFolderRuleMap.put("/bcr/imgs/thumbnail", rulesGame39);

        Map<String, String> rulesGame40 = new RuleMap<String, String>();
        rulesGame40.put("com.intsig.*", context.getResources().getString(R.string.camCard));
        commonFolderRuleMap.put("/bcr/hypercards", rulesGame40);

        Map<String, String> rulesGame41 = new RuleMap<String, String>();
        rulesGame41.put("com.intsig.*", context.getResources().getString(R.string.camCard));
        commonFolderRuleMap.put("/bcr/note_res", rulesGame41);

        Map<String, String> rulesGame42 = new RuleMap<String, String>();
        rulesGame42.put("com.intsig.*", context.getResources().getString(R.string.camCard));
        commonFolderRuleMap.put("/bcr/templates", rulesGame42);

        Map<String, String> rulesGame43 = new RuleMap<String, String>();
        rulesGame43.put("com.intsig.*", context.getResources().getString(R.string.camCard));
        commonFolderRuleMap.put("/Intsig/CamScanner/.log", rulesGame43);

        Map<String, String> rulesGame44 = new RuleMap<String, String>();
        rulesGame44.put("com.catdaddy.*", context.getResources().getString(R.string.cat_Daddy_Games));
        commonFolderRuleMap.put("/download/cdinfo", rulesGame44);


        Map<String, String> rulesGame45 = new RuleMap<String, String>();
        rulesGame45.put("com.starvision.*", context.getResources().getString(R.string.starvision_cache));
        commonFolderRuleMap.put("/Android/data/com.starvision.bannersdk", rulesGame45);


        Map<String, String> rulesGame46 = new RuleMap<String, String>();
        rulesGame46.put("com.dotools.*", context.getResources().getString(R.string.iDOTOOLS));
        commonFolderRuleMap.put("/iDOWeather", rulesGame46);

        Map<String, String> rulesGame47 = new RuleMap<String, String>();
        rulesGame47.put("com.dotools.*", context.getResources().getString(R.string.iDOTOOLS));
        rulesGame47.put("com.dotool.flashlockscreen.theme.mateosjiu", context.getResources().getString(R.string.iDOTOOLS));
        commonFolderRuleMap.put("/iDoLockscreen", rulesGame47);


        Map<String, String> rulesGame48 = new RuleMap<String, String>();
        rulesGame48.put("com.antiy.*", context.getResources().getString(R.string.avl));
        commonFolderRuleMap.put("/avl", rulesGame48);


        Map<String, String> rulesGame49 = new RuleMap<String, String>();
        rulesGame49.put("com.northpark.*", context.getResources().getString(R.string.northPark));
        commonFolderRuleMap.put("/com.northpark.drinkwater", rulesGame49);


        Map<String, String> rulesGame50 = new RuleMap<String, String>();
        rulesGame50.put("kr.co.smartstudy.*", context.getResources().getString(R.string.smartstudy_Pinkfong));
        commonFolderRuleMap.put("/smartstudy", rulesGame50);


        Map<String, String> rulesGame51 = new RuleMap<String, String>();
        rulesGame51.put("com.joym.*", context.getResources().getString(R.string.bear_infested));
        commonFolderRuleMap.put("/.joym", rulesGame51);


        Map<String, String> rulesGame52 = new RuleMap<String, String>();
        rulesGame52.put("com.handmark.*", context.getResources().getString(R.string.TweetCaster));
        commonFolderRuleMap.put("/Handmark", rulesGame52);


        Map<String, String> rulesGame53 = new RuleMap<String, String>();
        rulesGame53.put("jp.co.recruit.mtl.*", context.getResources().getString(R.string.recruit_holdings));
        commonFolderRuleMap.put("/recruitmtl", rulesGame53);


        Map<String, String> rulesGame54 = new RuleMap<String, String>();
        rulesGame54.put("com.mynet.*", context.getResources().getString(R.string.mynet_haber));
        commonFolderRuleMap.put("/.Mynet", rulesGame54);


        Map<String, String> rulesGame55 = new RuleMap<String, String>();
        rulesGame55.put("com.lchr.*", context.getResources().getString(R.string.fishing_people));
        commonFolderRuleMap.put("/.lchr", rulesGame55);

        Map<String, String> rulesGame56 = new RuleMap<String, String>();
        rulesGame56.put("com.autonavi.*", context.getResources().getString(R.string.gaode_map));
        commonFolderRuleMap.put("/autonavi", rulesGame56);

        Map<String, String> rulesGame57 = new RuleMap<String, String>();
        rulesGame57.put("com.felink.*", context.getResources().getString(R.string.felink));
        commonFolderRuleMap.put("/felink", rulesGame57);

        Map<String, String> rulesGame58 = new RuleMap<String, String>();
        rulesGame58.put("com.catstudio.*", context.getResources().getString(R.string.cat_studio_hk_game));
        commonFolderRuleMap.put("/Android/data/com.catstudio.passport", rulesGame58);

        Map<String, String> rulesGame59 = new RuleMap<String, String>();
        rulesGame59.put("com.roidapp.*", context.getResources().getString(R.string.photo_grid));
        commonFolderRuleMap.put("/roidapp", rulesGame59);

        Map<String, String> rulesGame60 = new RuleMap<String, String>();
        rulesGame60.put("com.oupeng.*", context.getResources().getString(R.string.opera_browser));
        // This key is one literal folder name containing commas; it is appended to the root
        // unchanged like every other key.
        commonFolderRuleMap.put("/.com.oupeng.browser,com.oupeng.mini.android,com.oupeng.browser.beta,com.oupeng.mini.android.beta", rulesGame60);

        Map<String, String> rulesGame61 = new RuleMap<String, String>();
        rulesGame61.put("com.estrongs.*", context.getResources().getString(R.string.es_file_explorer));
        commonFolderRuleMap.put("/.estrongs", rulesGame61);

        Map<String, String> rulesGame62 = new RuleMap<String, String>();
        rulesGame62.put("com.baoruan.*", context.getResources().getString(R.string.soft_desktop));
        commonFolderRuleMap.put("/baoruan_download/3GNavigate", rulesGame62);

        Map<String, String> rulesGame63 = new RuleMap<String, String>();
        rulesGame63.put("com.baoruan.*", context.getResources().getString(R.string.soft_desktop));
        commonFolderRuleMap.put("/baoruan_download/zhuomian", rulesGame63);

        Map<String, String> rulesGame64 = new RuleMap<String, String>();
        rulesGame64.put("com.julanling.*", context.getResources().getString(R.string.record_overtime));
        commonFolderRuleMap.put("/data/user/0/com.julanling.dgq", rulesGame64);

        Map<String, String> rulesGame65 = new RuleMap<String, String>();
        rulesGame65.put("com.julanling.*", context.getResources().getString(R.string.record_overtime));
        commonFolderRuleMap.put("/data/user/0/com.julanling.app", rulesGame65);

        Map<String, String> rulesGame66 = new RuleMap<String, String>();
        rulesGame66.put("com.julanling.*", context.getResources().getString(R.string.record_overtime));
        commonFolderRuleMap.put("/Android/data/com.julanling.dgq/image", rulesGame66);

        Map<String, String> rulesGame67 = new RuleMap<String, String>();
        rulesGame67.put("com.julanling.*", context.getResources().getString(R.string.record_overtime));
        commonFolderRuleMap.put("/Android/data/com.julanling.app/image", rulesGame67);

        Map<String, String> rulesGame68 = new RuleMap<String, String>();
        rulesGame68.put("com.lk.*", context.getResources().getString(R.string.heroIron));
        rulesGame68.put("com.linekong.*", context.getResources().getString(R.string.heroIron));
        commonFolderRuleMap.put("/lk", rulesGame68);

        Map<String, String> rulesGame69 = new RuleMap<String, String>();
        rulesGame69.put("com.mapbar.*", context.getResources().getString(R.string.mapbarMap));
        commonFolderRuleMap.put("/mapbarcom", rulesGame69);

        Map<String, String> rulesGame71 = new RuleMap<String, String>();
        rulesGame71.put("com.mapbar.*", context.getResources().getString(R.string.mapbarMap));
        commonFolderRuleMap.put("/mapbarnavi", rulesGame71);

        Map<String, String> rulesGame72 = new RuleMap<String, String>();
        rulesGame72.put("com.mapbar.*", context.getResources().getString(R.string.mapbarMap));
        commonFolderRuleMap.put("/mapbarmapdata", rulesGame72);

        Map<String, String> rulesGame73 = new RuleMap<String, String>();
        rulesGame73.put("com.trendmicro.*", context.getResources().getString(R.string.trendmicro));
        commonFolderRuleMap.put("/.tmms_files", rulesGame73);

        Map<String, String> rulesGame74 = new RuleMap<String, String>();
        rulesGame74.put("com.cleanmaster.*", context.getResources().getString(R.string.cleanmaster));
        commonFolderRuleMap.put("/Android/data/com.cmcm.applock/files", rulesGame74);

        Map<String, String> rulesGame75 = new RuleMap<String, String>();
        rulesGame75.put("com.neutroncode.*", context.getResources().getString(R.string.neutroncode));
        commonFolderRuleMap.put("/Android/data/com.neutroncode.mp", rulesGame75);

        Map<String, String> rulesGame76 = new RuleMap<String, String>();
        rulesGame76.put("com.ss.*", context.getResources().getString(R.string.ssSDK));
        rulesGame76.put("com.apalon.weatherradar.free", context.getResources().getString(R.string.ssSDK));
        commonFolderRuleMap.put("/Android/data/com.snssdk.api", rulesGame76);

        Map<String, String> rulesGame77 = new RuleMap<String, String>();
        rulesGame77.put("com.gamestar.*", context.getResources().getString(R.string.GameStar));
        commonFolderRuleMap.put("/PerfectPiano", rulesGame77);

        Map<String, String> rulesGame78 = new RuleMap<String, String>();
        rulesGame78.put("com.youai.*", context.getResources().getString(R.string.Youai));
        rulesGame78.put("com.game.sanguojindutiao.platform.mi", context.getResources().getString(R.string.Youai));
        rulesGame78.put("com.nuclear.qmwow.platform.huawei ", context.getResources().getString(R.string.Youai));
        commonFolderRuleMap.put("/youai", rulesGame78);

        Map<String, String> rulesGame79 = new RuleMap<String, String>();
        rulesGame79.put("com.cootek.*", context.getResources().getString(R.string.Cootek));
        rulesGame79.put("com.emoji.keyboard.touchpal", context.getResources().getString(R.string.Cootek));
        commonFolderRuleMap.put("/ndownloads", rulesGame79);

        Map<String, String> rulesGame80 = new RuleMap<String, String>();
        rulesGame80.put("com.sohu.*", context.getResources().getString(R.string.sohunews));
        commonFolderRuleMap.put("/.SHDevice", rulesGame80);

        Map<String, String> rulesGame81 = new RuleMap<String, String>();
        rulesGame81.put("com.hsgame.*", context.getResources().getString(R.string.Cootek));
        commonFolderRuleMap.put("/hsgame", rulesGame81);

        Map<String, String> rulesGame82 = new RuleMap<String, String>();
        rulesGame82.put("com.zhuoyi*", context.getResources().getString(R.string.zhuoyigame));
        commonFolderRuleMap.put("/com.zhuoyi", rulesGame82);

        Map<String, String> rulesGame83 = new RuleMap<String, String>();
        rulesGame83.put("com.zhuoyi*", context.getResources().getString(R.string.zhuoyigame));
        commonFolderRuleMap.put("/com.zhuoyigame", rulesGame83);

        Map<String, String> rulesGame84 = new RuleMap<String, String>();
        rulesGame84.put("com.crossfield.*", context.getResources().getString(R.string.crossField));
        commonFolderRuleMap.put("/CrossField", rulesGame84);

        Map<String, String> rulesGame85 = new RuleMap<String, String>();
        rulesGame85.put("com.grandsons.*", context.getResources().getString(R.string.xung_Le));
        commonFolderRuleMap.put("/dictboxdata", rulesGame85);

        Map<String, String> rulesGame86 = new RuleMap<String, String>();
        rulesGame86.put("com.budgestudios.*", context.getResources().getString(R.string.budge_Studios));
        commonFolderRuleMap.put("/.BudgeGameFiles", rulesGame86);

        Map<String, String> rulesGame87 = new RuleMap<String, String>();
        rulesGame87.put("com.popcap.*", context.getResources().getString(R.string.popcap));
        rulesGame87.put("com.tencent.tmgp.pvz2hdtxyyb", context.getResources().getString(R.string.plant_vs_zombies));
        commonFolderRuleMap.put("/.pzir", rulesGame87);

        Map<String, String> rulesGame88 = new RuleMap<String, String>();
        rulesGame88.put("com.joym.*", context.getResources().getString(R.string.joym_game));
        commonFolderRuleMap.put("/Android/data/com.joym.bearfarm.backup", rulesGame88);

        Map<String, String> rulesGame89 = new RuleMap<String, String>();
        rulesGame89.put("com.iflytek.*", context.getResources().getString(R.string.xunfeishuru));
        commonFolderRuleMap.put("/iFlyIME", rulesGame89);

        Map<String, String> rulesGame90 = new RuleMap<String, String>();
        rulesGame90.put("com.iflytek.*", context.getResources().getString(R.string.xunfeishuru));
        commonFolderRuleMap.put("/.iFlyIME", rulesGame90);

        Map<String, String> rulesGame91 = new RuleMap<String, String>();
        rulesGame91.put("com.jb.*", context.getResources().getString(R.string.go_sms));
        rulesGame91.put("com.jiubang.gosms.*", context.getResources().getString(R.string.go_sms));
        rulesGame91.put("com.gosms.*", context.getResources().getString(R.string.go_sms));
        rulesGame91.put("com.themesfordroid.*", context.getResources().getString(R.string.go_sms));
        rulesGame91.put("rasta.gosms.*", context.getResources().getString(R.string.go_sms));
        rulesGame91.put("gosms.*", context.getResources().getString(R.string.go_sms));
        rulesGame91.put("com.packofthemes.*", context.getResources().getString(R.string.go_sms));
        rulesGame91.put("go.sms.*", context.getResources().getString(R.string.go_sms));
        rulesGame91.put("com.ddai.gosms.*", context.getResources().getString(R.string.go_sms));
        commonFolderRuleMap.put("/GOSMS", rulesGame91);

        Map<String, String> rulesGame92 = new RuleMap<String, String>();
        rulesGame92.put("com.happyelements.*", context.getResources().getString(R.string.happyelements));
        commonFolderRuleMap.put("/HappyElements", rulesGame92);

        Map<String, String> rulesGame93 = new RuleMap<String, String>();
        rulesGame93.put("com.eastmoney.android.*", context.getResources().getString(R.string.eastmoney));
        commonFolderRuleMap.put("/eastmoneyjj", rulesGame93);

        Map<String, String> rulesGame94 = new RuleMap<String, String>();
        rulesGame94.put("com.domobile.*", context.getResources().getString(R.string.joym_game));
        commonFolderRuleMap.put("/domobile", rulesGame94);

        Map<String, String> rulesGame95 = new RuleMap<String, String>();
        rulesGame95.put("com.popcap.pvz2*", context.getResources().getString(R.string.plant_vs_zombies));
        rulesGame95.put("com.tencent.tmgp.pvz2hdtxyyb", context.getResources().getString(R.string.plant_vs_zombies));
        commonFolderRuleMap.put("/Android/data/.zp2ir", rulesGame95);

        Map<String, String> rulesGame96 = new RuleMap<String, String>();
        rulesGame96.put("com.linekong.*", context.getResources().getString(R.string.linekong_game));
        commonFolderRuleMap.put("/linekong", rulesGame96);

        Map<String, String> rulesGame97 = new RuleMap<String, String>();
        rulesGame97.put("cn.mobage.*", context.getResources().getString(R.string.mobage_game));
        commonFolderRuleMap.put("/.mobage-cn", rulesGame97);

        Map<String, String> rulesGame98 = new RuleMap<String, String>();
        rulesGame98.put("com.onemore.*", context.getResources().getString(R.string.onemore_game));
        commonFolderRuleMap.put("/om", rulesGame98);

        Map<String, String> rulesGame99 = new RuleMap<String, String>();
        rulesGame99.put("com.g2us.armedwarriors.*", context.getResources().getString(R.string.seeker_ggame));
        rulesGame99.put("com.tencent.tmgp.zhqq", context.getResources().getString(R.string.seeker_ggame));
        commonFolderRuleMap.put("/seeker", rulesGame99);

        Map<String, String> rulesGame100 = new RuleMap<String, String>();
        rulesGame100.put("com.g6677.android.*", context.getResources().getString(R.string.game6677));
        rulesGame100.put("com.tp.android.*", context.getResources().getString(R.string.game6677));
        rulesGame100.put("com.degoo.android.*", context.getResources().getString(R.string.game6677));
        commonFolderRuleMap.put("/.6677g", rulesGame100);

        Map<String, String> rulesGame101 = new RuleMap<String, String>();
        rulesGame101.put("com.droidstudio.*", context.getResources().getString(R.string.Droid_Studio_Game));
        commonFolderRuleMap.put("/.droidstudio", rulesGame101);

        Map<String, String> rulesGame102 = new RuleMap<String, String>();
        rulesGame102.put("com.droidhen.*", context.getResources().getString(R.string.Droidhen_Game));
        commonFolderRuleMap.put("/droidhen", rulesGame102);

        Map<String, String> rulesGame103 = new RuleMap<String, String>();
        rulesGame103.put("com.vg.*", context.getResources().getString(R.string.Vital_Games));
        commonFolderRuleMap.put("/Android/data/com.leversystems.appitup", rulesGame103);

        Map<String, String> rulesGame104 = new RuleMap<String, String>();
        rulesGame104.put("com.catstudio.*", context.getResources().getString(R.string.Cat_Studio));
        commonFolderRuleMap.put("/sdcard/catsudio", rulesGame104);

        Map<String, String> rulesGame105 = new RuleMap<String, String>();
        rulesGame105.put("factory.widgets.*", context.getResources().getString(R.string.factory_widgets));
        commonFolderRuleMap.put("/factory.widgets.skins", rulesGame105);

        Map<String, String> rulesGame106 = new RuleMap<String, String>();
        rulesGame106.put("com.cyou.cma.clauncher.theme.*", context.getResources().getString(R.string.clauncher_theme));
        commonFolderRuleMap.put("/clauncher.cyou.inc", rulesGame106);

        Map<String, String> rulesGame108 = new RuleMap<String, String>();
        rulesGame108.put("com.pinger.*", context.getResources().getString(R.string.com_pinger_textfree));
        commonFolderRuleMap.put("/data/pinger", rulesGame108);

        Map<String, String> rulesGame109 = new RuleMap<String, String>();
        rulesGame109.put("com.kobobooks.android", context.getResources().getString(R.string.kobobooks));
        rulesGame109.put("com.kobobooks.android.*", context.getResources().getString(R.string.kobobooks));
        commonFolderRuleMap.put("/Android/data/com.kobobooks.android/files/images", rulesGame109);

        Map<String, String> rulesGame110 = new RuleMap<String, String>();
        rulesGame110.put("com.kobobooks.android", context.getResources().getString(R.string.kobobooks));
        rulesGame110.put("com.kobobooks.android.*", context.getResources().getString(R.string.kobobooks));
        commonFolderRuleMap.put("/Android/data/com.kobobooks.android/files/log", rulesGame110);

        Map<String, String> rulesGame111 = new RuleMap<String, String>();
        rulesGame111.put("com.cubicsparrow.*", context.getResources().getString(R.string.cubicsparrow));
        commonFolderRuleMap.put("/cubicsparrow", rulesGame111);

        Map<String, String> rulesGame112 = new RuleMap<String, String>();
        rulesGame112.put("com.perm.kate.*", context.getResources().getString(R.string.Kate));
        commonFolderRuleMap.put("/.Kate", rulesGame112);

        Map<String, String> rulesGame113 = new RuleMap<String, String>();
        rulesGame113.put("com.pokercity.*", context.getResources().getString(R.string.Pokercity));
        commonFolderRuleMap.put("/pokercity", rulesGame113);

        Map<String, String> rulesGame114 = new RuleMap<String, String>();
        rulesGame114.put("com.playflock.*", context.getResources().getString(R.string.PlayFlock_game));
        commonFolderRuleMap.put("/playflock", rulesGame114);

        Map<String, String> rulesGame115 = new RuleMap<String, String>();
        rulesGame115.put("com.xvideostudio.*", context.getResources().getString(R.string.Video_Show));
        commonFolderRuleMap.put("/1Videoshow", rulesGame115);

        Map<String, String> rulesGame116 = new RuleMap<String, String>();
        rulesGame116.put("com.xvideostudio.*", context.getResources().getString(R.string.Video_Show));
        commonFolderRuleMap.put("/.1Videoshow", rulesGame116);

        Map<String, String> rulesGame117 = new RuleMap<String, String>();
        rulesGame117.put("com.uc108.*", context.getResources().getString(R.string.UC_game));
        commonFolderRuleMap.put("/UC108", rulesGame117);

        Map<String, String> rulesGame118 = new RuleMap<String, String>();
        rulesGame118.put("com.jiubang.*", context.getResources().getString(R.string.GOMO_Go));
        commonFolderRuleMap.put("/Android/data/com.jiubang.GoLocker", rulesGame118);

        Map<String, String> rulesGame119 = new RuleMap<String, String>();
        rulesGame119.put("com.bigfans.*", context.getResources().getString(R.string.BigFans_Studio));
        commonFolderRuleMap.put("/BigFansStudio", rulesGame119);

        Map<String, String> rulesGame120 = new RuleMap<String, String>();
        rulesGame120.put("com.handcent.*", context.getResources().getString(R.string.Handcent));
        commonFolderRuleMap.put("/handcent", rulesGame120);

        Map<String, String> rulesGame121 = new RuleMap<String, String>();
        rulesGame121.put("com.xvideostudio.*", context.getResources().getString(R.string.Video_Show_thumbnails));
        commonFolderRuleMap.put("/xvideo/imgcache", rulesGame121);

        Map<String, String> rulesGame122 = new RuleMap<String, String>();
        rulesGame122.put("com.jb.*", context.getResources().getString(R.string.go_Keyboard_Dev_Team));
        commonFolderRuleMap.put("/gokeyboard", rulesGame122);

        Map<String, String> rulesGame123 = new RuleMap<String, String>();
        rulesGame123.put("com.qihoo360.*", context.getResources().getString(R.string.residual_360));
        commonFolderRuleMap.put("/com.qihoo360.mobilesafe", rulesGame123);

        Map<String, String> rulesGame124 = new RuleMap<String, String>();
        rulesGame124.put("com.qihoo360.*", context.getResources().getString(R.string.residual_360));
        commonFolderRuleMap.put("/.dir_com.qihoo.secstore", rulesGame124);

        Map<String, String> rulesGame125 = new RuleMap<String, String>();
        rulesGame125.put("com.qihoo360.*", context.getResources().getString(R.string.residual_360));
        commonFolderRuleMap.put("/360freewifi", rulesGame125);

        Map<String, String> rulesGame126 = new RuleMap<String, String>();
        rulesGame126.put("com.qihoo360.*", context.getResources().getString(R.string.residual_360));
        commonFolderRuleMap.put("/.360explorer", rulesGame126);

        Map<String, String> rulesGame127 = new RuleMap<String, String>();
        rulesGame127.put("com.qihoo360.*", context.getResources().getString(R.string.residual_360));
        commonFolderRuleMap.put("/360contacts", rulesGame127);

        Map<String, String> rulesGame128 = new RuleMap<String, String>();
        rulesGame128.put("com.sdg.*", context.getResources().getString(R.string.sdg_game));
        commonFolderRuleMap.put("/SDGDdataSubmit.dat", rulesGame128);

        Map<String, String> rulesGame129 = new RuleMap<String, String>();
        rulesGame129.put("com.sdg.*", context.getResources().getString(R.string.sdg_game));
        commonFolderRuleMap.put("/com.sdg.sdgpushnotificationservice", rulesGame129);

        Map<String, String> rulesGame130 = new RuleMap<String, String>();
        rulesGame130.put("com.nd.android.*", context.getResources().getString(R.string.launcher_91));
        rulesGame130.put("com.felink.android.*", context.getResources().getString(R.string.launcher_91));
        commonFolderRuleMap.put("/PandaHome2", rulesGame130);

        Map<String, String> rulesGame131 = new RuleMap<String, String>();
        rulesGame131.put("mobi.infolife.ezweather.widget.*", context.getResources().getString(R.string.ezweather_widget));
        commonFolderRuleMap.put("/amber widgets", rulesGame131);

        Map<String, String> rulesGame132 = new RuleMap<String, String>();
        rulesGame132.put("com.tap4fun.*", context.getResources().getString(R.string.tap4fun_games));
        commonFolderRuleMap.put("/tap4fun", rulesGame132);

        Map<String, String> rulesGame133 = new RuleMap<String, String>();
        rulesGame133.put("com.mobage.*", context.getResources().getString(R.string.mobage_game));
        commonFolderRuleMap.put("/.ngmoco", rulesGame133);

        Map<String, String> rulesGame134 = new RuleMap<String, String>();
        rulesGame134.put("com.estrongs.android.pop.*", context.getResources().getString(R.string.es_file_explorer));
        commonFolderRuleMap.put("/Android/data/com.estrongs.android.pop", rulesGame134);

        Map<String, String> rulesGame135 = new RuleMap<String, String>();
        rulesGame135.put("com.g6677.android.*", context.getResources().getString(R.string.sixseven_game_cache));
        rulesGame135.put("com.tp.android.*", context.getResources().getString(R.string.sixseven_game_cache));
        commonFolderRuleMap.put("/6677Game", rulesGame135);

        Map<String, String> rulesGame136 = new RuleMap<String, String>();
        rulesGame136.put("com.sinyee.*", context.getResources().getString(R.string.sinyee_residual));
        commonFolderRuleMap.put("/com.sinyee.babybus", rulesGame136);

        Map<String, String> rulesGame137 = new RuleMap<String, String>();
        rulesGame137.put("com.gameloft.*", context.getResources().getString(R.string.gameloft_game_cache));
        commonFolderRuleMap.put("/gameloft/games", rulesGame137);

        Map<String, String> rulesGame138 = new RuleMap<String, String>();
        rulesGame138.put("com.glu.*", context.getResources().getString(R.string.glu_gwallet_residual));
        commonFolderRuleMap.put("/Android/data/com.glu.android.gwallet", rulesGame138);

        Map<String, String> rulesGame139 = new RuleMap<String, String>();
        rulesGame139.put("com.tuyoo.*", context.getResources().getString(R.string.tuyoo_game_residual));
        commonFolderRuleMap.put("/Android/data/com.glu.android.gwallet", rulesGame139);

        Map<String, String> rulesGame140 = new RuleMap<String, String>();
        rulesGame140.put("com.mobisystems.*", context.getResources().getString(R.string.mobisystems_residual_files));
        commonFolderRuleMap.put("/.Mobile Systems", rulesGame140);

        Map<String, String> rulesGame141 = new RuleMap<String, String>();
        rulesGame141.put("com.yodawnla.*", context.getResources().getString(R.string.yodawnla_game_cache));
        commonFolderRuleMap.put("/Android/data/com.yodawnla", rulesGame141);

        Map<String, String> rulesGame142 = new RuleMap<String, String>();
        rulesGame142.put("com.boyaa.*", context.getResources().getString(R.string.boyaa_game));
        commonFolderRuleMap.put("/.com.boyaa.capsasusun", rulesGame142);

        Map<String, String> rulesGame143 = new RuleMap<String, String>();
        rulesGame143.put("com.mapbar.*", context.getResources().getString(R.string.mapbarMap));
        commonFolderRuleMap.put("/mapbar", rulesGame143);

        Map<String, String> rulesGame144 = new RuleMap<String, String>();
        rulesGame144.put("com.qianxun.*", context.getResources().getString(R.string.qianxun));
        commonFolderRuleMap.put("/qianxun", rulesGame144);

        Map<String, String> rulesGame145 = new RuleMap<String, String>();
        // A pattern may hold a wildcard in the middle; how it is interpreted is left to
        // CacheCleanUtils.isCommonPattern.
        rulesGame145.put("com.stove.*.google", context.getResources().getString(R.string.stove_platform_cache));
        commonFolderRuleMap.put("/.StovePlatform", rulesGame145);

        Map<String, String> rulesGame147 = new RuleMap<String, String>();
        rulesGame147.put("com.g5e.*", context.getResources().getString(R.string.g5e_games));
        commonFolderRuleMap.put("/Android/data/user.com.g5e.supermarketmaniapg.android@pgp.g5e.com", rulesGame147);

        Map<String, String> rulesGame148 = new RuleMap<String, String>();
        rulesGame148.put("com.g5e.*", context.getResources().getString(R.string.g5e_games));
        commonFolderRuleMap.put("/Android/data/player.com.g5e.supermarketmaniapg.android@pgp.g5e.com", rulesGame148);

        Map<String, String> rulesGame149 = new RuleMap<String, String>();
        rulesGame149.put("com.OJSAR.*", context.getResources().getString(R.string.ojsar));
        commonFolderRuleMap.put("/game/com.OJSAR", rulesGame149);

        Map<String, String> rulesGame150 = new RuleMap<String, String>();
        rulesGame150.put("com.atlogis.*", context.getResources().getString(R.string.atlogis_map));
        commonFolderRuleMap.put("/atlogis", rulesGame150);

        Map<String, String> rulesGame151 = new RuleMap<String, String>();
        rulesGame151.put("com.g5e.*", context.getResources().getString(R.string.g5e_games));
        commonFolderRuleMap.put("/Android/data/lastplayer@pgp.g5e.com", rulesGame151);

        Map<String, String> rulesGame152 = new RuleMap<String, String>();
        rulesGame152.put("vn.weplay.*", context.getResources().getString(R.string.weplay_game_cache));
        commonFolderRuleMap.put("/Weplay", rulesGame152);

        Map<String, String> rulesGame153 = new RuleMap<String, String>();
        rulesGame153.put("com.hitcents.*", context.getResources().getString(R.string.draw_a_stickman));
        commonFolderRuleMap.put("/Android/data/com.hitcents.epic2", rulesGame153);

        Map<String, String> rulesGame154 = new RuleMap<String, String>();
        rulesGame154.put("com.androidlord.*", context.getResources().getString(R.string.history_cache));
        rulesGame154.put("com.rcplatform.*", context.getResources().getString(R.string.history_cache));
        commonFolderRuleMap.put("/.rcplatform", rulesGame154);

        Map<String, String> rulesGame155 = new RuleMap<String, String>();
        rulesGame155.put("com.sma.*", context.getResources().getString(R.string.smart_mobile_app));
        commonFolderRuleMap.put("/highsecure_love", rulesGame155);

        Map<String, String> rules_tingtong = new RuleMap<String, String>();
        rules_tingtong.put("me.*.app.*", context.getResources().getString(R.string.unknown));
        commonFolderRuleMap.put("/Dingtone", rules_tingtong);

        Map<String, String> rules_Blockman_GO = new RuleMap<String, String>();
        rules_Blockman_GO.put("com.sandboxol.*", context.getResources().getString(R.string.blockman_game));
        commonFolderRuleMap.put("/sandboxol/blockman", rules_Blockman_GO);

        Map<String, String> rulesMindWorld = new RuleMap<String, String>();
        rulesMindWorld.put("com.mineworld.*", context.getResources().getString(R.string.mineworld_game));
        commonFolderRuleMap.put("/mineworld", rulesMindWorld);

        Map<String, String> ruleswangxiao = new RuleMap<String, String>();
        ruleswangxiao.put("cn.wangxiao.*", context.getResources().getString(R.string.wangxiao));
        commonFolderRuleMap.put("/wangxiao", ruleswangxiao);

        Map<String, String> rulesAnybeen = new RuleMap<String, String>();
        rulesAnybeen.put("com.anybeen.*", context.getResources().getString(R.string.anybeen));
        commonFolderRuleMap.put("/anybeen/resource", rulesAnybeen);

        Map<String, String> rulesIyd = new RuleMap<String, String>();
        rulesIyd.put("com.iyd.reader.*", context.getResources().getString(R.string.iyd));
        commonFolderRuleMap.put("/IYD", rulesIyd);

        return commonFolderRuleMap;
    }

}
