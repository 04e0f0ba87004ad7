/*
 * Keeps a repeating alarm that broadcasts a scheduled-check action. It repeats every 30 s while
 * the screen is on, and every 90 s or one hour while it is off. A second alarm broadcasts a
 * separate check every two hours. The constructor reads the current screen state, registers
 * ScreenReceiver on the service, and arms both alarms. The receiver then re-arms the first alarm
 * whenever the screen turns on or off. initInstance creates the single instance, and unregister
 * clears it and removes the receiver.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;

import com.fentedex.powerclean.service.fentedexService;

public class ScreenCheckScheduler {
    private AlarmManager alarmManager;
    private PendingIntent pendingIntent;
    private fentedexService service;
    private static ScreenCheckScheduler instance = null;
    /**
     * Computed once, when the class loads, as that moment plus 300000 ms (five minutes), and
     * reused by every setRepeating call. Once that time has passed, re-arming the alarm makes it
     * fire at once and then repeat at the new interval.
     */
    private final static long startTime = System.currentTimeMillis() + 300000L;

    private ScreenReceiver receiver;
    private boolean screenOff = false;

    private ScreenCheckScheduler(fentedexService service) {
        this.service = service;
        updateScreenState(service);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        receiver = new ScreenReceiver();
        this.service.registerReceiver(receiver, filter);
        alarmManager = (AlarmManager) this.service.getSystemService(Context.ALARM_SERVICE);
        // Request code 0 and the same intent give the same PendingIntent, so each later
        // setRepeating with it replaces this alarm instead of adding another one.
        pendingIntent = PendingIntent.getBroadcast(this.service, 0, new Intent("android.intent.action.COMMON_SCHEDULED_CHECK"), PendingIntent.FLAG_UPDATE_CURRENT);
        if (screenOff) {
            alarmManager.setRepeating(AlarmManager.RTC, startTime, 90L * 1000, pendingIntent);
        } else {
            alarmManager.setRepeating(AlarmManager.RTC, startTime, 30L * 1000, pendingIntent);
        }

        // Request code 24 keeps this PendingIntent separate from the one above. The interval is
        // 120 * 60 * 1000 = 7,200,000 ms, which is two hours.
        PendingIntent pendingIntentDay = PendingIntent.getBroadcast(this.service, 24, new Intent("android.intent.action.DAY_SCHEDULED_CHECK"), PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.setRepeating(AlarmManager.RTC, startTime, 120L * 60L * 1000, pendingIntentDay);

    }

    /**
     * Synchronized, so only one scheduler and one receiver registration are made. Later calls
     * return the existing instance and ignore their argument.
     */
    public static synchronized ScreenCheckScheduler initInstance(fentedexService service) {
        if (instance != null) {
            return instance;
        }
        instance = new ScreenCheckScheduler(service);
        return instance;
    }

    private void updateScreenState(fentedexService service) {
        try {
            PowerManager powerManager = (PowerManager) service.getSystemService(Context.POWER_SERVICE);
            screenOff = !powerManager.isScreenOn();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void unregister() {
        // Clearing the instance first lets the next initInstance build a fresh scheduler. A
        // failure to unregister, such as a receiver already removed, is ignored.
        instance = null;
        try {
            service.unregisterReceiver(receiver);
        } catch (Exception e) {
        }
    }

    class ScreenReceiver extends BroadcastReceiver {

        /**
         * Starts at 0, so the first screen-on event always re-arms the alarm. Screen-off sets it
         * to 90 s in both branches, and all that matters to the screen-on check is whether it
         * differs from 30 s.
         */
        long lastInterval = 0;

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                    lastInterval = 90L * 1000;
                    // While DateTimeUtils.isStopBatteryStat(1, 6) holds, the screen-off interval
                    // widens to one hour (60 * 60 * 1000 ms).
                    if (DateTimeUtils.isStopBatteryStat(1, 6)) {
                        alarmManager.setRepeating(AlarmManager.RTC, startTime, 60L * 60 * 1000, pendingIntent);
                    } else
                        alarmManager.setRepeating(AlarmManager.RTC, startTime, 90L * 1000, pendingIntent);
                    screenOff = true;
                }

                if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)
                        || intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
                    // Screen-on and user-present can both arrive for one unlock. This guard stops
                    // the second event from re-arming the alarm again.
                    if (lastInterval != 30L * 1000) {
                        lastInterval = 30L * 1000;
                        alarmManager.setRepeating(AlarmManager.RTC, startTime, 30L * 1000, pendingIntent);
                    }
                    screenOff = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
