/*
 * Runs periodic device checks for a background service and turns their results into notifications
 * and EventBus events. Two broadcast actions, re-posted by ScheduledCheckReceiver as TextHolder
 * events, drive a tick counter on the main thread. That counter fans out memory, CPU temperature,
 * CPU usage, app-usage and junk checks at fixed tick multiples, on a sparser schedule while the
 * screen is locked, plus a separate daily pass for permission, rarely-used-app, antivirus, junk
 * and app-lock reminders. CPU usage is sampled from /proc counters 200 ms apart into lists shared
 * with the temperature and CPU alert threads, which confirm a hot or busy state over several
 * samples before notifying. Most reminders are gated by
 * DeviceWarningNotifier.isShowWarningNotification and by timestamps and flags in the global
 * SharedPreferences. The single instance comes from getInstance and is released by unregister,
 * which drops the receiver and the EventBus subscription.
 */
package unnamed;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.fentedex.powerclean.ApplicationEx;
import com.fentedex.powerclean.activity.PowerBoostActivity;
import com.fentedex.powerclean.service.accessibility.PowerAccessibilityService;
import com.fentedex.powerclean.service.fentedexService;

import de.greenrobot.event.EventBus;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class ReminderScheduler {
    /**
     * Held until unregister clears it; getInstance builds it once and returns the same object on
     * later calls, whatever service they pass.
     */
    private static ReminderScheduler instance;
    private fentedexService service;
    private Context context;
    private ApplicationEx app;

    /**
     * Both notifiers share the same context, app and service: sender posts the app-lock,
     * accessibility and app-name notices, and warningNotifier gates and posts every other reminder
     * in this class.
     */
    private WarningNotifier sender;
    private DeviceWarningNotifier warningNotifier;

    /**
     * Registered in the constructor for the two scheduled-check actions and removed in unregister.
     */
    private ScheduledCheckReceiver screenReceiver;
    private ActivityManager activityManager;
    private StorageHelper storageHelper;

    /**
     * Set by checkCpuReminder before it starts a CpuAlertThread and cleared when that thread ends,
     * so checkCpuReminder skips its sampling while a confirmation is running.
     */
    private boolean cpuAlertPending = false;
    /**
     * Used-memory percentage from the previous sample; 0 means no sample yet, which
     * computeMemoryPercent uses to post nothing on its first call.
     */
    private int lastMemoryPercent = 0;

    /**
     * junkReminderFirst and junkReminderHour form a cycle: on the first eligible check a target
     * hour is drawn from getRandomNums(8, 20), and the flag returns to true once the reminder is
     * shown so the next cycle draws a new hour. powerReminderFirst and powerReminderHour do the
     * same for the restart-service reminder.
     */
    private boolean junkReminderFirst = true;
    private boolean powerReminderFirst = true;
    private int junkReminderHour = 0;
    private int powerReminderHour = 0;
    /**
     * True while no battery-level check runs; onEventAsync(BatteryLevel) clears it on entry and
     * sets it again before each return, so a BatteryLevel event arriving during a check is
     * dropped.
     */
    private boolean powerBoostChecking = true;

    /**
     * Cleared for the duration of each checkCpuTemperature run and set again at both of its normal
     * exits; while false, a new run returns at once.
     */
    private boolean tempCheckIdle = true;

    /**
     * Counts COMMON_SCHEDULED_CHECK broadcasts; each check runs when the count is a multiple of
     * its period, so real intervals depend on how often that broadcast arrives.
     */
    private long tickCount = 0;
    /**
     * Set inside the daily runnable while it works, so a DAY_SCHEDULED_CHECK arriving during a
     * pass does not queue a second one.
     */
    private boolean dayCheckRunning = false;

    /**
     * Needs a service already attached to its application, since it takes the application context
     * and casts getApplication to ApplicationEx.
     */
    private ReminderScheduler(fentedexService service) {
        this.service = service;
        this.context = service.getApplicationContext();
        this.app = (ApplicationEx) service.getApplication();

        this.sender = new WarningNotifier(context, app, this.service);
        this.warningNotifier = new DeviceWarningNotifier(context, app, this.service);

        tickCount = 0;
        tempReminderPending = false;

        screenReceiver = new ScheduledCheckReceiver();
        activityManager = (ActivityManager) (this.context.getSystemService(Context.ACTIVITY_SERVICE));
        storageHelper = new StorageHelper(this.context);

        // Only these two custom actions are registered; each arrives in ScheduledCheckReceiver and
        // is re-posted to EventBus.
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.COMMON_SCHEDULED_CHECK");
        filter.addAction("android.intent.action.DAY_SCHEDULED_CHECK");
        this.context.registerReceiver(screenReceiver, filter);

        // The isRegistered test avoids a second registration of the same subscriber, which
        // EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Lazily creates the singleton under the class lock; the service argument matters only on the
     * first call at startup or after unregister.
     */
    public static synchronized ReminderScheduler getInstance(fentedexService service) {
        if (instance == null) {
            instance = new ReminderScheduler(service);
        }
        return instance;
    }

    /**
     * Clears the singleton first, so the next getInstance builds a new scheduler with fresh
     * counters and its own receiver registration.
     */
    public void unregister() {
        instance = null;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (screenReceiver != null) {
            // unregisterReceiver throws when the receiver is not registered; that exception is
            // swallowed so a repeated unregister does not fail.
            try {
                context.unregisterReceiver(screenReceiver);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Handles both broadcast actions on the main thread. Memory checks run inline, while
     * temperature, app-usage and CPU-usage work goes to BackgroundExecutor; CPU sampling sleeps
     * 200 ms per pass and must stay off the main thread.
     */
    public void onEventMainThread(TextHolder event) {
        if (event.text.equals("android.intent.action.COMMON_SCHEDULED_CHECK")) {
            // The counter advances on every tick, locked or not, so each period counts all ticks,
            // not ticks in one screen state.
            tickCount++;
            // Unlocked schedule: memory and temperature every tick, app usage every tick on API 21
            // and later and every second tick below, CPU usage every 10th tick and the daily junk
            // reminder every 120th. Example: tick 120 runs all of them.
            if (!ScreenStateManager.initInstance(service).isScreenLocked()) {
                checkMemoryReminder();

                BackgroundExecutor.run(new Runnable() {
                    @Override
                    public void run() {
                        checkCpuTemperature();
                    }
                });

                BackgroundExecutor.run(new Runnable() {
                    @Override
                    public void run() {
                        if (Build.VERSION.SDK_INT >= 21) {
                            service.scheduledCheckAppUsage();
                        } else {
                            if (tickCount % 2 == 0) {
                                service.scheduledCheckAppUsage();
                            }
                        }
                    }
                });
                if (tickCount % 10 == 0) {
                    BackgroundExecutor.run(new Runnable() {
                        @Override
                        public void run() {
                            checkCpuReminder();
                        }
                    });
                }
                if (tickCount % 120 == 0) {
                    checkJunkDailyReminder();
                }
            } else {
                // Locked schedule: nothing runs when isBatteryStatsActive is false; otherwise
                // memory, temperature and the restart-service check run every 4th tick, CPU usage
                // every 10th and the daily junk check every 40th, so tick 40 runs all of them.
                if (ScreenStateManager.initInstance(service).isScreenLocked()) {
                    if (!isBatteryStatsActive()) {
                        return;
                    }
                    if (tickCount % 4 == 0) {
                        checkMemoryReminder();

                        BackgroundExecutor.run(new Runnable() {
                            @Override
                            public void run() {
                                checkCpuTemperature();
                            }
                        });

                        // The restart-service reminder is reached only from this locked branch.
                        startRestartCheck();
                    }

                    if (tickCount % 10 == 0) {
                        BackgroundExecutor.run(new Runnable() {
                            @Override
                            public void run() {
                                checkCpuReminder();
                            }
                        });
                    }
                    if (tickCount % 40 == 0) {
                        checkJunkDailyReminder();
                    }
                }
            }
        } else if (event.text.equals("android.intent.action.DAY_SCHEDULED_CHECK")) {
            // A daily pass is skipped only when battery stats are inactive and the screen is
            // locked at once; either an unlocked screen or active stats lets it run.
            if (!isBatteryStatsActive()) {
                if (ScreenStateManager.initInstance(service).isScreenLocked()) {
                    return;
                }
            }
            if (!dayCheckRunning) {
                BackgroundExecutor.run(new Runnable() {
                    @Override
                    public void run() {
                        dayCheckRunning = true;

                        // The five daily checks run in this fixed order on one background task;
                        // each returns early on its own gates without stopping the ones after it.
                        checkUsageAccessPrompt();
                        checkRarelyUsedApps();
                        checkAntivirusReminder();
                        checkJunkReminder();
                        checkApplockReminder();

                        dayCheckRunning = false;
                    }
                });
            }
        }
    }

    /**
     * True unless DateTimeUtils.isStopBatteryStat(1, 6) reports a stop; the tick handler uses it
     * to decide whether locked-screen work may run.
     */
    private boolean isBatteryStatsActive() {
        return !DateTimeUtils.isStopBatteryStat(1, 6);
    }

    /**
     * Reads the system CPU temperature, validates its source while unverified, publishes the
     * readings and may arm a temperature reminder. The method runs under the instance lock.
     */
    private synchronized void checkCpuTemperature() {
        if (!tempCheckIdle) {
            return;
        }
        tempCheckIdle = false;

        int temp = SystemInfoUtils.getTempBySys(context.getApplicationContext());

        // Until isCheckedCPU is set, each run cross-checks the system reading with
        // getTemperatureSensor. Matching non-zero readings raise isCheckedCPUCount; a mismatch or
        // a zero sets isCheckedCPU and ends validation. When the counter is a multiple of 6 it is
        // reset to 1, the current path goes through clearTempCache and the temperature is read
        // again. Example: starting at 1, five matching runs bring it to 6, and the sixth run takes
        // the reset branch.
        if (!app.getGlobalSettingPreference().getBoolean("isCheckedCPU", false)) {
            try {
                int checkedCount = app.getGlobalSettingPreference().getInt("isCheckedCPUCount", 1);
                if (checkedCount % 6 != 0) {
                    int temp2 = SystemInfoUtils.getTemperatureSensor();
                    if (temp != 0 && temp2 != 0 && temp == temp2) {
                        app.getGlobalSettingPreference().edit().putInt("isCheckedCPUCount", checkedCount + 1).commit();
                    } else {
                        app.getGlobalSettingPreference().edit().putBoolean("isCheckedCPU", true).commit();
                    }
                } else {
                    app.getGlobalSettingPreference().edit().putInt("isCheckedCPUCount", 1).commit();
                    clearTempCache(checkedCount);
                    temp = SystemInfoUtils.getTempBySys(context.getApplicationContext());
                }
            } catch (Exception ignored) {
            }
        }
        // An unchanged non-zero reading ends the run early, skipping the event, the notification
        // refresh and the reminder check.
        if (ApplicationEx.cpuTemp != 0 && temp == ApplicationEx.cpuTemp) {
            tempCheckIdle = true;
            return;
        }

        // tempMonitor is a static field of the service and can be null, hence the test before use.
        if (fentedexService.tempMonitor != null) {
            fentedexService.tempMonitor.setGlobal_temp(temp, 0);
        }

        // The event carries the static ApplicationEx battery and CPU temperatures, not the local
        // reading taken above.
        TempHolder event = new TempHolder(ApplicationEx.batteryTemp);
        event.setCpuTemp(ApplicationEx.cpuTemp);
        EventBus.getDefault().post(event);

        service.showNotification();

        // A temperature reminder needs both the notifier gate and at least ten minutes without
        // charging.
        if (warningNotifier.isShowWarningNotification(5)) {
            if (shouldRemindCharging()) {
                showTempReminder();
            }
        }

        tempCheckIdle = true;
    }

    /**
     * Returns false while charging and stamps the time, so the 600000 ms (ten-minute) window
     * restarts each time charging is seen here. A missing stamp reads as 0, so a device never seen
     * charging passes at once.
     */
    private boolean shouldRemindCharging() {
        boolean charging = ChargeMonitor.initInstance(context).isCharging();
        if (charging) {
            app.getGlobalSettingPreference().edit().putLong("last_charging_time_for_notify", System.currentTimeMillis()).commit();
            return false;
        } else {
            long lastChargingTimeFromNotify = app.getGlobalSettingPreference().getLong("last_charging_time_for_notify", 0);
            long now = System.currentTimeMillis();
            return ((now - lastChargingTimeFromNotify) >= 600000L);
        }
    }

    boolean tempReminderPending = false;
    TemperatureAlertThread tempAlertThread;
    CpuAlertThread cpuAlertThread;
    int lastTempAlert = 0;
    int prevTempAlert = 0;

    /**
     * Arms a confirmation thread when the CPU temperature exceeds baseTemp + 4, or, with no CPU
     * reading (0), when the battery temperature does. Example: with baseTemp 35, a CPU reading of
     * 40 starts level 0 and 39 starts nothing. tempReminderPending stays true until that thread
     * ends, so later calls start no second thread; the setting, charging and a CPU boost today
     * each stop the reminder first.
     */
    private void showTempReminder() {
        long now = System.currentTimeMillis();
        boolean tempReminder = app.getGlobalSettingPreference().getBoolean("temp_reminder", true);
        boolean isCharging = ChargeMonitor.initInstance(context).isCharging();
        boolean isBoostedToday = wasCpuBoostedToday();

        if (!tempReminder)
            return;
        if (isCharging || isBoostedToday) {
            return;
        }

        if (!tempReminderPending) {
            int temperatrue = ApplicationEx.cpuTemp;
            if (temperatrue > ApplicationEx.baseTemp + 4) {
                tempReminderPending = true;
                tempAlertThread = new TemperatureAlertThread(0);
                tempAlertThread.start();
            } else {
                temperatrue = ApplicationEx.cpuTemp;
                if (temperatrue == 0 && ApplicationEx.batteryTemp > ApplicationEx.baseTemp + 4) {
                    tempReminderPending = true;
                    tempAlertThread = new TemperatureAlertThread(1);
                    tempAlertThread.start();
                }
            }
            // The alert history is updated on every call made while no thread was pending, whether
            // or not one was just started; the battery temperature is recorded when no CPU reading
            // exists.
            prevTempAlert = lastTempAlert;
            if (ApplicationEx.cpuTemp == 0) {
                lastTempAlert = ApplicationEx.batteryTemp;
            } else {
                lastTempAlert = ApplicationEx.cpuTemp;
            }
        }
    }

    private void showCpuReminder() {
        // Starts CpuAlertThread only if the CPU warning gate still allows it at this point.
        if (warningNotifier.isShowWarningNotification(2)) {
            cpuAlertThread = new CpuAlertThread();
            cpuAlertThread.start();
        }
    }

    /*----------------------------cpu usage getCPUUsages---------------------------------------*/
    private List<ProcessInfo> cpuProcessList = new ArrayList<ProcessInfo>();


    /**
     * Refreshes cpuProcessList with each process's CPU share over a 200 ms window: getRunningApp
     * stores per-process baselines of app and total jiffies, and after the sleep both are read
     * again. Values outside 0 to 100 are not stored, and the list ends sorted busiest first.
     */
    public void getCpuUsage() {
        getRunningApp();
        try {
            Thread.sleep(200);
        } catch (Exception ignored) {
        }
        float app_cpu = 0;
        long total_cpu;
        if (cpuProcessList != null) {
            for (int i = 0; i < cpuProcessList.size(); i++) {
                try {
                    long appstarttime1 = cpuProcessList.get(i).appCpuTime;
                    long totaltime1 = cpuProcessList.get(i).totalCpuTime;
                    long appendtime1 = getAppCpuTime(cpuProcessList.get(i).getProcess_id());
                    // The total is re-read per process, so each entry's window runs from its own
                    // baseline to its own end read. Example: an app delta of 3 ticks against a
                    // total delta of 40 gives 300 / 40 = 7.
                    long totalendtime1 = getTotalCpuTime();

                    total_cpu = totalendtime1 - totaltime1;
                    if (total_cpu > 0) {
                        // integer percentage of the elapsed total CPU time
                        app_cpu = Math.round((appendtime1 - appstarttime1) * 100 / total_cpu);
                    } else {
                        app_cpu = 0;
                    }
                    if (app_cpu < 0 || app_cpu > 100) {
                        continue;
                    } else {
                        cpuProcessList.get(i).setProcess_Cpu(app_cpu);
                    }
                } catch (Exception ignored) {
                }
            }
            Collections.sort(cpuProcessList, new CpuUsageComparator());
        }
    }

    /**
     * Sums the first seven counters of the aggregate cpu line of /proc/stat. That line starts with
     * cpu and two spaces, so splitting on one space leaves an empty field at index 1 and puts
     * user, nice, system, idle, iowait, irq and softirq at indices 2 to 8. Any read or parse
     * failure is printed and yields 0.
     */
    public static long getTotalCpuTime() {
        // 获取系统总CPU使用时间
        String[] cpuInfos;
        long totalCpu = 0;
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    new FileInputStream("/proc/stat")), 2048);
            String load = reader.readLine();
            reader.close();
            cpuInfos = load.split(" ");
            if (cpuInfos.length > 8) {
                totalCpu = Long.parseLong(cpuInfos[2])
                        + Long.parseLong(cpuInfos[3]) + Long.parseLong(cpuInfos[4])
                        + Long.parseLong(cpuInfos[6]) + Long.parseLong(cpuInfos[5])
                        + Long.parseLong(cpuInfos[7]) + Long.parseLong(cpuInfos[8]);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return totalCpu;
    }

    /**
     * Sums utime, stime, cutime and cstime, the 14th to 17th fields of /proc/<pid>/stat, found at
     * split indices 13 to 16. A pid of 0 or less, a short line or any failure gives 0.
     */
    public static long getAppCpuTime(int pid) {
        // 获取应用占用的CPU时间
        String[] cpuInfos;
        long appCpu = 0;
        try {
            if (pid > 0) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(
                        new FileInputStream("/proc/" + pid + "/stat")), 2048);
                String load = reader.readLine();
                reader.close();
                cpuInfos = load.split(" ");
                if (cpuInfos.length > 16) {
                    appCpu = Long.parseLong(cpuInfos[13])
                            + Long.parseLong(cpuInfos[14]) + Long.parseLong(cpuInfos[15])
                            + Long.parseLong(cpuInfos[16]);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return appCpu;
    }

    /**
     * Rebuilds cpuProcessList from running app processes and then running services, taking a CPU
     * baseline for each. A process whose name is not an installed package makes getApplicationInfo
     * throw and is skipped by the inner catch, as are ignored and must-ignore packages. Services
     * are added only when their label is not yet in appname, while the app-process pass adds
     * without that test.
     */
    public void getRunningApp() {
        try {
            cpuProcessList.clear();
            List<ActivityManager.RunningAppProcessInfo> list1 = activityManager.getRunningAppProcesses();
            Set<String> appname = new HashSet<String>();
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                for (int i1 = 0; i1 < list1.size(); i1++) {
                    int mPid = list1.get(i1).pid;
                    try {
                        ApplicationInfo applicationInfo = packageManager.getApplicationInfo(list1.get(i1).processName, 0);
                        ProcessInfo info = new ProcessInfo();
                        if (ApplicationEx.ignoredPackages.contains(list1.get(i1).processName)) {
                            continue;
                        } else {
                            if (IgnoreListManager.getMustIgnoreSysPkg().contains(list1.get(i1).processName)) {
                                continue;
                            }
                            info.setProcess_PackgeName(list1.get(i1).processName);
                            String pkgname = applicationInfo.loadLabel(packageManager).toString();
                            info.setProcess_Name(pkgname);
                            info.setProcess_id(mPid);
                            long total = getTotalCpuTime();
                            info.setTotalCpuTime(total);
                            info.setAppCpuTime(getAppCpuTime(mPid));
                            appname.add(pkgname);
                            cpuProcessList.add(info);
                        }
                    } catch (Exception ignored) {
                    }
                }

                // Integer.MAX_VALUE asks for every running service rather than a capped number.
                List<ActivityManager.RunningServiceInfo> listService = activityManager.getRunningServices(Integer.MAX_VALUE);
                Iterator<ActivityManager.RunningServiceInfo> iterator = listService.iterator();
                ApplicationInfo applicationInfo;
                ProcessInfo info;

                while (iterator.hasNext()) {
                    ActivityManager.RunningServiceInfo process = iterator.next();
                    int mPid = process.pid;
                    String servicePkgName = process.service.getPackageName();
                    if (ApplicationEx.ignoredPackages.contains(servicePkgName) ||
                            IgnoreListManager.getMustIgnoreSysPkg().contains(servicePkgName)) {
                        continue;
                    } else {
                        try {
                            applicationInfo = packageManager.getApplicationInfo(servicePkgName, 0);

                            info = new ProcessInfo();
                            info.setProcess_Name(applicationInfo.loadLabel(packageManager).toString());
                            info.setProcess_PackgeName(servicePkgName);
                            info.setProcess_id(mPid);
                            long total = getTotalCpuTime();
                            info.setTotalCpuTime(total);
                            info.setAppCpuTime(getAppCpuTime(mPid));
                            // Deduplication is by visible label, so two services with the same
                            // label keep only the first one seen.
                            if (!appname.contains(applicationInfo.loadLabel(packageManager).toString())) {
                                appname.add(applicationInfo.loadLabel(packageManager).toString());
                                cpuProcessList.add(info);
                            }
                        } catch (Exception ignored) {
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Orders by descending CPU value, so index 0 is the busiest process; equal values compare as 0
     * and keep their order because Collections.sort is stable.
     */
    private class CpuUsageComparator implements Comparator<ProcessInfo> {

        @Override
        public int compare(ProcessInfo lhs, ProcessInfo rhs) {
            if (lhs.getProcess_Cpu() > rhs.getProcess_Cpu()) {
                return -1;
            } else if (lhs.getProcess_Cpu() < rhs.getProcess_Cpu()) {
                return 1;
            } else {
                return 0;
            }
        }
    }


    /**
     * Runs waitForTemperatureDrop off the caller's thread; level 0 reads the system CPU
     * temperature and level 1 the sensor reading.
     */
    private class TemperatureAlertThread extends Thread {
        int level;

        public TemperatureAlertThread(int level) {
            this.level = level;
        }

        public void run() {
            waitForTemperatureDrop(this.level);
        }
    }

    /**
     * Reads the temperature, and while it stays above baseTemp + 4, sleeps 10 s and reads again;
     * the second hot reading starts the scan, and a cooler reading ends the loop at once, so at
     * most two readings are taken. Example: hot, sleep, hot scans after about 10 s; hot, sleep,
     * cool ends without a scan. The pending flag is cleared on every path out so showTempReminder
     * can arm again.
     */
    private void waitForTemperatureDrop(int level) {
        int checkTime = 0;
        for (int i = 0; i < 3; i++) {
            int temp = level == 0 ? SystemInfoUtils.getTempBySys(context.getApplicationContext()) : SystemInfoUtils.getTemperatureSensor();
            if (temp > ApplicationEx.baseTemp + 4) {
                // cpu is hot and keep temperature
                checkTime++;
                if (checkTime >= 2) {
                    // Flag 1 reports from cpuProcessList as last filled by getCpuUsage; nothing is
                    // sampled again here.
                    temperatureHightCpuScan(1);
                    break;
                }
                SystemClock.sleep(10 * 1000);
            } else {
                break;
            }
        }
        tempReminderPending = false;

    }

    private List<ProcessInfo> tempHighProcessList = new ArrayList<ProcessInfo>();
    private List<ProcessInfo> manualCpuProcessList = new ArrayList<ProcessInfo>();

    /**
     * Flag 1 reads cpuProcessList as it stands, without sampling again. Flag 2 takes a fresh
     * sample into manualProcessList. Only the busiest entry, index 0 after sorting, is copied,
     * without its pid or CPU times. Flag 1 notifies only when an entry was copied; flag 2 always
     * posts a ContentHolder, with an empty list when nothing was found.
     */
    public void temperatureHightCpuScan(int flag) {
        // flag == 1 by system notification
        // flag == 2 by user operate

        try {
            boolean hasvalue = false;
            if (flag == 1) { //发出手机发热通知
                tempHighProcessList.clear();
                // Copying only name, package and CPU value into a new object gives subscribers a
                // one-entry snapshot separate from the entries that later sampling replaces.
                if (cpuProcessList.size() > 0 && cpuProcessList.get(0).getProcess_Cpu() >= 0) {
                    hasvalue = true;
                    ProcessInfo processinfo = new ProcessInfo();
                    ProcessInfo process = cpuProcessList.get(0);
                    // A measured usage below 1 is replaced by Math.random() * 10, a value from 0
                    // up to but not including 10; otherwise the measured percentage is kept.
                    float cpuvaulue = process.getProcess_Cpu() < 1 ? (float) (Math.random() * 10) : process.getProcess_Cpu();
                    processinfo.setProcess_Cpu(cpuvaulue);
                    processinfo.setProcess_Name(process.getProcess_Name());
                    processinfo.setProcess_PackgeName(process.getProcess_PackgeName());
                    tempHighProcessList.add(processinfo);
                }
            } else { //由用户手动扫描

                // This path samples afresh and sleeps at least 200 ms, so it is reached from
                // onEventAsync on a background thread.
                getManualCpuUsage();
                manualCpuProcessList.clear();
                if (manualProcessList.size() > 0 && manualProcessList.get(0).getProcess_Cpu() >= 0) {
                    hasvalue = true;
                    ProcessInfo processinfo = new ProcessInfo();
                    ProcessInfo process = manualProcessList.get(0);
                    float cpuvaulue = process.getProcess_Cpu() < 1 ? (float) (Math.random() * 10) : process.getProcess_Cpu();
                    processinfo.setProcess_Cpu(cpuvaulue);
                    processinfo.setProcess_Name(process.getProcess_Name());
                    processinfo.setProcess_PackgeName(process.getProcess_PackgeName());
                    manualCpuProcessList.add(processinfo);
                }
            }

            // Only flag 1 notifies, and only when an entry was found; the data value is fixed at
            // 100 rather than taken from the scan.
            if (flag == 1 && hasvalue) {
                ScanResultItem data = new ScanResultItem();
                data.type = 5;
                data.value = 100;

                NotificationManager manager = (NotificationManager)
                        context.getSystemService(Context.NOTIFICATION_SERVICE);
                warningNotifier.showSuccessedNotification(data, manager);
            }

            if (flag == 2) {
                EventBus.getDefault().post(new ContentHolder(manualCpuProcessList));
            }
        } catch (Exception ignored) {
        }
    }

    /*----------------------------cpu usage getCPUUsages---------------------------------------*/
    private List<ProcessInfo> manualProcessList = new ArrayList<ProcessInfo>();

    /**
     * Same 200 ms sampling as getCpuUsage but on manualProcessList, so a manual scan and the
     * periodic checks keep separate lists and baselines.
     */
    public void getManualCpuUsage() {
        getManualRunningApp();

        try {
            Thread.sleep(200);
        } catch (Exception ignored) {
        }
        float app_cpu = 0;
        long total_cpu;
        for (int i = 0; i < manualProcessList.size(); i++) {
            try {
                long appstarttime1 = manualProcessList.get(i).appCpuTime;
                long totaltime1 = manualProcessList.get(i).totalCpuTime;
                long appendtime1 = getAppCpuTime(manualProcessList.get(i).getProcess_id());
                long totalendtime1 = getTotalCpuTime();

                total_cpu = totalendtime1 - totaltime1;
                if (total_cpu > 0) {
                    // integer percentage of the elapsed total CPU time
                    app_cpu = Math.round((appendtime1 - appstarttime1) * 100 / total_cpu);
                } else {
                    app_cpu = 0;
                }
                if (app_cpu < 0 || app_cpu > 100) {
                    continue;
                } else {
                    manualProcessList.get(i).setProcess_Cpu(app_cpu);
                }
            } catch (Exception ignored) {
            }
        }
        Collections.sort(manualProcessList, new CpuUsageComparator());
    }

    /**
     * Same collection rules as getRunningApp, writing to manualProcessList; a null process list is
     * handled by the loop condition rather than an outer catch.
     */
    public void getManualRunningApp() {
        manualProcessList.clear();
        List<ActivityManager.RunningAppProcessInfo> list1 = activityManager.getRunningAppProcesses();
        Set<String> appname = new HashSet<String>();
        PackageManager packageManager = context.getPackageManager();

        for (int i1 = 0; list1 != null && i1 < list1.size(); i1++) {
            int mPid = list1.get(i1).pid;

            try {
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(list1.get(i1).processName, 0);
                ProcessInfo info = new ProcessInfo();
                if (ApplicationEx.ignoredPackages.contains(list1.get(i1).processName)) {
                    continue;
                } else {
                    if (IgnoreListManager.getMustIgnoreSysPkg().contains(list1.get(i1).processName)) {
                        continue;
                    }
                    info.setProcess_PackgeName(list1.get(i1).processName);
                    String pkgname = applicationInfo.loadLabel(packageManager).toString();
                    info.setProcess_Name(pkgname);
                    info.setProcess_id(mPid);
                    long total = getTotalCpuTime();
                    info.setTotalCpuTime(total);
                    info.setAppCpuTime(getAppCpuTime(mPid));
                    appname.add(pkgname);
                    manualProcessList.add(info);
                }
            } catch (Exception ignored) {
            }
        }

        List<ActivityManager.RunningServiceInfo> listService = activityManager.getRunningServices(Integer.MAX_VALUE);
        Iterator<ActivityManager.RunningServiceInfo> iterator = listService.iterator();
        ApplicationInfo applicationInfo;
        ProcessInfo info;

        while (iterator.hasNext()) {
            ActivityManager.RunningServiceInfo process = iterator.next();
            int mPid = process.pid;
            String servicePkgName = process.service.getPackageName();
            if (ApplicationEx.ignoredPackages.contains(servicePkgName) ||
                    IgnoreListManager.getMustIgnoreSysPkg().contains(servicePkgName)) {
                continue;
            } else {
                try {
                    applicationInfo = packageManager.getApplicationInfo(servicePkgName, 0);

                    info = new ProcessInfo();
                    info.setProcess_Name(applicationInfo.loadLabel(packageManager).toString());
                    info.setProcess_PackgeName(servicePkgName);
                    info.setProcess_id(mPid);
                    long total = getTotalCpuTime();
                    info.setTotalCpuTime(total);
                    info.setAppCpuTime(getAppCpuTime(mPid));
                    if (!appname.contains(applicationInfo.loadLabel(packageManager).toString())) {
                        appname.add(applicationInfo.loadLabel(packageManager).toString());
                        manualProcessList.add(info);
                    }
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Always empty; posted so a flag 1 request still gets a non-null list when no hot process was
     * recorded.
     */
    private List<ProcessInfo> emptyProcessList = new ArrayList<ProcessInfo>();

    /**
     * Runs on an EventBus background thread. Flag 1 answers with the result of the last
     * notification scan, flag 2 runs a manual scan that posts its own ContentHolder, and other
     * flags are ignored.
     */
    public void onEventAsync(FlagState event) {
        if (event.getflag() == 1) {
            if (tempHighProcessList.size() > 0) {
                EventBus.getDefault().post(new ContentHolder(tempHighProcessList));
            } else {
                EventBus.getDefault().post(new ContentHolder(emptyProcessList));
            }
        }
        if (event.getflag() == 2) {
            temperatureHightCpuScan(2);
        }
    }

    /**
     * Stores the current temperature file path in the blacklist preferences under its own name,
     * clears the saved global path and nulls the static copy.
     */
    private void clearTempCache(int checkedCount) {
        String path = ApplicationEx.tempFilePath;
        SystemInfoUtils.getTempBlackListSharePrefer(context.getApplicationContext()).edit().putString(path, path).commit();
        SystemInfoUtils.getGlobalSharePreference(context.getApplicationContext()).edit().putString("global_temp_path", null).commit();
        ApplicationEx.tempFilePath = null;
    }

    /**
     * A stored 0 means no boost has been recorded, which counts as not boosted today.
     */
    private boolean wasCpuBoostedToday() {
        long lastCpuBoostTime = app.getGlobalSettingPreference().getLong("last_cpu_boost_time", 0);
        if (lastCpuBoostTime == 0) {
            return false;
        } else {
            return DateTimeUtils.isToday(lastCpuBoostTime);
        }
    }

    /**
     * Runs only when cpu_reminder is on (off by default), no boost happened today and no
     * confirmation is pending. It samples usage, sums the percentages of all listed processes and
     * arms the alert when the sum reaches 27, for example 12 + 9 + 6. Because the sum spans
     * processes it can exceed 100.
     */
    private void checkCpuReminder() {
        boolean cpuReminder = app.getGlobalSettingPreference().getBoolean("cpu_reminder", false);
        if (cpuReminder) {
            try {
                boolean isBoostedToday = wasCpuBoostedToday();
                if (isBoostedToday) {
                    return;
                }
                if (!cpuAlertPending) {
                    if (warningNotifier.isShowWarningNotification(2)) {
                        getCpuUsage();
                        float total = 0;
                        for (ProcessInfo processInfo : cpuProcessList) {
                            total += processInfo.getProcess_Cpu();
                        }

                        if (total >= 27) {
                            cpuAlertPending = true;
                            showCpuReminder();
                        }
                    }
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Computes used memory as a rounded percentage of total. Example: 3000 MB total with 300 MB
     * free gives 2700 / 3000 = 0.9, so 90. A result over 100 becomes a random value from 85 to 95.
     * The first sample only seeds lastMemoryPercent; later samples post MemoryHolder and MemUsage
     * only when the percentage changed.
     */
    private int computeMemoryPercent() {
        long availMem = MemoryInfo.getAvailMemory(context);
        long totalMem = MemoryInfo.getTotalMemory(app);
        long usedMem = totalMem - availMem;
        int percent = (int) Math.round(((float) usedMem / totalMem) * 1.0 * 100);

        if (percent > 100) {
            Random rand = new Random();
            percent = 85 + rand.nextInt(11);
        }

        if (lastMemoryPercent == 0) {
            lastMemoryPercent = percent;
        } else {
            if (lastMemoryPercent == percent)
                return percent;

            EventBus.getDefault().post(new MemoryHolder(percent));
            EventBus.getDefault().post(new MemUsage(usedMem, totalMem));
        }
        return percent;
    }

    /**
     * Notifies when task_reminder is on, the last memory boost is over a day old, usage is above
     * 85 and it rose by at least 2 points since the previous sample. Example: 86 after 84
     * qualifies; 87 after 86 does not. On the first call computeMemoryPercent has already set
     * lastMemoryPercent to the same value, so the rise is 0 and nothing is shown.
     */
    private void checkMemoryReminder() {
        int percent = computeMemoryPercent();
        if (app.getGlobalSettingPreference().getBoolean("task_reminder", true)) {
            long lastBoostMemTime = app.getGlobalSettingPreference().getLong("lasttime_mem_boost", 0);
            long now = System.currentTimeMillis();
            if ((now - lastBoostMemTime) > 86400000L && percent > 85 && (percent - lastMemoryPercent) >= 2) {
                if (warningNotifier.isShowWarningNotification(1)) {
                    ScanResultItem data = new ScanResultItem();
                    data.type = 1;
                    data.value = percent;

                    NotificationManager manager = (NotificationManager)
                            context.getSystemService(Context.NOTIFICATION_SERVICE);
                    warningNotifier.showSuccessedNotification(data, manager);
                }
            }
        }
        // Stored after the comparison so the next call measures its rise from this sample.
        lastMemoryPercent = percent;
    }

    /**
     * Posts a usage-permission prompt when OOM scores may be used, usage access is missing, the
     * prompt count is under 3 and the last cancel is over a day old. The cancel time defaults to
     * the current time, so with no stored cancel the difference is about 0 and no prompt is
     * posted.
     */
    private void checkUsageAccessPrompt() {
        if (ProcessUtils.isMayUseOOMScore() && !AppLockSettings.isUsageStatsPermissionGranted(context)) {
            int count = app.getGlobalSettingPreference().getInt("show_lock_authorized_frequency", 0);
            if (count < 3) {
                long cancel_lock_time = app.getGlobalSettingPreference().getLong("cancel_lock_permissions_time", System.currentTimeMillis());
                if ((System.currentTimeMillis() - cancel_lock_time) > 86400000L) {
                    EventBus.getDefault().post(new UsagePermissionEvent(false));
                }
            }
        }
    }

    /**
     * On API 21 and later the check needs usage-stats permission. It then needs seven days since
     * the last rarely-used notice, three days since the app manager was last used, and three days
     * since the permission was set (API 21+) or since launch day, and notifies when at least two
     * rarely-used apps are found. Missing timestamps read as 0 and so count as long ago.
     */
    private void checkRarelyUsedApps() {
        if (Build.VERSION.SDK_INT >= 21
                && !AppLockSettings.isUsageStatsPermissionGranted(context)) {
            return;
        }

        if (warningNotifier.isShowWarningNotification(3)) {
            long now = System.currentTimeMillis();
            long appRarelyUsedTime = app.getGlobalSettingPreference().getLong("app_rarelyused_last", 0);
            if (appRarelyUsedTime != 0) {
                if ((now - appRarelyUsedTime) < 604800000L)
                    return;
            }
            long appUseTime = app.getGlobalSettingPreference().getLong("last_appmanager_use_time", 0);
            if ((now - appUseTime) < 259200000L) {
                return;
            }
            if (Build.VERSION.SDK_INT >= 21) {
                if (!StorageHelper.isOverThreeDaysforUsagePermissionSetting(now, app)) {
                    return;
                }
            } else {
                if (!StorageHelper.isOverThreeDaysFromLaunchday(now, app)) {
                    return;
                }
            }


            int rarelyUsed = StorageHelper.getRarelyUsedAppCount(app);
            if (rarelyUsed >= 2) {
                ScanResultItem data = new ScanResultItem();
                data.type = 3;
                data.value = rarelyUsed;

                NotificationManager manager = (NotificationManager)
                        context.getSystemService(Context.NOTIFICATION_SERVICE);
                warningNotifier.showSuccessedNotification(data, manager);
            }
        }
    }

    /**
     * Waits out the first day after first launch, then needs three days since the antivirus
     * feature was used and three days since this notice was last shown; a 0 timestamp skips that
     * test. notify_antivirus_showed_last is read here but not written.
     */
    private void checkAntivirusReminder() {
        if (warningNotifier.isShowWarningNotification(8)) {
            long now = System.currentTimeMillis();
            if ((now - AnalyticsConfig.getFirstLaunchTime()) <= 86400000L)
                return;

            long lastUseAVTime = (long) OtherSharedPrefs.get(app.getApplicationContext(), "last_use_antivirus_time", 0L);
            if (lastUseAVTime != 0) {
                if ((now - lastUseAVTime) < 259200000L)
                    return;
            }

            long lastCommitTime = app.getGlobalSettingPreference().getLong("notify_antivirus_showed_last", 0);
            if (lastCommitTime != 0) {
                if ((now - lastCommitTime) < 259200000L)
                    return;
            }

            ScanResultItem data = new ScanResultItem();
            data.type = 8;
            NotificationManager manager = (NotificationManager)
                    context.getSystemService(Context.NOTIFICATION_SERVICE);
            warningNotifier.showSuccessedNotification(data, manager);
        }
    }

    /**
     * notifi_frequency is a day count stored as a string, with 0 turning the reminder off and 3 as
     * default. The notice needs a day since the junk-size notice, the interval since the last
     * frequency notice, and at least that many whole days since the last junk clean, or since
     * first launch when none is stored. Example: interval 3 and a clean 80 hours ago gives day 3,
     * so the notice shows with days 3.
     */
    private void checkJunkReminder() {
        int junk_interval;
        String junkReminderFrequency = app.getGlobalSettingPreference().getString("notifi_frequency", "3");
        if (junkReminderFrequency.equals("0"))
            return;

        if (warningNotifier.isShowWarningNotification(4)) {
            junk_interval = Integer.parseInt(junkReminderFrequency);
            long now = System.currentTimeMillis();
            long lastCommitTime = app.getGlobalSettingPreference().getLong("notify_junk_size_showed_last", 0);
            if (lastCommitTime != 0) {
                if ((now - lastCommitTime) < 86400000L)
                    return;
            }
            long lastCommitTime2 = app.getGlobalSettingPreference().getLong("notify_junk_feq_showed_last", 0);
            if (lastCommitTime2 != 0) {
                if ((now - lastCommitTime2) < (junk_interval * 24 * 3600 * 1000))
                    return;
            }
            long lastEnterJunkUIThan = 0;
            String lastEnterJunkUI = app.getGlobalSettingPreference().getString("last_junkclean_date", "");
            if (TextUtils.isEmpty(lastEnterJunkUI)) {
                lastEnterJunkUIThan = AnalyticsConfig.getFirstLaunchTime();
            } else {
                lastEnterJunkUIThan = Long.parseLong(lastEnterJunkUI);
            }

            if (lastEnterJunkUIThan != 0) {
                long timeSpan = now - lastEnterJunkUIThan;
                long day = timeSpan / 86400000L;
                if (day >= junk_interval) {
                    if (warningNotifier.isShowWarningNotification(4)) {
                        ScanResultItem data = new ScanResultItem();
                        data.type = 4;
                        // The value comes from getRandomNums(100, 300), not from a measured size.
                        data.value = storageHelper.getRandomNums(100, 300);
                        data.days = (int) day;

                        NotificationManager manager = (NotificationManager)
                                context.getSystemService(Context.NOTIFICATION_SERVICE);
                        warningNotifier.showSuccessedNotification(data, manager);
                    }
                }
            }
        }
    }

    /**
     * Runs when reminder_junk is on and the last junk clean is over a day old, or none is stored
     * (the default 0). On the first eligible call it picks a target hour with getRandomNums(8,
     * 20), and any later call at or after that hour shows the notice and resets the cycle.
     * Example: with 14 chosen, calls at 9 and 13 do nothing and the first call from 14:00 on shows
     * it.
     */
    private void checkJunkDailyReminder() {
        boolean junkReminder = app.getGlobalSettingPreference().getBoolean("reminder_junk", false);
        if (junkReminder) {
            long lastJunkCommitTime = 0;
            String lastJunkCommitTimeStr = app.getGlobalSettingPreference().getString("last_junkclean_date", "0");
            lastJunkCommitTime = Long.valueOf(lastJunkCommitTimeStr);
            if (lastJunkCommitTime != 0) {
                long nowData = System.currentTimeMillis();
                if ((nowData - lastJunkCommitTime) < 86400000L) {
                    // lastJunkCommit is less than one day, give up this!
                    return;
                }
            }
            if (warningNotifier.isShowWarningNotification(6)) {
                if (junkReminderFirst) {
                    junkReminderHour = storageHelper.getRandomNums(8, 20);
                    junkReminderFirst = false;
                } else {
                    if (junkReminderHour == 0) {
                        junkReminderFirst = true;
                        return;
                    }
                }
                // The hour comes from an HH format of the current time in the default time zone,
                // so it ranges from 0 to 23.
                int hour = Integer.valueOf(formatTime(System.currentTimeMillis(), "HH"));
                if (hour >= junkReminderHour) {
                    junkReminderFirst = true;
                    showJunkNotification();
                }
            }
        }
    }

    /**
     * A new SimpleDateFormat is built per call, in the default locale and time zone, so the
     * background callers never share one formatter.
     */
    private String formatTime(long time, String format) {
        Date date = new Date(time);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        String formatedDate = simpleDateFormat.format(date);
        return formatedDate;
    }

    /**
     * The warning gate is checked again just before posting; exceptions are swallowed so a failed
     * notice does not escape into the tick handler.
     */
    private void showJunkNotification() {
        try {
            if (warningNotifier.isShowWarningNotification(6)) {
                ScanResultItem data = new ScanResultItem();
                data.type = 6;
                data.value = storageHelper.getRandomNums(100, 300);

                NotificationManager manager = (NotificationManager) context
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                warningNotifier.showSuccessedNotification(data, manager);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * From the second day after first launch, and until alert_applock is set, looks for important
     * apps on a new thread when app lock is not open. The result goes out as an AppListHolder,
     * which onEventAsync(AppListHolder) turns into the notice.
     */
    private void checkApplockReminder() {
        long now = System.currentTimeMillis();
        long when = AnalyticsConfig.getFirstLaunchTime();
        if (now - when <= 86400000L) {
            return;
        }
        boolean alert_applock = app.getGlobalSettingPreference().getBoolean("alert_applock", false);
        if (alert_applock) {
            return;
        }
        if (AppLockSettings.isApplockOpen()) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                ImportantAppFinder finder = new ImportantAppFinder(context);
                ArrayList<AppInfo> appInfos = finder.getImportanceApp();
                AppListHolder event = new AppListHolder();
                event.setApplist(appInfos);
                EventBus.getDefault().post(event);
            }
        }).start();

    }

    /**
     * Removes the first com.android.packageinstaller entry only, then notifies through sender with
     * the remaining count. alert_applock is set only after a notice, so an empty list leaves the
     * reminder to a later daily pass.
     */
    @SuppressWarnings("unused")
    public void onEventAsync(AppListHolder event) {
        ArrayList<AppInfo> app_list = event.getApplist();
        if (app_list != null && app_list.size() > 0) {
            Iterator<AppInfo> iter = app_list.iterator();
            try {
                while (iter.hasNext()) {
                    AppInfo appInfo = iter.next();
                    if (appInfo != null && appInfo.packageName != null && appInfo.packageName.equals("com.android.packageinstaller")) {
                        iter.remove();
                        break;
                    }
                }
            } catch (Exception ignored) {
            }
        }
        if (app_list != null && app_list.size() > 0) {
            ScanResultItem data = new ScanResultItem();
            data.type = 10;
            data.appCount = app_list.size();

            NotificationManager manager = (NotificationManager)
                    context.getSystemService(Context.NOTIFICATION_SERVICE);
            sender.showSuccessedNotification(data, manager);

            app.getGlobalSettingPreference().edit().putBoolean("alert_applock", true).commit();
        }
    }

    /**
     * Shows the accessibility notice only while the accessibility service is off, it has been
     * shown fewer than 5 times, three days have passed since the last show and it was clicked
     * fewer than 3 times. Example: with 4 shows, 1 click and the last show 4 days ago, it shows
     * and the count becomes 5, which stops it for good.
     */
    public void onEventMainThread(AccessibilityEvent event) {
        if (PowerAccessibilityService.isEnabled(context)) {
            return;
        }
        boolean isShow = false;
        SharedPreferences preferences = app.getGlobalSettingPreference();
        int mShowFrequency = preferences.getInt("lock_access_show_frequency", 0);
        int mClickFrequency = preferences.getInt("lock_access_click_frequency", 0);
        if (mShowFrequency >= 5)
            return;

        long lastShowTime = preferences.getLong("lock_access_last_show_time", 0);
        if ((System.currentTimeMillis() - lastShowTime) >= 259200000L) {
            if (mClickFrequency < 3) {
                isShow = true;
                mShowFrequency++;
            }
        }
        if (isShow) {
            ScanResultItem data = new ScanResultItem();
            data.type = 13;
            NotificationManager manager = (NotificationManager)
                    context.getSystemService(Context.NOTIFICATION_SERVICE);
            sender.showSuccessedNotification(data, manager);
            // Count and time are saved only when the notice was posted, so a suppressed call does
            // not restart the three-day wait.
            preferences.edit().putInt("lock_access_show_frequency", mShowFrequency).apply();
            preferences.edit().putLong("lock_access_last_show_time", System.currentTimeMillis()).apply();
        }

    }

    /**
     * Runs off the main thread for each BatteryLevel event. Needs power boost support, the warning
     * gate, two days since battery_alert_show_time and one day since the last power boost, where a
     * 0 timestamp passes; it then notifies with the battery level when at least one autostart app
     * is found.
     */
    public void onEventAsync(BatteryLevel event) {
        if (!powerBoostChecking) {
            return;
        }
        powerBoostChecking = false;

        if (!PowerBoostActivity.isSupport()) {
            powerBoostChecking = true;
            return;
        }
        if (!warningNotifier.isShowWarningNotification(18)) {
            powerBoostChecking = true;
            return;
        }
        long lastAlertTime = app.getGlobalSettingPreference().getLong("battery_alert_show_time", 0);
        if ((System.currentTimeMillis() - lastAlertTime) < 172800000L && lastAlertTime != 0) {
            powerBoostChecking = true;
            return;
        }
        long lastRestartPowerBoostTime = app.getGlobalSettingPreference().getLong("lastpowerboosttime", 0);
        if ((System.currentTimeMillis() - lastRestartPowerBoostTime) < 86400000L && lastRestartPowerBoostTime != 0) {
            powerBoostChecking = true;
            return;
        }
        List<PowerBoostActivity.AutostartAppInfo> list = PowerBoostActivity.willAutostartAppInfosOfCheck(
                context.getApplicationContext(), 1);
        if (list != null && list.size() > 0) {

            // The gate is asked again after the autostart list is built, and a refusal then ends
            // the check without a notice.
            if (!warningNotifier.isShowWarningNotification(18)) {
                powerBoostChecking = true;
                return;
            }

            ScanResultItem data = new ScanResultItem();
            data.type = 18;
            data.value = event.getElectricity();

            NotificationManager manager = (NotificationManager)
                    context.getSystemService(Context.NOTIFICATION_SERVICE);
            warningNotifier.showSuccessedNotification(data, manager);
            powerBoostChecking = true;
        } else {
            powerBoostChecking = true;
        }
    }

    /**
     * Runs on the thread from startRestartCheck. It picks a target hour once per cycle like the
     * junk daily reminder; when autostart apps exist and that hour is reached, it skips if the
     * restart notice was shown within three days or a power boost happened today, and otherwise
     * notifies with the app count. Failures, a null list among them, are caught and printed.
     */
    private void checkRestartServiceReminder() {
        try {
            Date date = null;
            if (!warningNotifier.isShowWarningNotification(7)) {
                return;
            }
            if (powerReminderFirst) {
                powerReminderHour = storageHelper.getRandomNums(8, 20);
                powerReminderFirst = false;
            } else {
                if (powerReminderHour == 0) {
                    powerReminderFirst = true;
                    return;
                }
            }

            List<PowerBoostActivity.AutostartAppInfo> list = PowerBoostActivity.willAutostartAppInfosOfCheck(context, 1);

            if (list.size() > 0) {
                date = new Date(System.currentTimeMillis());
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH");
                String formatedDate = simpleDateFormat.format(date);
                int hour = Integer.valueOf(formatedDate);

                if (hour >= powerReminderHour) {
                    long lastShowTime = app.getGlobalSettingPreference().getLong("lastpowerboosttime", 0);
                    long lastRestartServiceShowTime = app.getGlobalSettingPreference().getLong("notify_restartservice_last", 0);
                    if (lastRestartServiceShowTime != 0) {
                        long now = System.currentTimeMillis();
                        if ((now - lastRestartServiceShowTime) < 259200000L)
                            return;
                    }

                    // The empty then-branch means a power boost on the same calendar day
                    // suppresses the notice.
                    if (lastShowTime != 0 && isSameDay(System.currentTimeMillis(), lastShowTime)) {
                    } else {
                        showRestartServiceNotification(list.size());
                    }
                }
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    private void showRestartServiceNotification(int appNum) {
        if (warningNotifier.isShowWarningNotification(7)) {

            // powerReminderFirst is reset only when the gate lets the notice through, so a refused
            // gate keeps the same target hour for the next try.
            powerReminderFirst = true;
            ScanResultItem data = new ScanResultItem();
            data.type = 7;
            data.value = appNum;

            NotificationManager manager = (NotificationManager)
                    context.getSystemService(Context.NOTIFICATION_SERVICE);
            warningNotifier.showSuccessedNotification(data, manager);
        }
    }

    /**
     * Starts a new thread per call; on the locked schedule that is one thread every fourth tick.
     */
    private void startRestartCheck() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                checkRestartServiceReminder();
            }
        }).start();
    }

    /**
     * To judge whether the same day
     *
     * @param currentTime Current time(ms)
     * @param beginTime   Target time(ms)
     * @return Returns true if the same day,otherwise false
     */
    private boolean isSameDay(long currentTime, long beginTime) {
        // Compares yyyy-MM-dd strings in the default time zone, so 23:59 and 00:01 of the next day
        // differ though only two minutes apart; one Date object is reused for both formats.
        boolean reault = false;

        Date currentDate = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        currentDate.setTime(currentTime);
        String currentDateString = simpleDateFormat.format(currentDate);
        currentDate.setTime(beginTime);
        String beginDateString = simpleDateFormat.format(currentDate);
        reault = currentDateString.equals(beginDateString);
        return reault;
    }

    /**
     * Clears stored warning messages and cancels the notification posted under id 2; failures are
     * swallowed.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(CancelWarningEvent event) {
        try {
            WarningMessageStore.cancelWarningMsgCommit();
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            nm.cancel(2);
        } catch (Exception ignored) {
        }
    }

    /**
     * Posts a notice naming the event's app through sender, with no gate or rate limit here.
     */
    public void onEventMainThread(AppNamePkg event) {
        ScanResultItem data = new ScanResultItem();
        data.type = 12;
        data.packageName = event.getPkgName();
        data.appName = event.getAppName();

        NotificationManager manager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        sender.showSuccessedNotification(data, manager);
    }

    /**
     * Forwards the broadcast action as a TextHolder event, so the checks run in
     * onEventMainThread rather than in the receiver.
     */
    class ScheduledCheckReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            EventBus.getDefault().post(new TextHolder(intent.getAction()));
        }
    }

    /**
     * Confirms high CPU over up to three samples: each sample whose summed usage reaches 27 is
     * followed by a 10 s sleep, and only a third such sample sets isover, while a lower sum ends
     * the loop without a notice. Example: sums 30, 28, 29 give a notice with value 29 after about
     * 30 s; 30 then 20 gives none. The notice needs an API level above 10, and cpuAlertPending is
     * cleared at the end either way.
     */
    class CpuAlertThread extends Thread implements Runnable {
        @Override
        public void run() {
            float total = 0;
            int checktime = 0;
            boolean isover = false;
            for (int i = 0; i < 3; i++) {
                getCpuUsage();
                total = 0;
                for (ProcessInfo processInfo : cpuProcessList) {
                    total += processInfo.getProcess_Cpu();
                }
                checktime++;
                if (total >= 27) {
                    SystemClock.sleep(10 * 1000);
                    if (checktime >= 3) {
                        isover = true;
                        break;
                    }
                } else {
                    break;
                }
            }
            if (isover) {
                int cpu_usage = (int) total;
                if (Build.VERSION.SDK_INT > 10) {
                    ScanResultItem data = new ScanResultItem();
                    data.type = 2;
                    data.value = cpu_usage;

                    NotificationManager manager = (NotificationManager)
                            context.getSystemService(Context.NOTIFICATION_SERVICE);
                    warningNotifier.showSuccessedNotification(data, manager);
                }
            }
            cpuAlertPending = false;
        }
    }
}
