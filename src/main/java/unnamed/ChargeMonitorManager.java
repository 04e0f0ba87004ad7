/*
 * Decides when to show the charge monitor screen or a dialog urging the user to turn it on, opens
 * the matching activity, and plays a full-charge sound or vibration. The methods share state kept
 * in two preference stores reached through ApplicationEx: charge times and battery levels in the
 * monitor store, and user settings and the last charge status in the global store. The dialog
 * check and the launch path judge charging the same way: each percent gained may take five
 * minutes, and more than fifteen minutes at full counts as overcharge. startChargeMonitor clears
 * the start time after an unplugged show, and updateChargeStartTime sets it again.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;

import com.fentedex.powerclean.ApplicationEx;
import com.fentedex.powerclean.activity.ChargeMonitorActivity;
import com.fentedex.powerclean.activity.ChargeMonitorOldActivity;
import com.fentedex.powerclean.activity.ChargeMonitorSettingActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * ChargeMonitorManager - 充电监控管理器
 * <p/>
 * 负责充电监控的展示判断、引导弹窗与充满提示等逻辑。
 */
public class ChargeMonitorManager {
    /**
     * Created lazily; volatile so the double-checked locking in getInstance publishes a fully
     * built object to other threads.
     */
    private static volatile ChargeMonitorManager instance;

    private ChargeMonitorManager() {
    }

    /**
     * Checks once without the lock for the fast path and again inside it, so two threads racing on
     * first use still create only one manager.
     */
    public static ChargeMonitorManager getInstance() {
        if (instance == null) {
            synchronized (ChargeMonitorManager.class) {
                if (instance == null) {
                    instance = new ChargeMonitorManager();
                }
            }
        }
        return instance;
    }

    /**
     * True if charge monitor should be shown
     */
    public boolean isShowChargeMonitor() {
        // Charge duration runs from the start time to now while charging, or to the stored end
        // time after unplugging. It must exceed the user's chosen minimum, and the last show must
        // be older than the configured interval. With the new monitor and the
        // before_charge_battery flag set, the separate before-charge interval applies instead.
        SharedPreferences monitorPref = ApplicationEx.getInstance().getMonitorPreference();
        long startChargeTime = monitorPref.getLong("start_charge_time", System.currentTimeMillis());
        // A missing start time defaults to now, giving a near-zero duration. A stored 0 is what
        // startChargeMonitor writes after an unplugged show, and it suppresses the monitor until
        // updateChargeStartTime sets a new start.
        if (startChargeTime == 0) return false;

        int lastChargeStatus = ApplicationEx.getInstance().getGlobalSettingPreference().getInt("lastChargeStatus", 0);
        boolean isCharging = lastChargeStatus == 1;

        long chargeDuration = isCharging
                ? System.currentTimeMillis() - startChargeTime
                : monitorPref.getLong("end_charge_time", System.currentTimeMillis()) - startChargeTime;

        boolean isBeforeChargeBattery = monitorPref.getBoolean("before_charge_battery", false);

        boolean shouldShowMonitor = false;
        boolean showNewChargeMonitor = ChargeMonitorConfig.getInstance().useNewChargeMonitor.get();

        // The stored setting is mapped through getChargeTime to minutes, then converted to
        // milliseconds, so 30 minutes gives 1,800,000 ms.
        long threshold = ChargeMonitorSettingActivity.getChargeTime(
                ApplicationEx.getInstance().getGlobalSettingPreference().getInt("charge_monitor_time", 0)) * 60L * 1000L;

        if (chargeDuration > threshold) {
            if (showNewChargeMonitor) {
                if (isBeforeChargeBattery) {
                    // A missing show time of 0 makes the elapsed time huge, so the interval never
                    // blocks the first show.
                    long lastShowTime = monitorPref.getLong("show_charge_monitor", 0);
                    long beforeInterval = ChargeMonitorConfig.getInstance().beforeChargeShowInterval.get();
                    shouldShowMonitor = (System.currentTimeMillis() - lastShowTime) > beforeInterval;
                } else {
                    long lastShowTime = monitorPref.getLong("show_charge_monitor", 0);
                    long normalInterval = ChargeMonitorConfig.getInstance().showInterval.get();
                    shouldShowMonitor = (System.currentTimeMillis() - lastShowTime) > normalInterval;
                }
            } else {
                long lastShowTime = monitorPref.getLong("show_charge_monitor", 0);
                long normalInterval = ChargeMonitorConfig.getInstance().showInterval.get();
                shouldShowMonitor = (System.currentTimeMillis() - lastShowTime) > normalInterval;
            }
        }

        // The flag is consumed on every call, shown or not, so the before-charge interval applies
        // to at most one check after it is set.
        if (isBeforeChargeBattery) {
            monitorPref.edit().putBoolean("before_charge_battery", false).apply();
        }

        return shouldShowMonitor;
    }

    /**
     * 检查是否应该显示引导开启充电监控的弹窗
     *
     * @param context 用于弹出 dialog 的 context
     * @return true 表示本次已展示引导弹窗
     */
    public boolean isShowChargeMonitorOfAuthorization(final Context context) {
        // Shows a dialog urging the user to turn on charge monitoring, at most twice and at least
        // two days apart. It does so only if monitoring has never been on and the current or
        // just-finished charge looked slow or overcharged. Returns true once the dialog is
        // scheduled, even if showing it later fails.
        final SharedPreferences monitorPref = ApplicationEx.getInstance().getMonitorPreference();

        boolean isOpenChargeMonitor = ApplicationEx.getInstance().getGlobalSettingPreference().getBoolean("open_charge_monitor", false);
        boolean isHasOpenedMonitor = ApplicationEx.getInstance().getGlobalSettingPreference().getBoolean("has_opened_monitor", false);

        // 如果充电监控已开启或之前开启过，就不再弹出
        if (isOpenChargeMonitor || isHasOpenedMonitor) {
            return false;
        }

        // 判断最后一次展示授权弹窗的时间距当前大于2天，且展示次数小于2次
        long lastShowTime = monitorPref.getLong("show_charge_monitor_time_a", 0);
        int showCount = monitorPref.getInt("show_charge_monitor_frequency_a", 0);

        // 2 * 24 * 3600 * 1000L is 172,800,000 ms; a stored time of 0 always passes this check.
        if ((System.currentTimeMillis() - lastShowTime) <= 2 * 24 * 3600 * 1000L
                || showCount >= 2) {
            return false;
        }

        long startChargeTime = monitorPref.getLong("start_charge_time", System.currentTimeMillis());
        // exceed_full_time holds time already spent at full. When charge_full_time is nonzero, the
        // time since then is added below; its default of now makes that addition near zero when
        // the key is missing.
        long fullChargeTime = monitorPref.getLong("exceed_full_time", 0);
        long chargeFullTime = monitorPref.getLong("charge_full_time", System.currentTimeMillis());

        boolean isBeforeChargeBattery = monitorPref.getBoolean("before_charge_battery", false);

        // 是否正在充电  1：充电；0：没有充电
        int lastChargeStatusInt = ApplicationEx.getInstance().getGlobalSettingPreference().getInt("lastChargeStatus", 0);
        boolean isCharging = lastChargeStatusInt == 1;

        if (chargeFullTime != 0) {
            fullChargeTime += (System.currentTimeMillis() - chargeFullTime);
        }

        // 充电是否过慢
        boolean isChargeOld = false;

        // After unplugging with the before-charge flag set, duration ends at the unplug time. The
        // time counted since unplugging is removed again from the full-charge total, because no
        // charging happened after it.
        if (isBeforeChargeBattery && !isCharging) {
            long endChargeTime = monitorPref.getLong("end_charge_time", System.currentTimeMillis());
            long duration = endChargeTime - startChargeTime;
            fullChargeTime = fullChargeTime - (System.currentTimeMillis() - endChargeTime);
            int unplugBattery = ApplicationEx.getInstance().getMonitorPreference().
                    getInt("start_battery_size", 0);
            // 拿到最新的电量
            int newBattery = ApplicationEx.getInstance().getMonitorPreference().getInt("end_battery_size", 0);
            // A charge that starts and ends at 100% is not judged slow, since no percent was
            // gained.
            if (!(unplugBattery == newBattery && unplugBattery == 100)) {
                long dValue = duration - fullChargeTime;
                if (dValue > 5 * 60 * 1000) {
                    // Each percent gained allows five minutes of non-full charging time. For
                    // example, 10 percent gained over 70 non-full minutes allows 50 minutes, less
                    // than 70, so the charge counts as slow.
                    if ((newBattery - unplugBattery) * 5 * 1000 * 60 < dValue) {
                        isChargeOld = true;
                    }
                }
            }
        } else {
            long duration = System.currentTimeMillis() - startChargeTime;
            int unplugBattery = ApplicationEx.getInstance().getMonitorPreference().
                    getInt("start_battery_size", 0);
            // 拿到最新的电量
            int newBattery = ApplicationEx.getInstance().getMonitorPreference().getInt("battery_change_size", 0);
            // Here duration runs up to now and the latest battery level is used, since charging
            // may still be going on.
            long dValue = duration - fullChargeTime;
            if (dValue > 5 * 60 * 1000) {
                if ((newBattery - unplugBattery) * 5 * 1000 * 60 < dValue) {
                    isChargeOld = true;
                }
            }
        }

        // The slow-charge result is discarded when the device is neither charging nor just
        // unplugged with the flag set.
        if (ApplicationEx.getInstance().getGlobalSettingPreference().getInt("lastChargeStatus", 0) == 0
                && !isBeforeChargeBattery) {
            return false;
        }

        // 0：正常 1：充电过慢 2：过充
        int chargeType = 0;
        // More than 15 minutes at full marks overcharge (type 2), which takes precedence over slow
        // charging (type 1).
        if (fullChargeTime > 15 * 60 * 1000) {
            chargeType = 2;
        } else if (isChargeOld) {
            chargeType = 1;
        }
        if (chargeType == 0) {
            return false;
        }

        // 引导用户开启充电监控
        final EnableChargeMonitorDialog dialog = new EnableChargeMonitorDialog(context, chargeType, false);
        // Copied into a final local so the anonymous listener and runnable can read it.
        final int dialogType = chargeType;
        dialog.setListener(new EnableChargeMonitorDialog.OkListener() {
            @Override
            public void onOk() {
                if (dialogType == 1) {
                    AnalyticsLogger.chargeMonitorDialog("过慢点击启用");
                } else if (dialogType == 2) {
                    AnalyticsLogger.chargeMonitorDialog("过充点击启用");
                }

                // Opens the settings screen with enable set to true; FLAG_ACTIVITY_NEW_TASK lets
                // this start from a non-activity context.
                Intent serviceIntent = new Intent();
                serviceIntent.setClass(context, ChargeMonitorSettingActivity.class);
                serviceIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                serviceIntent.putExtra("enable", true);
                context.startActivity(serviceIntent);
            }
        });
        // Time and count are saved before showing, so a show that throws still uses up one of the
        // two allowed attempts.
        monitorPref.edit().putLong("show_charge_monitor_time_a", System.currentTimeMillis()).apply();
        monitorPref.edit().putInt("show_charge_monitor_frequency_a", showCount + 1).apply();

        // The dialog is shown on the main thread: directly when already there, otherwise posted to
        // a main-looper Handler. In both cases the before-charge flag is cleared just before
        // showing.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            try {
                monitorPref.edit().putBoolean("before_charge_battery", false).apply();
                dialog.show();
                if (chargeType == 1) {
                    AnalyticsLogger.chargeMonitorDialog("过慢展示");
                } else if (chargeType == 2) {
                    AnalyticsLogger.chargeMonitorDialog("过充展示");
                }
            } catch (Exception e) {
                // ignore
            }
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    try {
                        monitorPref.edit().putBoolean("before_charge_battery", false).apply();
                        dialog.show();
                        if (dialogType == 1) {
                            AnalyticsLogger.chargeMonitorDialog("过慢展示");
                        } else if (dialogType == 2) {
                            AnalyticsLogger.chargeMonitorDialog("过充展示");
                        }
                    } catch (Exception e) {
                        // ignore
                    }
                }
            });
        }

        return true;
    }

    /**
     * Start charge monitor activity
     */
    public void startChargeMonitor(Context context) {
        // Saving the show time first starts the interval that isShowChargeMonitor compares
        // against.
        ApplicationEx.getInstance().getMonitorPreference().edit().putLong("show_charge_monitor", System.currentTimeMillis()).apply();
        int lastChargeStatus = ApplicationEx.getInstance().getGlobalSettingPreference().getInt("lastChargeStatus", 0);
        boolean isCharging = lastChargeStatus == 1;
        int battery = ApplicationEx.getInstance().getMonitorPreference().getInt("battery_change_size", 0);

        // With the new monitor and no charging, ChargeMonitorActivity gets only the battery level
        // and style 2. Other cases go through launchChargeActivity, which adds timing data.
        if (ChargeMonitorConfig.getInstance().useNewChargeMonitor.get() && !isCharging) {
            Intent intent = new Intent();
            intent.setClass(context, ChargeMonitorActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("isCharging", isCharging);
            intent.putExtra("charge_percent", battery);
            intent.putExtra("start_type_style", 2);
            context.startActivity(intent);
        } else {
            launchChargeActivity(context, isCharging, battery);
        }

        // Resetting the start time to 0 after an unplugged show makes isShowChargeMonitor return
        // false until updateChargeStartTime records a new start.
        if (!isCharging) {
            ApplicationEx.getInstance().getMonitorPreference().edit().putLong("start_charge_time", 0).apply();
        }
    }

    /**
     * Launch appropriate charge monitor activity with computed parameters.
     */
    private void launchChargeActivity(Context context, boolean isCharging, int battery) {
        // Computes charge duration, time at full and the slow or overcharge state from stored
        // values, then opens the new or old monitor activity with style 1.
        SharedPreferences monitorPref = ApplicationEx.getInstance().getMonitorPreference();
        long startChargeTime = monitorPref.getLong("start_charge_time", System.currentTimeMillis());
        boolean isBeforeChargeBattery = false;

        long duration = System.currentTimeMillis() - startChargeTime;

        long unplugBattery = ApplicationEx.getInstance().getMonitorPreference().getInt("start_battery_size", 0);
        // Gain in percent since charging began: 80 now minus 50 at start gives 30, which allows
        // 150 minutes before the charge counts as slow.
        long newBattery = battery - unplugBattery;

        long fullChargeTime = monitorPref.getLong("exceed_full_time", 0);
        long fullChargeDuration = monitorPref.getLong("charge_full_time", System.currentTimeMillis());

        if (fullChargeDuration != 0) {
            fullChargeTime += (System.currentTimeMillis() - fullChargeDuration);
        }

        long dValue = duration - fullChargeTime;
        boolean isChargeOld = dValue > 5 * 60 * 1000 && (newBattery) * 5 * 1000 * 60 < dValue;

        // Clamped only after the slow check, so a negative value still affects dValue but the
        // activity never receives a negative full time.
        if (fullChargeTime < 0) {
            fullChargeTime = 0;
        }

        // isBeforeChargeBattery is always false on this path, so opening the monitor here clears
        // the flag.
        monitorPref.edit().putBoolean("before_charge_battery", isBeforeChargeBattery).apply();

        Intent intent = new Intent();
        if (ChargeMonitorConfig.getInstance().useNewChargeMonitor.get()) {
            intent.setClass(context, ChargeMonitorActivity.class);
        } else {
            intent.setClass(context, ChargeMonitorOldActivity.class);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("charge_time", duration);
        intent.putExtra("start_time", startChargeTime);
        intent.putExtra("isCharging", isCharging);
        intent.putExtra("full_time", fullChargeTime);

        intent.putExtra("start_type_style", 1);

        // 0：正常 1：充电过慢 2：过充
        if (fullChargeTime > 15 * 60 * 1000) {
            intent.putExtra("charge_type", 2);
        } else if (isChargeOld) {
            intent.putExtra("charge_type", 1);
        } else {
            intent.putExtra("charge_type", 0);
        }

        context.startActivity(intent);
    }

    /**
     * 充满电量提示音/振动
     *
     * @param context Context
     * @return true if a vibration or sound was triggered
     */
    public boolean playChargeOfFullSound(Context context) {
        // Vibrates, plays the chosen tone, or both, when monitoring is on, last_sound_time is more
        // than 30 minutes old and the current time is outside the do-not-disturb window.
        boolean playsound = false;

        SharedPreferences chargeMonitorPreferences = ApplicationEx.getInstance().getGlobalSettingPreference();

        long last_sound_time = chargeMonitorPreferences.getLong("last_sound_time", 0);

        // 30 * 60 * 1000 is 1,800,000 ms; a stored 0 never blocks.
        if ((System.currentTimeMillis() - last_sound_time) <= 30 * 60 * 1000) {
            return false;
        }

        boolean openChargeMonitor = chargeMonitorPreferences.getBoolean("open_charge_monitor", false);

        if (openChargeMonitor) {
            try {

                // The defaults give a do-not-disturb window from 23:00 to 7:00.
                String timeStart = chargeMonitorPreferences.getString("charge_monitor_dnd_start_time", "23:00");
                String timeEnd = chargeMonitorPreferences.getString("charge_monitor_dnd_end_time", "7:00");

                int hourStart = DateTimeUtils.getHourFromString(timeStart, "HH:mm");
                int minuteStart = DateTimeUtils.getMinuteFromString(timeStart, "HH:mm");

                int hourEnd = DateTimeUtils.getHourFromString(timeEnd, "HH:mm");
                int minuteEnd = DateTimeUtils.getMinuteFromString(timeEnd, "HH:mm");

                Date date = new Date(System.currentTimeMillis());
                SimpleDateFormat sdf = (SimpleDateFormat) SimpleDateFormat.getInstance();

                sdf.applyPattern("HH:mm");

                String DateTimeNow = sdf.format(date);

                int hourNow = DateTimeUtils.getHourFromString(DateTimeNow, "HH:mm");
                int minuteNow = DateTimeUtils.getMinuteFromString(DateTimeNow, "HH:mm");

                // 仅在免打扰时段之外提示
                if (hourStart < hourEnd
                        ? (hourNow <= hourStart || hourNow >= hourEnd)
                        : (hourNow <= hourStart && hourNow >= hourEnd)) {
                    // The hour test keeps hours outside the window plus its two boundary hours,
                    // and the minute checks then settle those boundary hours. With the 23:00 to
                    // 7:00 default it keeps hours 7 through 23: 23:10 is blocked, 22:59 plays,
                    // 7:00 is blocked and 7:01 plays. At 3:00 the hour test fails and false is
                    // returned below.
                    if (hourNow == hourStart) {
                        if (minuteNow >= minuteStart) {
                            return false;
                        }
                    } else if (hourNow == hourEnd && minuteNow <= minuteEnd) {
                        return false;
                    }

                    boolean isVibrate = ApplicationEx.getInstance().getGlobalSettingPreference().getBoolean("vibrate_charge_monitor", false);

                    if (isVibrate) {
                        Vibrator vib = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                        // The pattern {0, 1500} with repeat -1 vibrates once for 1.5 seconds with
                        // no initial delay.
                        vib.vibrate(new long[]{0, 1500}, -1);
                        playsound = true;
                    }

                    String selectTone = chargeMonitorPreferences.getString("select_tone", "0");
                    // "0" means no tone was chosen; any other value is parsed as the tone's URI.
                    if (!selectTone.equals("0")) {
                        Uri notificationUri = Uri.parse(selectTone);
                        MediaPlayer mp = new MediaPlayer();
                        // The player releases itself when playback ends, and the catch below
                        // releases it when setup fails.
                        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                try {
                                    if (mp != null) {
                                        mp.release();
                                    }
                                } catch (Exception e) {

                                }
                            }
                        });

                        try {
                            // Plays on the notification stream; prepare() is synchronous, so setup
                            // runs on the calling thread.
                            mp.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
                            mp.setDataSource(context, notificationUri);
                            mp.prepare();
                            mp.start();
                            playsound = true;
                        } catch (Exception e) {
                            mp.release();
                        }
                    }
                    return playsound;
                }
                return false;

            } catch (Exception e) {
                // An error such as an unparsable time string ends the check, but a vibration
                // already triggered is still reported.
                return playsound;
            }
        }
        return playsound;
    }

    /**
     * 是否开启充电监控
     */
    public boolean isOpenChargeMonitor() {
        return ApplicationEx.getInstance().getGlobalSettingPreference().getBoolean("open_charge_monitor", false);
    }

    /**
     * Reads the do-not-disturb auto-start flag that setAutoStartBoolean writes; false when never
     * set.
     */
    public static boolean getAutoStartBoolean() {
        return ApplicationEx.getInstance().getGlobalSettingPreference().getBoolean("open_charge_monitor_dnd_auto_start", false);
    }

    public static void setAutoStartBoolean(boolean b) {
        ApplicationEx.getInstance().getGlobalSettingPreference().edit().putBoolean("open_charge_monitor_dnd_auto_start", b).apply();
    }

    /**
     * Update charge start time based on charge status change
     */
    void updateChargeStartTime(int battery) {
        // A value of 1 restarts the start time at now. Any other value sets it only when it is
        // missing or was cleared to 0, so an existing start is kept.
        if (battery == 1) {
            ApplicationEx.getInstance().getMonitorPreference().edit().putLong("start_charge_time",
                    System.currentTimeMillis()).apply();
        } else {
            long currentChargeTime = ApplicationEx.getInstance().getMonitorPreference().getLong("start_charge_time", 0);
            if (currentChargeTime <= 0) {
                ApplicationEx.getInstance().getMonitorPreference().edit().putLong("start_charge_time",
                        System.currentTimeMillis()).apply();
            }
        }
    }
}
