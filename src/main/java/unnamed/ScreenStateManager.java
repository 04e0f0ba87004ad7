/*
 * Tracks screen and call state and reacts to screen-on, screen-off and unlock broadcasts. A
 * receiver updates the static screenStatus, posts BoolHolder and ScreenOffEvent events, notifies
 * ChargeLockTrigger and, on unlock, launches a pending unlock intent, may show a back-key view,
 * and either starts the charge monitor or checks whether to schedule the unlock boost screen. A
 * PhoneStateListener keeps inCall current and sends the app's finish-quick-charging broadcast when
 * a call rings. screenOffTime links the screen-off and unlock paths: it is set when the screen
 * first goes off and reset to Long.MAX_VALUE after each unlock check, so auto clean measures one
 * uninterrupted off period.
 */
package unnamed;

import de.greenrobot.event.EventBus;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.fentedex.powerclean.ApplicationEx;
import com.fentedex.powerclean.activity.ChargeMonitorActivity;
import com.fentedex.powerclean.activity.UnLockBoostActivity;
import com.fentedex.powerclean.smartlock.QuickChargingActivity;

import java.util.ArrayList;
import java.util.List;

public class ScreenStateManager {

    // 0: screen on, 1: screen off, 2: user present
    public static int screenStatus;

    /**
     * Volatile so the double-checked locking in initInstance sees a fully built instance from
     * other threads.
     */
    private static volatile ScreenStateManager instance;

    private Context context;

    private PhoneStateListener phoneStateListener;

    /**
     * True while the phone rings or is off hook, false when idle.
     */
    public static boolean inCall;

    /**
     * Time the screen last went off; Long.MAX_VALUE means no off period is being timed, which
     * makes currentTimes - screenOffTime negative in tryAutoClean.
     */
    private static long screenOffTime = Long.MAX_VALUE;

    /**
     * The first caller builds the manager and registers the receiver and listener; later callers
     * get the same instance whatever context they pass.
     */
    public static ScreenStateManager initInstance(Context context){
        if(instance == null){
            synchronized (ScreenStateManager.class) {
                if (instance == null)
                    instance = new ScreenStateManager(context);
            }
        }
        return instance;
    }

    private ScreenStateManager(Context context) {

        this.context = context;

        inCall = false;
        IntentFilter flts = new IntentFilter();
        flts.addAction(Intent.ACTION_SCREEN_ON);
        flts.addAction(Intent.ACTION_SCREEN_OFF);
        flts.addAction(Intent.ACTION_USER_PRESENT);
        flts.addAction("com.samsung.cover.OPEN");
        flts.addAction("com.samsung.ssrm.COVER_OPEN");
        flts.addAction("com.huawei.android.cover.STATE");
        flts.addAction("com.lge.android.intent.action.ACCESSORY_COVER_EVENT");
        // Integer.MAX_VALUE, the highest priority a filter can hold.
        flts.setPriority(2147483647);


        // If registration returns a matching sticky intent, its action seeds screenStatus;
        // otherwise screenStatus keeps its previous value.
        Intent stickIntent = this.context.registerReceiver(screenReceiver, flts);

        if (stickIntent != null) {
            if (Intent.ACTION_SCREEN_ON.equals(stickIntent.getAction())) {
                screenStatus = 0;
            } else if (Intent.ACTION_USER_PRESENT.equals(stickIntent.getAction()) ) {
                screenStatus = 2;
            } else if (Intent.ACTION_SCREEN_OFF.equals(stickIntent.getAction())) {
                screenStatus = 1;
            }
        }

        TelephonyManager tm =
                (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
        phoneStateListener = new PhoneStateListener(){
                    public void onCallStateChanged(int state, String str){
                        switch(state){
                            case TelephonyManager.CALL_STATE_IDLE:
                                inCall = false;
                                break;
                            case TelephonyManager.CALL_STATE_RINGING:
                                inCall = true;
                                // A ringing call asks the quick-charging screen to close through
                                // the app's broadcast.
                                ScreenStateManager.this.context.sendBroadcast(new Intent("com.fentedex.powerclean.action_finish_quick_charging"));
                                break;
                            case TelephonyManager.CALL_STATE_OFFHOOK:
                                inCall = true;
                                break;
                        }
                    }
                };
        if(tm != null){
            tm.listen(phoneStateListener,PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    /**
     * Clears the singleton first, then unregisters the receiver and stops call-state updates; any
     * exception is ignored.
     */
    public void unregister() {
        instance = null;
        try {
            context.unregisterReceiver(screenReceiver);
            TelephonyManager tm =
                    (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null && phoneStateListener != null) {
                tm.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            }
        }catch(Exception e) {
        }
    }

    private final BroadcastReceiver screenReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                screenStatus = 0;
                // EventBus.getDefault() receives BoolHolder(false) on screen on and BoolHolder(true) on
                // screen off.
                EventBus.getDefault().post(new BoolHolder(false));

                ChargeLockTrigger.getInstance(ScreenStateManager.this.context).onScreenOn();

            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                screenStatus = 2;
                ApplicationEx.getInstance().setLastUnlock(0, System.currentTimeMillis());

                // A pending unlock intent is launched once; it is cleared only when startActivity
                // succeeds, so a failed launch leaves it for the next unlock.
                if (ApplicationEx.getInstance().unlockIntent != null) {
                    try {
                        context.startActivity(ApplicationEx.getInstance().unlockIntent);
                        ApplicationEx.getInstance().unlockIntent = null;
                        AnalyticsLogger.recordUnlockCheckAd(context);
                    } catch (Exception e1) {
                    }
                }

                // The flag is reset so the back-key view appears at most once per activation, and
                // only when the configured interval for "CHARGING_ONE" is above zero.
                if (QuickChargeFragment.sInstanceActive) {
                    QuickChargeFragment.sInstanceActive = false;
                    long interval = AutoCleanConfig.getInstance().getAdBackCoverInterval("CHARGING_ONE");
                    if (interval > 0) {
                        BackKeyBlocker.showSwallowBackKeyView(interval, "CHARGING_ONE");
                    }
                }

                // With smart lock status on, the charge monitor check is skipped while the smart
                // lock or quick charging screen is showing; with it off, the check always runs.
                if (SystemInfoUtils.getSmartLockStatusValue()) {
                    if (!ApplicationEx.smartLockShowing && !QuickChargingActivity.isShowing) {
                        checkChargeMonitor();
                    }
                } else {
                    checkChargeMonitor();
                }
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                long curTime = System.currentTimeMillis();
                // Only a change into the off state restamps screenOffTime, so a repeated
                // SCREEN_OFF keeps the earlier time and the off period counts from the first.
                if (screenStatus != 1) {
                    screenOffTime = curTime;
                }

                screenStatus = 1;

                if (AutoCleanConfig.getInstance().screenOnActive.get()) {
                    AnalyticsConfig.onUserActive();
                }
                EventBus.getDefault().post(new BoolHolder(true));
                EventBus.getDefault().post(new ScreenOffEvent());

                ChargeLockTrigger.getInstance(context).onScreenOff();
            }
        }
    };


    /**
     * Collects packages with activities for ACTION_CALL and reports whether the foreground one is
     * among them: on API 21 and later it checks the first running process name, below that the
     * package of the top task. An exception, a null resolve list or an empty process or task list
     * gives false.
     */
    public static boolean isCalling(Context context){

        try{
            Intent intent = new Intent(Intent.ACTION_CALL);
            PackageManager pm = context.getPackageManager();
            List<ResolveInfo> list = pm.queryIntentActivities(intent,PackageManager.GET_ACTIVITIES);
            if (list == null) {
                return false;
            }
            List<String> availiblePackageName= new ArrayList<String>();
            for (ResolveInfo resolveInfo : list) {
                availiblePackageName.add(resolveInfo.activityInfo.packageName);
            }
            if (Build.VERSION.SDK_INT > 20) {
                ActivityManager am =(ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningAppProcessInfo> proInfo = am.getRunningAppProcesses();
                if( proInfo == null || proInfo.size() == 0) {
                    return false;
                }else {
                    String runningActName = proInfo.get(0).processName;
                    return availiblePackageName.contains(runningActName);
                }
            } else {
                ActivityManager am =(ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningTaskInfo> runTask = am.getRunningTasks(1);
                if( runTask == null || runTask.size() == 0) {
                    return false;
                }else {
                    String runningActName = runTask.get(0).topActivity.getPackageName();
                    return availiblePackageName.contains(runningActName);
                }
            }
        }catch(Exception e){
            return false;
        }

    }

    /**
     * Only the screen-off state counts as locked; screen on (0) and user present (2) return false.
     */
    public boolean isScreenLocked() {
        return screenStatus == 1;
    }

    /**
     * Starts the charge monitor when it is both shown and open; when shown but not open, tries
     * auto clean only if the authorization prompt is not shown; when not shown, always tries auto
     * clean. Returns true on the monitor or authorization paths, otherwise tryAutoClean's result.
     */
    private boolean checkChargeMonitor(){

        boolean adShowing = true;
        if (ChargeMonitorManager.getInstance().isShowChargeMonitor()) {
            if (ChargeMonitorManager.getInstance().isOpenChargeMonitor()) {
                ChargeMonitorManager.getInstance().startChargeMonitor(ApplicationEx.getInstance().getApplicationContext());
            } else {
                if (!ChargeMonitorManager.getInstance().isShowChargeMonitorOfAuthorization(ApplicationEx.getInstance().getApplicationContext())) {
                    adShowing = tryAutoClean(ApplicationEx.getInstance().getApplicationContext());
                }
            }
        } else {
            adShowing = tryAutoClean(ApplicationEx.getInstance().getApplicationContext());
        }

        // Reset so the next auto clean check needs a new screen-off event; without it one long off
        // period could satisfy several unlocks.
        screenOffTime = Long.MAX_VALUE;

        return adShowing;
    }

    private static boolean tryAutoClean(final Context context) {
        boolean adShowing = false;
        long currentTimes = System.currentTimeMillis();
        long uninterruptedTime = AutoCleanConfig.getInstance().getScreenOffPeriod();
        long interval = AutoCleanConfig.getInstance().getLastOpenAutoCleanInterval();
        int maxTime = AutoCleanConfig.getInstance().getAutoCleanOpenTime();
        // The daily count is keyed by day of year: when the stored "day" differs from today,
        // today's day is saved and the count starts at 0, otherwise the stored "auto_clean_times"
        // is used. Example: stored 45 and today 46 writes 46 and leaves autoCount at 0.
        int currentDay = ApplicationEx.getInstance().getGlobalSettingPreference().getInt("day", -1);
        int thatDay = DateTimeUtils.getLocalTodayDayInYear();
        int autoCount = 0;

        if (thatDay != currentDay) {
            ApplicationEx.getInstance().getGlobalSettingPreference().edit().putInt("day", thatDay).commit();

        } else {
            autoCount = ApplicationEx.getInstance().getGlobalSettingPreference().getInt("auto_clean_times", 0);
        }

        if (SystemInfoUtils.getAutoCleanStatusValue()) {
            // Example: with a 30-minute period, unlocking 40 minutes after screen off passes and
            // 20 minutes fails. After checkChargeMonitor resets screenOffTime to Long.MAX_VALUE
            // the difference is negative, so this fails until the next screen off.
            if (currentTimes - screenOffTime >= uninterruptedTime) {
                if (currentTimes - ApplicationEx.getInstance().getGlobalSettingPreference().getLong("auto_clean_last_time", 0) >= interval) {
                    if (autoCount < maxTime) {
                        if (!ChargeMonitorActivity.isForeground) {//charge lock is foreground, ignored auto clean
                            // The Handler is bound to the calling thread's looper, the main thread
                            // when reached from onReceive; the launch runs one second later with
                            // FLAG_ACTIVITY_NEW_TASK, required when starting an activity from a
                            // non-activity context. adShowing turns true once scheduled, before
                            // the launch happens.
                            new Handler().postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    Intent intents = new Intent(context, UnLockBoostActivity.class);
                                    intents.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intents.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    context.startActivity(intents);

                                }
                            }, 1000);
                            adShowing = true;
                        }
                    }
                }
            }
        }
        return adShowing;
    }

}
