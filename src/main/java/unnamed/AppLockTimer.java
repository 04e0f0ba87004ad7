/*
 * Polls the foreground package once a second and hands it to registered listeners for app-lock
 * checks. startTimer builds a single Timer, and only when the screen is on and usage-stats access
 * is granted. Each run notifies the one-second listeners and then onTimerTick, which on every
 * second tick notifies the two-second listeners, or the OOM listeners when usage-stats access is
 * missing on Lollipop and later. stopTimer uses the locked-app set to decide whether to halt, and
 * forceStopTimer tears the timer down so a later startTimer can build a fresh one.
 */
package unnamed;

import android.os.Build;
import android.text.TextUtils;

import com.fentedex.powerclean.ApplicationEx;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

public class AppLockTimer {
    private static Timer timer;
    private static TimerTask timerTask;
    /**
     * Counts runs so that only every second one triggers the two-second work; onTimerTick keeps it
     * between 2 and 100.
     */
    private static int tickCount;

    private static Map<Class, OneSecondListener> oneSecondListeners =
            new ConcurrentHashMap<Class, OneSecondListener>();
    private static Map<Class, TwoSecondsListener> twoSecondsListeners =
            new HashMap<Class, TwoSecondsListener>();
    private static Map<Class, AppLockTimer.OomListener> oomListeners =
            new ConcurrentHashMap<Class, AppLockTimer.OomListener>();

    public static synchronized void startTimer() {
        if (AppLockMonitor.isScreenOn && AppLockSettings.isUsageStatsPermissionGranted(ApplicationEx.getInstance())) {
            // Both fields being null means no loop is running, so repeated start calls never stack
            // timers.
            if (timer == null && timerTask == null) {
                timer = new Timer();
                timerTask = new TimerTask() {

                    @Override
                    public void run() {
                        String packageName = MemoryUtil.getTopName(ApplicationEx.getInstance());
                        // Access is checked again on every run because it can be revoked after the
                        // start. An empty name skips only the one-second listeners, while
                        // onTimerTick still runs.
                        if (!TextUtils.isEmpty(packageName) && AppLockSettings.isUsageStatsPermissionGranted(ApplicationEx.getInstance())) {
                            if (oneSecondListeners.size() > 0) {
                                for (Map.Entry<Class, OneSecondListener> entry : oneSecondListeners.entrySet()) {
                                    entry.getValue().checkAppLockOfOneSecond(packageName);
                                }
                            }
                        }
                        onTimerTick(packageName);
                    }
                };
                // The first run happens immediately, and later runs follow every 1000 ms.
                timer.schedule(timerTask, 0, 1000);
            }
        }
    }

    public static synchronized void stopTimer() {
        boolean needStopTimer = false;
        Set<String> strings = AppLockPreferences.getLockedApps(ApplicationEx.getInstance());
        // Only sizes 0 and 1 can stop the timer, so with two or more locked apps it keeps running.
        // With one app it stops only when that sole entry is "applock_open".
        switch (strings.size()) {
            case 0:
                // falls through: no locked apps at all always stops the timer
                needStopTimer = true;
            case 1:
                if (needStopTimer) {
                    forceStopTimer();
                } else if (strings.contains("applock_open")) {
                    forceStopTimer();
                }
                break;
        }
    }

    public static synchronized void forceStopTimer() {
        // Clearing both fields reopens startTimer's guard so that a new timer can be created.
        if (timer != null && timerTask != null) {
            timerTask.cancel();
            timer.cancel();
            timer = null;
            timerTask = null;
        }
    }

    private static void onTimerTick(String packageName) {
        ++tickCount;
        // Even counts fire, which is roughly every two seconds at the one-second period.
        if (tickCount % 2 == 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (!AppLockSettings.isUsageStatsPermissionGranted(ApplicationEx.getInstance())) {
                    // Without usage-stats access, the OOM listeners take over when OOM scores can
                    // be used. Otherwise the timer cancels itself from its own thread.
                    if (ProcessUtils.isMayUseOOMScore()) {
                        if (oomListeners.size() > 0) {
                            for (Map.Entry<Class, OomListener> entry : oomListeners.entrySet()) {
                                entry.getValue().checkAppLockOfOMM();
                            }
                        }
                    } else {
                        forceStopTimer();
                    }
                } else {
                    if (twoSecondsListeners.size() > 0) {
                        for (Map.Entry<Class, TwoSecondsListener> entry : twoSecondsListeners.entrySet()) {
                            entry.getValue().checkAppLockOfTOWSeconds(packageName);
                        }
                    }
                }
            } else {
                if (twoSecondsListeners.size() > 0) {
                    for (Map.Entry<Class, TwoSecondsListener> entry : twoSecondsListeners.entrySet()) {
                        entry.getValue().checkAppLockOfTOWSeconds(packageName);
                    }
                }
            }
        }
        // Resetting to 2 keeps the parity intact: 99 is odd, 100 is even and fires, then 2 means
        // the next count is 3, which is odd. The rhythm stays unbroken and the counter never
        // overflows.
        if (tickCount >= 100) {
            tickCount = 2;
        }
    }

    /**
     * Maps are keyed by class, so registering again for the same class replaces its earlier
     * listener.
     */
    public static void setLockOfOOMListener(OomListener oomListener, Class className) {
        oomListeners.put(className, oomListener);
    }

    public static void setOneSecondListener(OneSecondListener listener, Class className) {
        oneSecondListeners.put(className, listener);
    }

    public static interface OomListener {
        void checkAppLockOfOMM();
    }

    public static interface OneSecondListener {
        void checkAppLockOfOneSecond(String packageName);
    }

    /**
     * Called on even ticks with the package name unchecked, so the name may be empty.
     */
    public static interface TwoSecondsListener {
        void checkAppLockOfTOWSeconds(String packageName);
    }

}
