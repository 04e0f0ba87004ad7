/*
 * Tracks the device's plug state from sticky battery broadcasts and records charging sessions in
 * the monitor preferences. The private constructor reads the current sticky battery intent to seed
 * plugState, and the receiver then updates that state on each broadcast. Plugged broadcasts write
 * session-start and time-at-full data and may play a full-charge sound. Unplugged broadcasts
 * record the end time and level and may start or request the charge monitor through
 * ChargeMonitorManager. plugState and chargingActive carry state from one broadcast to the next;
 * initInstance registers the receiver, and unregister removes it and drops the singleton.
 */
package unnamed;

import de.greenrobot.event.EventBus;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.BatteryManager;

import com.fentedex.powerclean.ApplicationEx;

@SuppressLint("NewApi")
public class ChargeMonitor {

    private Context context;
    
    private int plugState = -1;         // -1 unknown, 0 plugged in, 1 unplugged
    /**
     * True while the session is counted as below full. It is set when a session starts or the
     * level is under 100 and cleared when the level reaches 100, so time-at-full is added once per
     * return to 100.
     */
    private boolean chargingActive = false;

    private ChargeMonitorManager monitorHelper;
    
    private static ChargeMonitor instance = null;
    
    /**
     * The receiver is registered with the same filter whose sticky result seeds plugState. Any
     * nonzero EXTRA_PLUGGED means plugged in (0), zero means unplugged (1), and a missing extra
     * keeps -1.
     */
    private ChargeMonitor(Context context) {
        this.context = context;
        this.monitorHelper = ChargeMonitorManager.getInstance();

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        
        Intent intent = this.context.registerReceiver(batteryReceiver, filter);
        if (intent != null) {
            int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);

            if (plugged == -1) {
                plugState = -1;
            } else if (plugged != 0) {
                plugState = 0;
            } else {
                plugState = 1;
            }
        }
    }
    
    /**
     * Resets the per-session keys: the level becomes both the current and the start level, the
     * start time becomes now, and both full-charge timers are zeroed so the first 100% reading
     * adds nothing to exceed_full_time. It applies the editor itself; later puts on the same
     * editor are applied at the end of onReceive.
     */
    private void writeChargeStart(SharedPreferences.Editor editor, int battery_level) {
        editor.putInt("battery_change_size", battery_level);
        editor.putLong("start_charge_time", System.currentTimeMillis());
        editor.putInt("start_battery_size", battery_level);
        editor.putBoolean("before_charge_battery", false);
        editor.putLong("exceed_full_time", 0);
        editor.putLong("charge_full_time", 0);
        editor.apply();
    }
    
    /**
     * Not synchronized. The context from the first call is kept, and later contexts are ignored
     * until unregister clears the instance.
     */
    public static ChargeMonitor initInstance(Context context) {
        if (instance != null)
            return instance;

        instance = new ChargeMonitor(context);
        return instance;
    }
    
    /**
     * The singleton is cleared before unregistering, so a later initInstance registers a fresh
     * receiver; any exception from unregisterReceiver is swallowed.
     */
    public void unregister() {
        instance = null;
        try {
            this.context.unregisterReceiver(batteryReceiver);
        } catch (Exception e) {
        }
    }
    
    /**
     * The unknown state (-1) reports false, the same as unplugged.
     */
    public boolean isCharging() {
        return (plugState == 0);
    }

    /**
     * Set while one broadcast is being processed; a broadcast arriving meanwhile is dropped, not
     * queued. Both try blocks catch their own exceptions, so the flag is cleared at the end of
     * every handled broadcast.
     */
    private boolean handlingEvent = false;

    private final BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {

                if (handlingEvent)
                    return;
                else
                    handlingEvent = true;

                try {
                    // Here charging means status CHARGING or FULL, independent of the plug type
                    // used further down.
                    boolean isShowChargeSecond_new = AutoCleanConfig.getInstance().newChargeOpen.get();
                    if (isShowChargeSecond_new) {
                        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
                        boolean bChargingNow = false;
                        if (status == BatteryManager.BATTERY_STATUS_CHARGING
                                || status == BatteryManager.BATTERY_STATUS_FULL) {
                            bChargingNow = true;
                        }
                        EventBus.getDefault().post(new BatteryStatus(level, bChargingNow));

                    }
                } catch (Exception e2) {

                }

                try {
                    ApplicationEx _app = (ApplicationEx) ChargeMonitor.this.context.getApplicationContext();

                    SharedPreferences mPreferences1 = _app.getMonitorPreference();
                    boolean last_charge_of_monitor = mPreferences1.getBoolean("last_charge_of_monitor", true);

                    SharedPreferences mPreferences2 = _app.getMonitorPreference();

                    SharedPreferences.Editor editor = mPreferences2.edit();

                    int scale = 1;

                    // Reduces the raw temperature to at most two digits, e.g. 315 becomes 31 and
                    // 3150 becomes 31; zero and negative values are left as read.
                    int temp = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
                    if (temp > 0) {
                        while (temp > 100) {
                            temp = temp / 10;
                        }
                    }

                    int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);

                    // AC, USB and wireless count as plugged; any other value, including 0 and a
                    // missing extra (-1), goes to the unplugged branch.
                    switch (plugged) {
                        case BatteryManager.BATTERY_PLUGGED_AC:
                        case BatteryManager.BATTERY_PLUGGED_USB:
                        case BatteryManager.BATTERY_PLUGGED_WIRELESS:
                            // Receives the previous plugState, because plugState is set to 0 only
                            // further down this branch.
                            ChargeMonitorManager.getInstance().updateChargeStartTime(plugState);

                            scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
                            // Converts to a percentage with integer division, e.g. level 228 on
                            // scale 255 gives 22800 / 255 = 89. A scale of 0 throws here, and the
                            // outer catch then skips the rest of this broadcast, including
                            // editor.apply.
                            int battery_level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 100) * 100 / scale;
                            SharedPreferences settings =_app.getGlobalSettingPreference();
                            boolean open_charge_monitor = settings.getBoolean("open_charge_monitor", false);

                            int show_charge_monitor = mPreferences1.getInt("show_charge_monitor_frequency_a", 0);

                            // Session data is kept only when the monitor setting is on or
                            // show_charge_monitor_frequency_a is below 2.
                            if (open_charge_monitor || show_charge_monitor < 2) {
                                if (battery_level != 100
                                        || battery_level != mPreferences1.getInt("battery_change_size", 0))
                                    editor.putInt("battery_change_size", battery_level);
                            }

                            // last_charge_of_monitor defaults to true and is set back to true on
                            // every unplugged broadcast, so session-start data is written only on
                            // the first plugged broadcast after unplugging.
                            if (last_charge_of_monitor) {
                                if (open_charge_monitor || show_charge_monitor < 2) {
                                    chargingActive = true;
                                    writeChargeStart(editor, battery_level);
                                }
                                editor.putBoolean("last_charge_of_monitor", false);
                            }

                            // Only a change from unplugged (1) fires ChargeLockTrigger; the
                            // unknown state at startup (-1) and repeated plugged broadcasts do
                            // not.
                            if (plugState == 1)
                                ChargeLockTrigger.getInstance(context).onCharge();

                            plugState = 0;
                            // Mirrors the plug state in the global settings: 1 here, reset to 0 in
                            // the unplugged branch.
                            settings.edit().putInt("lastChargeStatus", 1).apply();

                            if (battery_level == 100) {
                                if (chargingActive) {
                                    if (open_charge_monitor || show_charge_monitor < 2) {
                                        // The default of now makes newgoTime about 0 when the key
                                        // is absent, and a stored 0 from writeChargeStart adds
                                        // nothing. Otherwise the time since the last stamp is
                                        // added: a stamp at 1000000 ms and a return to 100 at
                                        // 1060000 ms add 60000 to exceed_full_time, and the stamp
                                        // moves to now.
                                        long charge_full_time = mPreferences1.getLong("charge_full_time",
                                                System.currentTimeMillis());

                                        long newgoTime = 0;
                                        if (charge_full_time != 0) {
                                            newgoTime = System.currentTimeMillis() - charge_full_time;
                                        }
                                        editor.putLong("exceed_full_time",
                                                mPreferences1.getLong("exceed_full_time", 0) + newgoTime);

                                        editor.putLong("charge_full_time", System.currentTimeMillis());
                                    }

                                    chargingActive = false;
                                }
                                // Tried on every plugged broadcast at 100%; last_sound_time is
                                // stored only when the helper reports that the sound played.
                                if (monitorHelper.playChargeOfFullSound(context)) {
                                    settings.edit()
                                            .putLong("last_sound_time", System.currentTimeMillis()).apply();
                                }
                            } else {
                                chargingActive = true;
                            }
                            break;
                        default:
                            // End-of-session data is recorded only on the change from plugged (0);
                            // repeated unplugged broadcasts and the unknown state skip it.
                            if (plugState == 0) {
                                scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
                                battery_level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 100) * 100 / scale;
                                editor.putLong("end_charge_time", System.currentTimeMillis());
                                editor.putInt("end_battery_size", battery_level);
                                boolean canshow = false;
                                // The monitor is shown only when the home screen is in front and
                                // the screen is not locked; when the screen is locked,
                                // before_charge_battery is set to true instead.
                                if (SystemInfoUtils.isHome(context, SystemInfoUtils.getHomes(context))) {
                                    if (!ScreenStateManager.initInstance(context).isScreenLocked()) {
                                        canshow = true;
                                    }
                                }

                                if (canshow) {
                                    // When showing is allowed, an open monitor is started
                                    // directly; otherwise the helper's authorization path is
                                    // called.
                                    if (monitorHelper.isShowChargeMonitor()) {
                                        if (monitorHelper.isOpenChargeMonitor()) {
                                            monitorHelper.startChargeMonitor(context);
                                        } else {
                                            monitorHelper.isShowChargeMonitorOfAuthorization(context);
                                        }
                                    }
                                } else if (ScreenStateManager.initInstance(ChargeMonitor.this.context).isScreenLocked()) {
                                    editor.putBoolean("before_charge_battery", true);
                                }
                            }
                            // These global resets run on every unplugged broadcast, not only on
                            // the change from plugged.
                            _app
                                    .getGlobalSettingPreference()
                                    .edit()
                                    .putLong("last_sound_time", 0)
                                    .putInt("lastChargeStatus", 0)
                                    .apply();
                            plugState = 1;
                            // Re-arms session-start recording for the next plugged broadcast.
                            editor.putBoolean("last_charge_of_monitor", true);
                            break;
                    }

                    // Commits in one apply all puts made on the editor during this broadcast.
                    editor.apply();
                } catch (Exception e2) {
                }

                handlingEvent = false;
            }
        }
    };
}
