/*
 * Scans running app processes and running services into a shared list of ProcessInfo entries,
 * posting progress and each found process on the EventBus, and kills packages or processes when
 * asked. A StartBoostEvent, delivered on a background thread, builds the white-list and no-show
 * sets, runs the app scan and then the service scan, and posts the finish messages. A CancelEvent
 * clears the scanning flag, which both scan loops poll so they can stop early. The lists processes
 * and serviceProcesses, with scannedPids and scannedLabels, carry the last scan's results into
 * killProcessById, so a kill by pid only finds entries from that scan. Static helpers build ignore
 * sets and keep a 30-minute record of cleared packages as a JSON array in shared preferences.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.SystemClock;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import de.greenrobot.event.EventBus;

import com.fentedex.powerclean.ApplicationEx;
import com.fentedex.powerclean.service.fentedexService;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton held in a static field: getInstance builds it on first use, and unregister clears the
 * field so the next getInstance builds a new one with freshly loaded ignore lists.
 */
public class MemoryCleaner{


    /**
     * Static and shared by the static and instance helpers; whichever runs first fills it, and
     * later calls reuse it.
     */
    private static ActivityManager activityManager = null;
    private static MemoryCleaner instance;
	private Set<String> mustIgnorePkgs;

    private Set<String> noShowPkgs = new HashSet<String>();
    /**
     * Packages the user un-ignored; membership overrides both the no-show skip and the white-list
     * mark in both scans. It is replaced at the start of every StartBoostEvent scan.
     */
    private Set<String> unIgnoredUserPkgs = new HashSet<String>();
    private Set<String> whiteListPkgs = new HashSet<String>();
    /**
     * Package names whose entries are flagged as system processes by both scans.
     */
    private Set<String> systemPkgs = new HashSet<String>();

    /**
     * Labels of entries listed so far in the current scan; the service scan checks it, and
     * killProcessById matches service entries by label.
     */
    private Set<String> scannedLabels = new HashSet<String>();
    /**
     * Pids, as strings, of entries kept so far in the current scan; cleared at the start of each
     * app scan.
     */
    private Set<String> scannedPids = new HashSet<String>();

    /**
     * Package name to kill time in milliseconds, stored as a double so the scan can subtract it
     * from the current time directly.
     */
    private HashMap<String, Double> killTimes = new HashMap<>();
    /**
     * Time of the most recent kill of any package; the per-package recent-kill check only runs
     * within 25 seconds of it.
     */
    private long lastKillTime;

    /**
     * Set under the object lock when a scan starts and cleared when it ends or is cancelled;
     * volatile so the scan loops see a cancel from another thread.
     */
    private volatile boolean scanning = false;// scanning is running or not
    
    private List<ActivityManager.RunningAppProcessInfo> runningApps;// the App
                                                                    // process
                                                                    // which is
                                                                    // running
    private List<ActivityManager.RunningServiceInfo> runningServices;// the
                                                                     // Service
                                                                     // process
                                                                     // which is
                                                                     // running

    private ArrayList<ProcessInfo> processes = new ArrayList<ProcessInfo>();// final
                                                                           // deal
                                                                           // to
                                                                           // all
    private int totalCount = 0;
    /**
     * Counts every entry the loop reaches, skipped ones included, so an uncancelled scan ends with
     * progress equal to totalCount.
     */
    private int progress = 0;

    /**
     * Set at the start of the app scan; the service scan fetches it only if it is still null.
     */
    private PackageManager packageManager = null;
    /**
     * Service entries whose label and pid matched an entry the app scan had already kept; they are
     * not posted, but killProcessById kills them together with their app.
     */
    private ArrayList<ProcessInfo> serviceProcesses = new ArrayList<>();// other
                                                                        // list
    private fentedexService service;

    /**
     * Instance method that fills the static activityManager on first use and returns a fresh
     * snapshot on each call.
     */
    public List<ActivityManager.RunningAppProcessInfo> getAllRunningAppList(Context context) {
        if (activityManager == null) {
            activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        }
        return activityManager.getRunningAppProcesses();
    }


    /**
     * Integer.MAX_VALUE puts no limit on how many running services are returned.
     */
    public static List<ActivityManager.RunningServiceInfo> getAllRunningServiceList(Context context) {
        if (activityManager == null) {
            activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        }
        return activityManager.getRunningServices(Integer.MAX_VALUE);
    }

    /**
     * Called only from getInstance. The ignore sets it loads are kept for the singleton's
     * lifetime; the scans use the sets passed in with each event instead of noShowPkgs.
     */
    private MemoryCleaner(fentedexService memoryService) {
        service = memoryService;
        activityManager = (ActivityManager) memoryService.getSystemService(Context.ACTIVITY_SERVICE);// the
                                                                                                    // instance
                                                                                                    // of
                                                                                                    // activityManager

        mustIgnorePkgs = IgnoreListManager.getMustIgnoreSysPkg();
        noShowPkgs = IgnoreListManager.getIgnore_NoShow_Pkg();
        // Null when there is no context, nothing resolves, or the home intent resolves to the
        // "android" package; only a real launcher package is added.
        String defauthome = getLauncherPackageName(memoryService);
        if (defauthome != null) {
            noShowPkgs.add(defauthome);
        }
        systemPkgs = IgnoreListManager.getIgnoreSysPkg(memoryService);
    }

    /**
     * Not synchronized; the service passed on the first call is kept, and later arguments are
     * ignored until unregister clears the instance.
     */
    public static MemoryCleaner getInstance(fentedexService memoryService) {
        if (instance != null) {
            return instance;
        }

        instance = new MemoryCleaner(memoryService);
        return instance;
    }

    /*
     * Register or unregister Event handling
     */
    public void register() {
        // The greenrobot EventBus throws if an object that is already registered registers again,
        // so the check makes repeated calls harmless.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    public void unregister() {
        // Clearing the instance first means the next getInstance builds a new cleaner, while
        // callers still holding this one can use it.
        instance = null;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * EventBus delivers onEventAsync handlers on a background thread. The synchronized
     * check-and-set lets only one scan run; a second StartBoostEvent during a scan returns at
     * once.
     */
    public void onEventAsync(StartBoostEvent event) {
        synchronized (this) {
            if (MemoryCleaner.this.scanning == true) {
                return;
            }
            MemoryCleaner.this.scanning = true;
        }


        Set<String> whiteList = getMemoryBoostWhiteList(service);
        Set<String> noshow = getNoShowList(service);

        // The old set is emptied and then replaced by the one the service returns.
        unIgnoredUserPkgs.clear();
        unIgnoredUserPkgs = service.getUnIgnoreUserPkgfromManager();

        // The app scan must run first, because the service scan uses the scannedLabels and
        // scannedPids it fills to find services of apps that are already listed.
        getAllRunningAppsInfo(whiteList,noshow );
        
        getRunningServiceInfo(whiteList, noshow);
        
        // These finish messages are posted even after a cancel, because the scans just return
        // early; the flag is then cleared so a new scan can start.
        Memoryfinsh();
        EventBus.getDefault().post(new IntMessageAlt(2));
        MemoryCleaner.this.scanning = false;
    }

    /**
     * Lists installed packages rather than running ones, keeping each package whose application
     * flags have none of the bits 0x1, 0x80 and 0x200000 set. On any exception it returns the
     * records collected so far.
     */
    public static List<AppRecord> getAllRunningList(Context context) {
        List<AppRecord> localLinkedList = null;
        try {
            localLinkedList = new ArrayList<AppRecord>();
            List<PackageInfo> installedPackages = context.getPackageManager().getInstalledPackages(0);
            int installedPackagesSize = installedPackages.size();
            for (int i = 0; i < installedPackagesSize; i++) {
                PackageInfo localPackageInfo = installedPackages.get(i);
                if (((localPackageInfo.applicationInfo.flags & 0x1) == 0) && ((localPackageInfo.applicationInfo.flags & 0x80) == 0)
                        && ((localPackageInfo.applicationInfo.flags & 0x200000) == 0)) {
                    AppRecord localAppInfo = new AppRecord();
                    localAppInfo.pkgName = localPackageInfo.packageName;
                    localLinkedList.add(localAppInfo);
                }
            }
            return localLinkedList;
        } catch (Exception localException) {
        }
        return localLinkedList;
    }

    /*
     * Collect the running app processes: skip those on the no-show list unless
     * the user un-ignored them, skip those using less than 1024 of memory, mark
     * system and white-list processes, and while the last kill is less than 25
     * seconds ago skip processes killed in the last 20 seconds.
     */


    public synchronized void getAllRunningAppsInfo(Set<String> whiteList, Set<String> noShow) {
        // Per-scan state is reset here, so a kill by pid afterwards only sees entries from this
        // scan.
        scannedPids.clear();
        processes.clear();
        runningApps = getAllRunningAppList(service);
        progress = 0;
        totalCount = runningApps.size();
        // Posts (0, total) before the loop so a listener can show an empty progress bar.
        EventBus.getDefault().post(new IntPair(progress, totalCount));
        if(!scannedLabels.isEmpty()){
        	scannedLabels.clear();
        }
        packageManager = service.getPackageManager();
        for (int i = 0; i < runningApps.size(); i++) {
            // Polled once per entry, so a cancel takes effect before the next process is looked
            // at.
            if (!MemoryCleaner.this.scanning) {
                return;
            }
            progress++;
            EventBus.getDefault().post(new IntPair(progress, totalCount));
            int phonePid = runningApps.get(i).pid;
            
            try {
                // processes without an installed application are skipped
                ApplicationInfo storageOrSdInfo = packageManager.getApplicationInfo(runningApps.get(i).processName, 0);
                ProcessInfo process = new ProcessInfo();// new process

                String process_PackgeName = runningApps.get(i).processName;

                // remove the noshow list application
                if (noShow.contains(process_PackgeName) && !unIgnoredUserPkgs.contains(process_PackgeName)) {
                    // An un-ignored package stays in the list even when it is on the no-show list.
                    continue;
                }
                process.setProcess_PackgeName(process_PackgeName);

                // get the memory size of each process
                long memory_size = MemoryUtil.getMemorySizebyPid(service, phonePid);
                // filter the memory<1024
                if (memory_size < 1024) {
                    continue;
                }
                // The label is loaded only after the memory filter, so processes dropped for low
                // memory never pay for it.
                String process_name = storageOrSdInfo.loadLabel(packageManager).toString();// the
                                                                                           // process
                                                                                           // name
                process.setProcess_Name(process_name);
                process.setProcess_id(phonePid);
                process.setProcess_Mem(memory_size);

                // mark the system process
                process.setIsSystemProcess(systemPkgs.contains(process_PackgeName));

                // mark the whitelist process
                if (whiteList.contains(process_PackgeName) && !unIgnoredUserPkgs.contains(process_PackgeName)) {
                    // A package the user un-ignored is never marked white, even when it is on the
                    // white list.
                    process.setIsWhiteProcess(true);

                }

                // remember the label so services of this app can be matched later
                scannedLabels.add(process_name);

                // skip processes killed recently
                if ((System.currentTimeMillis() - lastKillTime) < 25 * 1000) {
                    // Example: a kill 10 s ago set lastKillTime, so the check runs. If this
                    // package was killed 10 s ago it is skipped. If it was never killed, the
                    // missing map value throws on unboxing, the catch leaves lastKill at 0, and
                    // the difference is far above 20 s, so it is kept.
                    double lastKill = 0;
                    try {
                        lastKill = killTimes.get(process_PackgeName);
                    } catch (Exception e) {
                    }
                    if ((double) System.currentTimeMillis() - lastKill < 20 * 1000) {
                        continue;
                    }
                }

                // Only kept entries record their pid. A recently killed package still adds its
                // label above, but not its pid.
                scannedPids.add(String.valueOf(phonePid));
                
                // Each kept process is posted on its own, followed by a (total, total) progress
                // pair.
                EventBus.getDefault().post(new AccountMessage(process));
                EventBus.getDefault().post(new IntPair(totalCount, totalCount));

                processes.add(process);

            } catch (PackageManager.NameNotFoundException e) {
            }

        }

    }

    /**
     * Records the current time for the package and as the global last kill, and so starts both the
     * 25-second and the 20-second windows used by the scans.
     */
    public void putkilltime(String packageName) {
        if (killTimes.containsKey(packageName)) {
            killTimes.remove(packageName);
        }
        killTimes.put(packageName, (double) System.currentTimeMillis());

        lastKillTime = System.currentTimeMillis();

    }

    /**
     * A service whose label and pid both match entries kept by the app scan goes to
     * serviceProcesses and is not posted. Any other service is kept if it passes the same memory,
     * system and white-list handling as the app scan.
     */
    public synchronized void getRunningServiceInfo(Set<String> whiteList, Set<String> noshow) {

        serviceProcesses.clear();

        runningServices = getAllRunningServiceList(service);

        for (Iterator<ActivityManager.RunningServiceInfo> iterator = runningServices.iterator(); iterator.hasNext();) {

            if (!MemoryCleaner.this.scanning) {
                return;
            }
            ActivityManager.RunningServiceInfo processServiceInfo = iterator.next();

            int phonePid = processServiceInfo.pid;

            String app_process_Name = processServiceInfo.service.getPackageName();

            // A service with no package name cannot be looked up or killed, so it is skipped.
            if (app_process_Name == null || app_process_Name.length() == 0) {
                continue;
            }
            if (noshow.contains(app_process_Name) && !unIgnoredUserPkgs.contains(app_process_Name)) {
                continue;
            }

            // To initialise the processPackageManager
            if (packageManager == null) {
                packageManager = service.getPackageManager();
            }
            try {
                ApplicationInfo processAppInfo = packageManager.getApplicationInfo(app_process_Name, 0);

                ProcessInfo process = new ProcessInfo();

                String process_name = null;
                // If the label cannot be loaded, it becomes an empty string. killProcessById never
                // matches an empty label, so such entries can only be killed by pid.
                try {
                    process_name = processAppInfo.loadLabel(packageManager).toString();

                } catch (Exception e) {
                    process_name = "";
                }
                process.setProcess_id(phonePid);
                process.setProcess_Name(process_name);
                process.setProcess_PackgeName(app_process_Name);
                // Example: the app scan kept pid 1234 labelled "Foo". A service running in pid
                // 1234 whose package label is "Foo" is filed here instead of being listed a second
                // time.
                if (scannedLabels.contains(process_name) && scannedPids.contains(String.valueOf(phonePid))) {
                    serviceProcesses.add(process);
                    continue;
                }
                long memory_size = MemoryUtil.getMemorySizebyPid(service, phonePid);
                if (memory_size < 1024) {
                    continue;
                }
                process.setProcess_Mem(memory_size);
                // Recording the pid lets a later service with the same label and pid be filed as a
                // service entry.
                scannedPids.add(String.valueOf(phonePid));

                process.setIsSystemProcess(systemPkgs.contains(app_process_Name));

                if (whiteList.contains(app_process_Name) && !unIgnoredUserPkgs.contains(app_process_Name)) {
                    process.setIsWhiteProcess(true);

                }
                scannedLabels.add(process_name);

                processes.add(process);

                // Unlike the app scan, this check runs after the entry is added to processes, so a
                // recently killed package can still be killed by pid but is not posted.
                if ((System.currentTimeMillis() - lastKillTime) < 25 * 1000) {
                    double lastKill = 0;
                    try {
                        lastKill = killTimes.get(app_process_Name);
                    } catch (Exception e) {
                    }
                    if ((double) System.currentTimeMillis() - lastKill < 20 * 1000) {
                        continue;
                    }
                }
                EventBus.getDefault().post(new AccountMessage(process));

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

    }

  

   
    /**
     * Posts IntMessage(1) to signal the end of a scan; the StartBoostEvent handler then posts
     * IntMessageAlt(2).
     */
    public void Memoryfinsh() {
        EventBus.getDefault().post(new IntMessage(1));
    }

    /**
     * Type 3 goes straight to processRequest. Any other type also creates a StorageHelper and
     * reads the foreground package after processing, then waits 50 ms, and any exception along the
     * way is swallowed.
     */
    private void dispatchRequest(TaskListHolder h) {
        if (h.getType() != 3) {
            @SuppressWarnings("unused")
            long beforeTs = System.currentTimeMillis();
            StorageHelper info = new StorageHelper(service);
            String homeLauncher = info.getHomeLauncherPkg();

            try {
                processRequest(h);
                String top = MemoryUtil.getTopName(service);
                if (top.equals(homeLauncher)) {

                } else {

                    if (top.equals("com.fentedex.powerclean")) {
                    } else {
                    }
                }
                SystemClock.sleep(50);
            } catch (Exception e) {
            }
        } else {
            processRequest(h);
        }

    }

    private void processRequest(TaskListHolder h) {
        // A holder marked as clip is ignored entirely.
        if (h.isClip()) {
            return;
        }
        try {
            // Types 0 and 10 kill by pid, 1 kills each AppRecord package, 2 kills one package, and
            // 3 kills each package name. Other types do nothing.
            switch (h.getType()) {
            case 0:
                killProcessById(h.getpid());
                break;
            case 1:
                List<String> ignoreTasks = new ArrayList<String>();
                List<AppRecord> dTasks = h.getTasklist();

                for (AppRecord task : dTasks) {
                    // The 5 ms pause comes between kills. An interrupt is caught by the outer
                    // catch, which drops the remaining packages.
                    Thread.sleep(5);
                    killPackage(task.pkgName);
                }

                break;
            case 10:
                killProcessById(h.getpid());
                break;
            case 2:
                killPackage(h.getPackagename());

                break;
            case 3:
                // The names are copied into a new list before the loop, so the loop does not
                // iterate the holder's own list.
                List<String> tasks11 = new ArrayList<String>(h.getsTasklist());

                for (String task : tasks11) {
                    Thread.sleep(5);
                    killPackage(task);
                }
                break;
            default:
                break;
            }
        } catch (Exception e) {
        }
    }

    public void onEventAsync(TaskListHolder h) {
        // Waits 1.5 s on the EventBus background thread before dispatching the request.
        SystemClock.sleep(1500);
        dispatchRequest(h);
    }

    /**
     * Kills a package in steps: killBackgroundProcesses, then the hidden forceStopPackage through
     * reflection, then a kill signal to the process named after the package, and
     * killBackgroundProcesses again. A failure in the reflection step is swallowed, so the later
     * steps still run.
     */
    private void killPackage(String pkg) {

        if (activityManager == null) {
            activityManager = (ActivityManager) service.getSystemService(Context.ACTIVITY_SERVICE);
        }

        try {
            activityManager.killBackgroundProcesses(pkg);
            Method forceStopPackage = activityManager.getClass().getDeclaredMethod("forceStopPackage", String.class);
            forceStopPackage.setAccessible(true);
            forceStopPackage.invoke(activityManager, pkg);
        } catch (Exception e) {
        }

        amKillProcess(pkg);
        activityManager.killBackgroundProcesses(pkg);
    }

    /**
     * Kill process according to process ID.
     * 
     * @param id
     */
    private synchronized void killProcessById(int id) {

        if (activityManager == null) {
            activityManager = (ActivityManager) service.getSystemService(Context.ACTIVITY_SERVICE);
        }

        String taskName = null;
        for (int i = 0; i < processes.size(); i++) {
            if (processes.get(i).getProcess_id() == id) {

                String app_process_Name = processes.get(i).getProcess_PackgeName();
                // An entry with no package name is passed over, and the search goes on to later
                // entries with the same pid.
                if (app_process_Name == null || app_process_Name.length() == 0) {
                    continue;
                }
                try {
                    activityManager.killBackgroundProcesses(app_process_Name);
                    Method forceStopPackage = activityManager.getClass().getDeclaredMethod("forceStopPackage",
                            String.class);
                    forceStopPackage.setAccessible(true);
                    forceStopPackage.invoke(activityManager, app_process_Name);
                } catch (Exception e) {
                }
                amKillProcess(app_process_Name);
                activityManager.killBackgroundProcesses(app_process_Name);

                taskName = processes.get(i).getProcess_Name();
                break;
            }
        }
        // taskName stays null when no entry from the last scan has this pid, and then only the pid
        // match over the service entries below can kill anything.
        if (taskName != null && !taskName.isEmpty()) {
            for (int i = 0; i < serviceProcesses.size(); i++) {
                if (serviceProcesses.get(i).getProcess_Name().equals(taskName)) {
                    String app_process_Name = serviceProcesses.get(i).getProcess_PackgeName();
                    if (app_process_Name == null || app_process_Name.length() == 0) {
                        continue;
                    }
                    try {
                        // Recording the kill time hides this package from scans for the next 20
                        // seconds.
                        putkilltime(app_process_Name);
                        activityManager.killBackgroundProcesses(app_process_Name);
                        Method forceStopPackage = activityManager.getClass().getDeclaredMethod("forceStopPackage",
                                String.class);
                        forceStopPackage.setAccessible(true);
                        forceStopPackage.invoke(activityManager, app_process_Name);
                    } catch (Exception e) {
                    }
                    amKillProcess(app_process_Name);
                    activityManager.killBackgroundProcesses(app_process_Name);
                }
            }

        }

        // Matches service entries by pid, which catches services whose label differed from the
        // app's label.
        for (int i = 0; i < serviceProcesses.size(); i++) {
            if (serviceProcesses.get(i).getProcess_id() == id) {

                String app_process_Name = serviceProcesses.get(i).getProcess_PackgeName();
                if (app_process_Name == null || app_process_Name.length() == 0) {
                    continue;
                }
                try {
                    putkilltime(app_process_Name);
                    activityManager.killBackgroundProcesses(app_process_Name);
                    Method forceStopPackage = activityManager.getClass().getDeclaredMethod("forceStopPackage",
                            String.class);
                    forceStopPackage.setAccessible(true);
                    forceStopPackage.invoke(activityManager, app_process_Name);
                } catch (Exception e) {
                }
                amKillProcess(app_process_Name);
                activityManager.killBackgroundProcesses(app_process_Name);
            }
        }
    }

    /**
     * Sends the kill signal only to the first running process whose name equals the package name,
     * then stops looking.
     */
    public void amKillProcess(String pkg) {

        if (activityManager == null) {
            activityManager = (ActivityManager) service.getSystemService(Context.ACTIVITY_SERVICE);
        }

        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo process : runningAppProcesses) {
            if (process.processName.equals(pkg)) {
                android.os.Process.sendSignal(process.pid, android.os.Process.SIGNAL_KILL);
                return;
            }
        }

    }

    /**
     * Clearing the flag stops either scan loop at its next entry; the StartBoostEvent handler
     * still posts its finish messages.
     */
    public void onEventAsync(CancelEvent cancel) {
        if (MemoryCleaner.this.scanning) {
            MemoryCleaner.this.scanning = false;

        }
    }

    /**
     * Answers a refresh request by posting a new ResultEvent.
     */
    public void onEventAsync(RefreshEvent refreshEvent) {
        EventBus.getDefault().post(new ResultEvent());
    }

    public static String getLauncherPackageName(Context context) {
        if (context == null) {
            return null;
        }
        final Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        final ResolveInfo res = context.getPackageManager().resolveActivity(intent, 0);
        if (res == null) {
            return null;
        } else if (res.activityInfo == null) {
            return null;
        } else if (res.activityInfo.packageName.equals("android")) {
            return null;
        } else {
            return res.activityInfo.packageName;
        }
    }

    /**
     * Returns a new HashSet copied from the manager's current white list.
     */
    public static Set<String> getMemoryBoostWhiteList(Context mcontext) {
        WhiteListManager mWhiteListManager = WhiteListManager.getInstance(mcontext);
        Set<String> hashSet = new HashSet<>(mWhiteListManager.getCurwhiteList());
        return hashSet;
    }
   
    /**
     * Builds a new set on each call from the ignore lists, the maker's package list, the default
     * launcher and every input method package.
     */
    public static Set<String> getNoShowList(Context context) {
        Set<String> mNoShowList = new HashSet<String>();
        mNoShowList.addAll(IgnoreListManager.getIgnore_NoShow_Pkg());
        mNoShowList.addAll(IgnoreListManager.getMustIgnoreSysPkg());

        // Falls back to the fixed package list while the maker's package list from the parameter
        // server is absent or empty.
        if (ApplicationEx.ownAppPkgs == null || ApplicationEx.ownAppPkgs.size() == 0) {
            mNoShowList.addAll(ApkPathConstants.getFentedexList());
        } else {
            mNoShowList.addAll(ApplicationEx.ownAppPkgs);
        }

        String launcher = getLauncherPackageName(context);
        if (launcher != null)
            mNoShowList.add(launcher);

        // filter the input method process
        try {
            // If reading the input methods throws, the set is returned without them.
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            List<InputMethodInfo> idlist = imm.getInputMethodList();
            if (idlist != null) {

                for (int i = 0; i < idlist.size(); i++) {
                    String pkgName = idlist.get(i).getPackageName();
                    mNoShowList.add(pkgName);

                }
            }

        } catch (Exception e) {

        }
        return mNoShowList;
    }

    /**
     * The no-show set from getNoShowList plus the power-boost packages; since getNoShowList
     * returns a new set, adding to it changes no shared list.
     */
    public static Set<String> getPowerBoostNoShowList(Context context) {
        Set<String> pNoShowPkg = getNoShowList(context);
        pNoShowPkg.addAll(ApkPathConstants.powerBoostNoShowPkgs);
        return pNoShowPkg;
    }

    /*
     * return memoclear not shown package list
     */
    public static Set<String> getMemoClearNotShowList(Context context) {
        Set<String> memoClearList = new HashSet<String>();
        List<ClearRecord> records = loadMemoClearRecords(context);
        for (ClearRecord item : records) {
            if ((System.currentTimeMillis() - item.getClearTime()) < 1 * 1000 * 60 * 30) {
                memoClearList.add(item.getPkgName());
            }

        }
        return memoClearList;
    }

    /*
     * load clear record
     */

    private static List<ClearRecord> loadMemoClearRecords(Context context) {
        // Stored under "dataList" as a JSON array of objects with pkgName and clearTime. A missing
        // key gives an empty list, and malformed JSON keeps only the records parsed before the
        // error.
        SharedPreferences sp = getPreferences(context);
        List<ClearRecord> records = new ArrayList<ClearRecord>();
        String listJson = sp.getString("dataList", "");
        if (listJson.equals("")) {
            return records;
        }
        try {
            JSONArray ar = new JSONArray(listJson);

            for (int j = 0; j < ar.length(); j++) {
                ClearRecord record = new ClearRecord();
                JSONObject jar = (JSONObject) ar.get(j);
                String pkgName = jar.getString("pkgName");
                long clearTime = jar.getLong("clearTime");

                record.setPkgName(pkgName);
                record.setClearTime(clearTime);

                records.add(record);

            }

        } catch (org.json.JSONException e) {

        }

        return records;
    }

    /*
     * save clear record
     */

    public static void setMemoClearNotShowList(Context context, List<ClearRecord> newRecords) {

        // Merges the stored records with the new ones, keeps only those younger than 30 minutes,
        // and writes the array back. Duplicate package names are kept as separate entries.
        SharedPreferences sp = getPreferences(context);
        List<ClearRecord> oldList = loadMemoClearRecords(context);
        oldList.addAll(newRecords);
        JSONArray ar;
        try {
            ar = new JSONArray();
            for (ClearRecord item : oldList) {
                if ((System.currentTimeMillis() - item.getClearTime()) < 1 * 1000 * 60 * 30) {
                    JSONObject recor = new JSONObject();
                    recor.put("pkgName", item.getPkgName());
                    recor.put("clearTime", item.getClearTime());
                    ar.put(recor);

                }
            }

            // apply writes to disk in the background; the in-memory preferences are updated at
            // once, so the next load sees the new list.
            sp.edit().putString("dataList", ar.toString()).apply();

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Private "memory_preferences" file shared by the load and save helpers.
     */
    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("memory_preferences", Context.MODE_PRIVATE);
    }
}
