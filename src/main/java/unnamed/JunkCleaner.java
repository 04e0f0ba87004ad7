/*
 * Starts cache scans and deletes junk files the user has chosen, driven by EventBus events handled
 * on async threads. A StartScanEvent waits until installed apps and the rule database are loaded,
 * then builds and starts one CacheScanner. A ScanStopEvent stops that scanner or, when none
 * exists, posts the finish messages itself. Clean requests send each item's paths through
 * deleteFile, which walks the tree breadth-first, removes files and then directories deepest
 * first, and may also run a shell removal. A shared counter in computeSleepTime inserts a short
 * pause on every tenth deletion.
 */
package unnamed;

import de.greenrobot.event.EventBus;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.fentedex.powerclean.ApplicationEx;
import com.fentedex.powerclean.model.bean.JunkItemNode;
import com.fentedex.powerclean.service.fentedexService;

import java.io.File;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

public class JunkCleaner {

    private static JunkCleaner instance = null;

    private fentedexService service = null;

    public static long freedSize = 0L;

    JunkItemNode junkItem = new JunkItemNode();

    /**
     * Re-read from the "recycle_bin" preference at the start of each clean request. When true,
     * large recyclable files are stored before deletion and the shell removal step is skipped.
     */
    boolean recycleBinEnabled = false;

    /**
     * Set by the StartScanEvent and ScanStopEvent handlers. It is volatile because startScan polls
     * it while waiting on another async thread, so a stop request ends that wait.
     */
    private volatile boolean stopped = false;

    private final Object notifyLock = new Object();

    /**
     * Counts deletions for computeSleepTime. Only the ClearSettings handler resets it to zero;
     * other paths keep adding to it.
     */
    private int deleteCount = 0;

    private int sleepEveryCount = 10;

    private int largeFileBytes = 1 * 1024 * 1024;

    /**
     * Storage roots handed to a new scanner; read at construction and again by
     * refreashSearchPathList.
     */
    List<String> searchPaths;

    StorageHelper storageHelper = null;

    /**
     * Holds the running scanner, if any. While it is non-null, startScan creates no other. The
     * ScanStopEvent and CacheResetEvent handlers clear it.
     */
    CacheScanner scanner = null;

    /**
     * Registers with the default EventBus so the onEventAsync methods below receive events; the
     * isRegistered check avoids registering twice.
     */
    private JunkCleaner(fentedexService service) {
        this.service = service;
        storageHelper = new StorageHelper(this.service);

        searchPaths = storageHelper.getSearchPathList();
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Returns any existing instance, so the service passed on later calls is ignored until
     * unregister runs.
     */
    public static JunkCleaner initInstance(fentedexService service) {
        if (instance != null) {
            return instance;
        }
        instance = new JunkCleaner(service);
        return instance;
    }

    public void unregister() {
        instance = null;
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Holds this object's monitor for the whole wait, so concurrent StartScanEvents start at most
     * one scanner.
     */
    private void startScan() {
        synchronized (this) {
            if (stopped)
                return;
            if (scanner == null) {
                ApplicationEx application = (ApplicationEx) service.getApplicationContext();
                HashSet<String> observers = null;
                // A null application yields an empty observer set instead of a null argument.
                if (application == null)
                    observers = new HashSet<String>();
                else
                    observers = application.getObserverApkList();
                // Busy-waits in 20 ms steps until both service loading flags are true; a stop
                // request ends the wait without creating a scanner.
                while (!service.isInstallAppLoadFinish() || !service.isDBLoadingFinished()) {
                    if (stopped)
                        return;
                    SystemClock.sleep(20);
                }
                // Reads the custom folders and the caches and residual maps while holding the rule
                // manager's database lock.
                synchronized (CacheRuleManager.getInstance().getmDbLock()) {
                    scanner = new CacheScanner(service, searchPaths, service.getCacheDatabase().initCustomFolder(), observers,
                            service.getIgnoreSet(), service.getInstallAppMap(), service.getCacheDatabase().getCachesMap(), service.getCacheDatabase().getResidualMap());
                    scanner.start();
                }
            }
        }
    }

    public void onEventAsync(StartScanEvent event) {
        // Clears any earlier stop so that this scan can proceed.
        stopped = false;
        startScan();
    }

    public void onEventAsync(CacheResetEvent event) {
        scanner = null;
    }

    public void onEventAsync(ScanStopEvent event) {
        // Setting stopped first makes a startScan that is still waiting return.
        stopped = true;
        // Copies the field into a local because other async handlers may set it to null at the
        // same time.
        CacheScanner currentScanner = scanner;
        if (currentScanner != null) {
            currentScanner.stopAndRelease();
        } else {
            // With no running scanner, this code posts the end-of-scan messages itself so that
            // listeners waiting for them still finish.
            EventBus.getDefault().post(new IntMessage(5));
            EventBus.getDefault().post(new IntMessage(3));
            EventBus.getDefault().post(new IntMessage(4));
            EventBus.getDefault().post(new IntMessage(2));
            EventBus.getDefault().post(new ScanFinishedEvent());
            EventBus.getDefault().post(new IntMessageAlt(2));
        }
        scanner = null;
    }

    /**
     * Deletes every path of an expandable model without per-path notifications. A group item
     * contributes all its subPaths; any other item contributes its single path when that path is
     * non-null.
     */
    public void onEventAsync(ClearModelHolder holder) {
        ExpandableCleanModel model = holder.getClearModel();
        recycleBinEnabled = ((ApplicationEx) service.getApplication()).getGlobalSettingPreference().getBoolean("recycle_bin", false);
        for (CleanContent.Item item : model.getExpandableContent()) {
            if (item == null) continue;
            if (item.isGroup) {
                for (String subPath : item.subPaths) {
                    File f = new File(subPath);
                    deleteFile(f, false);
                }
            } else {
                if (item.path != null) {
                    File f = new File(item.path);
                    deleteFile(f, false);
                }
            }
        }
    }

    /**
     * Runs the first branch whose type or kind test matches. In mode 1 it posts a PathDeletedEvent
     * for each path and deletes with notification; other modes delete silently. Afterwards it
     * pauses according to the size and, in mode 1, posts progress.
     */
    public void onEventAsync(ClearSettings cleanSettings) {
        recycleBinEnabled = ((ApplicationEx) service.getApplication()).getGlobalSettingPreference().getBoolean("recycle_bin", false);
        int mode = cleanSettings.getMode();
        deleteCount = 0;
        ContentItem<CleanContent> contentItem = cleanSettings.getClearModel();
        long totalSize = contentItem.getContent().size;

        // On API 22 and below, type 1 content goes to the system cache cleaner instead of file
        // deletion; in mode 1 only its systemPath is announced.
        if (contentItem.getContent().type == 1 && Build.VERSION.SDK_INT <= 22) {
            SystemCacheCleaner.systemCleanAsync(service);
            if (mode == 1) {
                notifyPathDeleted(contentItem.getContent().systemPath);
            }
        } else if (contentItem instanceof ExpandableCleanModel) {
            ExpandableCleanModel model = (ExpandableCleanModel) contentItem;
            for (CleanContent.Item item : model.getExpandableContent()) {
                if (item == null) continue;
                // Group entries are always deleted silently, whatever the mode.
                if (item.isGroup) {
                    for (String subPath : item.subPaths) {
                        File f = new File(subPath);
                        deleteFile(f, false);
                    }
                } else {
                    if (item.path != null) {
                        if (mode == 1) {
                            File f = new File(item.path);
                            deleteFile(f, true);
                        } else {
                            File f = new File(item.path);
                            deleteFile(f, false);
                        }
                    }
                }
            }
        } else if (contentItem.getContent().kind == 5) {
            PathListCleanModel model = (PathListCleanModel) contentItem;
            for (String path : model.getPathList()) {
                // Skips empty strings so that no File is built for an empty path.
                if (!"".equals(path)) {
                    if (mode == 1) {
                        notifyPathDeleted(path);
                        File f = new File(path);
                        deleteFile(f, true);
                    } else {
                        File f = new File(path);
                        deleteFile(f, false);
                    }
                }
            }
        } else if (contentItem.getContent().type == 2 && contentItem.getContent().cachePaths != null) {
            for (String path : contentItem.getContent().cachePaths) {
                if (mode == 1) {
                    notifyPathDeleted(path);
                    File f = new File(path);
                    deleteFile(f, true);
                } else {
                    File f = new File(path);
                    deleteFile(f, false);
                }
            }
        } else if (contentItem.getContent().type == 4 && contentItem.getContent().dirPaths != null) {
            for (String path : contentItem.getContent().dirPaths) {
                if (mode == 1) {
                    notifyPathDeleted(path);
                    File f = new File(path);
                    deleteFile(f, true);
                } else {
                    File f = new File(path);
                    deleteFile(f, false);
                }
            }
        } else if (contentItem.getContent().type == 41 && contentItem.getContent().dirPaths != null) {
            for (String path : contentItem.getContent().dirPaths) {
                if (mode == 1) {
                    notifyPathDeleted(path);
                    File f = new File(path);
                    deleteFile(f, true);
                } else {
                    File f = new File(path);
                    deleteFile(f, false);
                }
            }
        } else if (contentItem.getContent().type == 5 && contentItem.getContent().filePaths != null) {
            for (String path : contentItem.getContent().filePaths) {
                if (mode == 1) {
                    notifyPathDeleted(path);
                    File f = new File(path);
                    deleteFile(f, true);
                } else {
                    File f = new File(path);
                    deleteFile(f, false);
                }
            }
        } else if (contentItem.getContent().type == 7 && contentItem.getContent().mediaPaths != null) {
            for (String path : contentItem.getContent().mediaPaths) {
                if (mode == 1) {
                    notifyPathDeleted(path);
                    File f = new File(path);
                    deleteFile(f, true);
                } else {
                    File f = new File(path);
                    deleteFile(f, false);
                }
            }
        } else if (contentItem.getContent().type == 6 && contentItem.getContent().residualPaths != null) {
            for (String path : contentItem.getContent().residualPaths) {
                if (mode == 1) {
                    notifyPathDeleted(path);
                    File f = new File(path);
                    deleteFile(f, true);
                } else {
                    File f = new File(path);
                    deleteFile(f, false);
                }
            }
        } else if (contentItem != null && contentItem.getContent() != null && contentItem.getContent().path != null) {

            String path = contentItem.getContent().path;

            // Kind 1 content is a single file. It is deleted directly, and the content-provider
            // deletion is tried when File.delete fails.
            if (contentItem.getContent().kind == 1) {
                if (mode == 1) {
                    notifyPathDeleted(path);
                }
                File f = new File(path);
                if (f.exists()) {
                    long sleepMillis = computeSleepTime(f);
                    if (!f.delete())
                        StorageHelper.deleteFileContentProvider(service, path);
                    SystemClock.sleep(sleepMillis);
                }
            } else {
                File f = new File(path);
                deleteFile(f, true);
            }
        }
        // On API above 22, type 1 content reports its size through a LongHolder event, and zeroing
        // totalSize skips the size-based pause below.
        if (contentItem.getContent().type == 1 && Build.VERSION.SDK_INT > 22) {
            EventBus.getDefault().post(new LongHolder(totalSize));
            totalSize = 0L;
        }
        // Pauses 1 ms per 150 KB once the size passes 150 KB. For example, 3,072,000 bytes gives
        // 3,072,000 / 1024 / 150 = 20 ms.
        if (totalSize > 150 * 1024) {
            SystemClock.sleep(totalSize / 1024 / 150);
        }
        // Mode 1 posts progress for every kind except 4.
        if (mode == 1 && contentItem.getContent().kind != 4) {
            EventBus.getDefault().post(new ScanProgress());
        }
    }

    /**
     * Posts under a dedicated lock so path notifications from different handler threads are posted
     * one at a time.
     */
    private void notifyPathDeleted(String path) {
        synchronized (notifyLock) {
            PathDeletedEvent pathHolder = new PathDeletedEvent();
            pathHolder.setPath(path);
            EventBus.getDefault().post(pathHolder);
        }
    }

    /**
     * Deletes the tree in Java first. Then, on API 14 and above with the recycle bin off, it also
     * runs rm -rf on the same path; deleteByShell returns early if the path is already gone.
     * Exceptions in either step are swallowed, so one bad path does not stop a batch.
     */
    private void deleteFile(File file, boolean sendMessage) {
        try {
            if (file != null && file.exists()) {
                deleteDirectory(file, sendMessage);
            }
        } catch (Exception e) {
        }
        if (Build.VERSION.SDK_INT >= 14 && !recycleBinEnabled) {
            try {
                deleteByShell(file.getAbsolutePath(), sendMessage);
            } catch (OutOfMemoryError e) {
            } catch (Exception e) {
            }
        }
    }

    /**
     * Deletes a path as a single file when listFiles returns null for it. Otherwise it walks the
     * tree breadth-first with subDir as the queue, deleting files as they are found. Directories
     * are recorded in goDel in visit order.
     */
    private void deleteDirectory(File dir, boolean sendMessage) {
        LinkedList<File> subDir = new LinkedList<File>();
        File[] allFiles = null;
        try {
            // An OutOfMemoryError while listing a huge directory abandons this path instead of
            // crashing.
            allFiles = dir.listFiles();
        } catch (OutOfMemoryError e) {
            return;
        }
        if (allFiles != null) {
            for (int i = 0; i < allFiles.length; i++) {
                if (allFiles[i].isDirectory()) {
                    subDir.add(allFiles[i]);
                } else {
                    deleteSingleFile(allFiles[i], sendMessage);
                }
            }
            allFiles = null;
            LinkedList<File> goDel = new LinkedList<File>();
            while (!subDir.isEmpty()) {
                File f = subDir.removeFirst();
                if (f.isDirectory()) {
                    goDel.add(f);
                    try {
                        allFiles = f.listFiles();
                        // An unlistable directory stays in goDel, so a delete is still attempted
                        // on it later.
                        if (allFiles == null) {
                            continue;
                        }
                    } catch (OutOfMemoryError e) {
                        continue;
                    }
                    for (int i = 0; i < allFiles.length; i++) {
                        if (allFiles[i].isDirectory()) {
                            subDir.add(allFiles[i]);
                        } else {
                            deleteSingleFile(allFiles[i], sendMessage);
                        }
                    }
                    allFiles = null;
                } else {
                    deleteSingleFile(f, sendMessage);
                }
            }
            // directories are removed deepest first, once their files are gone
            for (int i = goDel.size(); i > 0; i--) {
                File file = goDel.get(i - 1);
                long sleepMillis = computeSleepTime(file);
                file.delete();
                if (sendMessage) {
                    SystemClock.sleep(sleepMillis);
                    notifyPathDeleted(file.getPath());
                }
            }
            subDir.clear();
            goDel.clear();
            // The root is deleted last, once its contents are gone, and no notification is sent
            // for it.
            dir.delete();
        } else {
            deleteSingleFile(dir, sendMessage);
        }
    }

    private void deleteSingleFile(File file, boolean sendMessage) {
        // With the recycle bin on, a file over 500 KB (512,000 bytes) that is not under a
        // thumbnails path and is accepted by RecycleStore is stored before it is deleted.
        if (recycleBinEnabled
                && file.length() > 500 * 1024
                && !file.getPath().contains("thumbnails")
                && RecycleStore.isRecycleFile(file.getPath())) {

            RecycleStore.storeFile(service, file.getPath());
            AnalyticsLogger.logEvent("大于500kb图片垃圾进入回收站", "More than 500kb image garbage into the trash");
        }

        // The sleep time is computed for every file so the counter advances, but the pause happens
        // only when notifications are requested.
        long sleepMillis = computeSleepTime(file);
        file.delete();
        if (sendMessage) {
            SystemClock.sleep(sleepMillis);
            notifyPathDeleted(file.getPath());
        }
    }

    private final void deleteByShell(final String path, boolean sendMessage) {

        try {
            // Refuses empty paths, the root "/" and paths that no longer exist before running rm
            // -rf.
            if (TextUtils.isEmpty(path)) return;

            if (path.trim().equals("/")) return;
            File file = new File(path);
            if (!file.exists()) return;
            long sleepMillis = computeSleepTime(file);
            // Quoting keeps spaces and shell metacharacters in the path literal.
            String newPath = quoteForShell(path);
            ShellUtils.execDeleteJunkWithProcess("rm -rf " + newPath);
            if (sendMessage) {
                SystemClock.sleep(sleepMillis);
                notifyPathDeleted(path);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps the value in single quotes and turns each embedded quote into '\'' (close, escaped
     * quote, reopen). For example, a'b becomes 'a'\''b'.
     */
    private static String quoteForShell(String value) {
        return "'" + value.replace("'", "'\\''") + "'";
    }

    /**
     * Answers every ScanEvent with a ScanEventReply, whatever the event holds.
     */
    public void onEventAsync(ScanEvent updateEvent) {
        EventBus.getDefault().post(new ScanEventReply());
    }

    // every tenth deletion pauses briefly
    private long computeSleepTime(File file) {
        long sleepMillis = 0;
        try {
            deleteCount++;
            // With sleepEveryCount 10, counts 10, 20, 30… give 20 ms and every other count gives
            // 0.
            sleepMillis = deleteCount % sleepEveryCount == 0 ? 20 : 0;
            if (sleepMillis < 1)
                sleepMillis = 0;
        } catch (Exception e) {
        }
        return sleepMillis;
    }

    /**
     * Re-reads the storage roots; the list reaches a CacheScanner only when startScan creates one.
     */
    public void refreashSearchPathList() {
        searchPaths = storageHelper.getSearchPathList();
    }
}
