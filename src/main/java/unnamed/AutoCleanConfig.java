/*
 * Holds the app's remotely tuned auto-clean, charge-monitor and ad settings in atomic fields,
 * filled from a JSON string supplied by RemoteConfigManager. getInstance builds the single
 * instance lazily, and its constructor runs parseJsonData. That method parses the string, keeps
 * the JSONObject in params for the per-position ad lookups, and copies each known key into its
 * field through JsonParamReader. It finishes with updateParam, which stores version and
 * server-time markers in GlobalConfigPrefs and may then switch on the charge monitor and auto
 * clean once enough days have passed. Calling parseJsonData again refreshes the fields and
 * replaces params.
 */
package unnamed;

import android.content.Context;

import com.fentedex.powerclean.ApplicationEx;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONObject;

public class AutoCleanConfig {
    /**
     * volatile, so a thread that skips the lock in getInstance still sees a fully constructed
     * object.
     */
    private static volatile AutoCleanConfig instance;

    /**
     * The unlocked null test avoids locking once the instance exists. The second test inside the
     * lock stops two threads that both saw null from building two instances. Only the first call
     * pays for the JSON parse and the preference work in updateParam.
     */
    public static AutoCleanConfig getInstance() {
        if (instance == null) {
            synchronized (AutoCleanConfig.class) {
                if (instance == null)
                    instance = new AutoCleanConfig();
            }
        }
        return instance;
    }

    private static String stayDistanceKey = "unlock_auto_clean_stay_distance";
    private static String skipDistanceKey = "unlock_auto_clean_skip_distance";
    private static String chargeMonitorOpenIntervalKey = "charge_monitor_open_interval";
    private static String chargeMonitorRemainingIntervalKey = "charge_monitor_open_remaining_interval";
    private static String chargeMonitorAllowCloseTimeKey = "charge_monitor_allow_close_time";
    private static String chargeMonitorAdInterTimeKey = "charge_monitor_ad_inter_time";
    private static String adLoadTimeKey = "key_sp_ad_load_time";

    /**
     * Each *Default field is the fallback handed to JsonParamReader when a key is missing or
     * unreadable. Its paired atomic field holds the current value, so other threads can read it
     * without locking.
     */
    private int installDistanceDaysDefault = 3;
    public AtomicInteger installDistanceDays = new AtomicInteger(installDistanceDaysDefault);
    public AtomicBoolean screenOnActive = new AtomicBoolean(false);

    private long screenOffPeriodDefault = 60 * 1000;
    private AtomicLong screenOffPeriod = new AtomicLong(screenOffPeriodDefault);
    private long lastOpenAutoCleanIntervalDefault = 2 * 60 * 60 * 1000;
    private AtomicLong lastOpenAutoCleanInterval = new AtomicLong(lastOpenAutoCleanIntervalDefault);

    private int autoCleanOpenTimeDefault = 4;
    private AtomicInteger autoCleanOpenTime = new AtomicInteger(autoCleanOpenTimeDefault);
    public AtomicBoolean autoCleanDefaultOpen = new AtomicBoolean(false);

    private long unlockStayDistanceDefault = 2000;
    public AtomicLong unlockStayDistance = new AtomicLong(unlockStayDistanceDefault);
    private long unlockSkipDistanceDefault = 4000;
    public AtomicLong unlockSkipDistance = new AtomicLong(unlockSkipDistanceDefault);
    public boolean autoCleanShowCardDefault = true;
    public AtomicBoolean autoCleanShowCard = new AtomicBoolean(autoCleanShowCardDefault);

    /**
     * A negative value makes autoEnableAutoClean return at once; 0 or more is a day count measured
     * from the first server time.
     */
    private int autoOptOpenDaysDefault = -1;
    public AtomicInteger autoOptOpenDays = new AtomicInteger(autoOptOpenDaysDefault);

    private long chargeMonitorOpenIntervalDefault = 30 * 60 * 1000;
    public AtomicLong chargeMonitorOpenInterval = new AtomicLong(chargeMonitorOpenIntervalDefault);

    private long chargeMonitorRemainingIntervalDefault = 5 * 60 * 1000;
    public AtomicLong chargeMonitorRemainingInterval = new AtomicLong(chargeMonitorRemainingIntervalDefault);
    public boolean newChargeOpenDefault = false;
    public AtomicBoolean newChargeOpen = new AtomicBoolean(newChargeOpenDefault);

    /**
     * Filled from the cm_open_days key. As with autoOptOpenDays, a negative value stops
     * autoOpenChargeMonitor before any other check.
     */
    private int chargeMonitorOpenDaysDefault = -1;
    public AtomicInteger chargeMonitorOpenDays = new AtomicInteger(chargeMonitorOpenDaysDefault);

    private long chargeMonitorAllowCloseTimeDefault = 2000;
    public AtomicLong chargeMonitorAllowCloseTime = new AtomicLong(chargeMonitorAllowCloseTimeDefault);
    private long chargeMonitorAdInterTimeDefault = 2 * 60 * 60 * 1000;
    public AtomicLong chargeMonitorAdInterTime = new AtomicLong(chargeMonitorAdInterTimeDefault);

    /**
     * These two fallbacks are never parsed from params; getSmartLockIsAllow and getRefreshADTime
     * pass them straight to RemoteConfigManager on each call.
     */
    private long smartLockAllowShowDefault = 7;
    private long smartLockRefreshAdTimeDefault = 10000;
    private long adLoadTimeDefault = 8500;
    public AtomicLong adLoadTime = new AtomicLong(adLoadTimeDefault);
    public int warningMsgLimitDefault = 2;
    public AtomicInteger warningMsgLimitCount = new AtomicInteger(warningMsgLimitDefault);

    /**
     * Field initializers run before this body, so every Default value is already set when init
     * parses the JSON.
     */
    private AutoCleanConfig() {
        init();
    }

    /**
     * The last successfully parsed remote JSON, or null until a parse succeeds. While it is null,
     * every JsonParamReader lookup on it returns its fallback.
     */
    private JSONObject params;

    private void init() {
        parseJsonData();
    }


    public void parseJsonData() {
        // If the remote string fails to parse, control jumps to the empty catch before params is
        // replaced. params and every field then keep their earlier values, which on the first call
        // are the defaults. JsonParamReader never throws, so one missing or malformed key only
        // falls back for that key.
        try {
            JSONObject params = new JSONObject(RemoteConfigManager.getInstance().getParamString());
            this.params = params;
            long lastScreenOffPeriod = JsonParamReader.getLong(params, "last_screen_off_period", screenOffPeriodDefault);
            screenOffPeriod.set(lastScreenOffPeriod);
            long intervalTime = JsonParamReader.getLong(params, "last_open_auto_clean_interval", lastOpenAutoCleanIntervalDefault);
            lastOpenAutoCleanInterval.set(intervalTime);
            int openTime = JsonParamReader.getInt(params, "auto_clean_open_time", autoCleanOpenTimeDefault);
            autoCleanOpenTime.set(openTime);
            final boolean defaultOpen = JsonParamReader.getBoolean(params, "auto_clean_default_open", false);
            autoCleanDefaultOpen.set(defaultOpen);
            final long unlockStayTime = JsonParamReader.getLong(params, stayDistanceKey, unlockStayDistanceDefault);
            unlockStayDistance.set(unlockStayTime);
            final long unlockSkipTime = JsonParamReader.getLong(params, skipDistanceKey, unlockSkipDistanceDefault);
            unlockSkipDistance.set(unlockSkipTime);

            final long chargeMonitorInterval = JsonParamReader.getLong(params, chargeMonitorOpenIntervalKey, chargeMonitorOpenIntervalDefault);
            chargeMonitorOpenInterval.set(chargeMonitorInterval);

            final long chargeMonitorRemainingInterval = JsonParamReader.getLong(params, chargeMonitorRemainingIntervalKey, chargeMonitorRemainingIntervalDefault);
            this.chargeMonitorRemainingInterval.set(chargeMonitorRemainingInterval);


            final boolean newChargeOpen = JsonParamReader.getBoolean(params, "key_new_charge_open", newChargeOpenDefault);
            this.newChargeOpen.set(newChargeOpen);

            final int installDistanceDays = JsonParamReader.getInt(params, "distance_from_install_days", this.installDistanceDaysDefault);
            this.installDistanceDays.set(installDistanceDays);


            final int warningMsgLimit = JsonParamReader.getInt(params, "warning_msg_limit_count", this.warningMsgLimitDefault);
            this.warningMsgLimitCount.set(warningMsgLimit);


            final int autoOptOpenDays = JsonParamReader.getInt(params, "cm_open_days", chargeMonitorOpenDaysDefault);
            this.chargeMonitorOpenDays.set(autoOptOpenDays);

            final long chargeMonitorAllowCloseTime = JsonParamReader.getLong(params, chargeMonitorAllowCloseTimeKey, chargeMonitorAllowCloseTimeDefault);
            this.chargeMonitorAllowCloseTime.set(chargeMonitorAllowCloseTime);

            final long chargeMonitorAdInterTime = JsonParamReader.getLong(params, chargeMonitorAdInterTimeKey, chargeMonitorAdInterTimeDefault);
            this.chargeMonitorAdInterTime.set(chargeMonitorAdInterTime);

            final int autoOpOpenDays = JsonParamReader.getInt(params, "auto_opt_open_days", this.autoOptOpenDaysDefault);
            this.autoOptOpenDays.set(autoOpOpenDays);

            final boolean autoCleanShowCard = JsonParamReader.getBoolean(params, "key_autoclean_show_card", this.autoCleanShowCardDefault);
            this.autoCleanShowCard.set(autoCleanShowCard);

            final long adLoadTime = JsonParamReader.getLong(params, adLoadTimeKey, adLoadTimeDefault);
            this.adLoadTime.set(adLoadTime);

            // Unlike the other keys, the fallback here is the field's current value, so a missing
            // key keeps the last parsed setting instead of resetting it to false.
            final boolean screenOnActive = JsonParamReader.getBoolean(params, "bool_screen_on_active", this.screenOnActive.get());
            this.screenOnActive.set(screenOnActive);

            // Runs only after all fields are set, because the auto-enable checks read
            // chargeMonitorOpenDays and autoOptOpenDays.
            updateParam(AnalyticsConfig.getLastServerTime());
        } catch (Exception e) {
        }
    }

    /**
     * Tries position_ad_refresh_second, then position_ad_refresh_default, and multiplies by 1000;
     * for example, home_ad_refresh_main = 30 gives 30000. A stored 0 counts as absent, and with
     * neither key present the result is 0.
     */
    public long getRefreshInterval(String position, String second) {
        long ret = JsonParamReader.getLong(params, position + "_ad_refresh_" + second, 0L);
        if (ret == 0L) {
            ret = JsonParamReader.getLong(params, position + "_ad_refresh_default", 0L);
        }
        return ret * 1000L;
    }


    /**
     * The key joins all three arguments as view_key_ADID_defaultID, so defaultID is part of the
     * key, not a fallback. An absent key returns null.
     */
    public String getADID(String view, String key, String defaultID) {
        return JsonParamReader.getString(params, view + "_" + key + "_ADID_" + defaultID, null);
    }

    public long getScreenOffPeriod() {
        return screenOffPeriod.get();
    }

    public long getLastOpenAutoCleanInterval() {
        return lastOpenAutoCleanInterval.get();
    }


    public int getAutoCleanOpenTime() {
        return autoCleanOpenTime.get();
    }


    /**
     * Reads RemoteConfigManager directly rather than params, so the result does not depend on the
     * last parseJsonData call.
     */
    public long getSmartLockIsAllow() {
        return RemoteConfigManager.getInstance().getLong("key_sl_allow_show", smartLockAllowShowDefault);
    }

    public long getRefreshADTime() {
        return RemoteConfigManager.getInstance().getLong("key_sl_refresh_ad_time", smartLockRefreshAdTimeDefault);
    }

    /**
     * In this class, LAST_UPDATE_SERVER_TIME is written only when the stored version is above 0
     * and below 314. A first run stores 314 without it, so both auto-enable checks read 0 and
     * return unless the time was stored earlier. Any exception, such as a ClassCastException from
     * a stored value of another type, silently skips the rest.
     */
    public void updateParam(long lastServerTime) {
        try {
            int lastAppVersion = (Integer) GlobalConfigPrefs.get(ApplicationEx.getInstance().getApplicationContext(), "LAST_APP_VERSION", new Integer(0));
            if (lastAppVersion == 0) {
                GlobalConfigPrefs.put(ApplicationEx.getInstance().getApplicationContext(), "LAST_APP_VERSION", Integer.valueOf(314));
                lastAppVersion = 314;
            }
            // Example: a stored version of 300 records lastServerTime as the update time and
            // raises the version to 314, so this branch runs once per upgrade.
            if (314 > lastAppVersion) {
                GlobalConfigPrefs.put(ApplicationEx.getInstance().getApplicationContext(), "LAST_UPDATE_SERVER_TIME", new Long(lastServerTime));
                GlobalConfigPrefs.put(ApplicationEx.getInstance().getApplicationContext(), "LAST_APP_VERSION", new Integer(314));
            }
            long lastUpdateServerTime = (Long) GlobalConfigPrefs.get(ApplicationEx.getInstance().getApplicationContext(), "LAST_UPDATE_SERVER_TIME", new Long(0));
            long firstServerTime = AnalyticsConfig.getFirstServerTime();
            autoOpenChargeMonitor(ApplicationEx.getInstance().getApplicationContext(), firstServerTime, lastUpdateServerTime, lastServerTime);
            autoEnableAutoClean(ApplicationEx.getInstance().getApplicationContext(), firstServerTime, lastUpdateServerTime, lastServerTime);
        } catch (Exception e) {
        }
    }

    /**
     * Returns early when chargeMonitorOpenDays is negative, when open_charge_monitor is already
     * true, when either server time is not positive, when fewer than the set days have passed
     * since firstServertime, or when one day or less has passed since lastUpdateServerTime.
     * Example with 3 days: first time T, update T+2 days, now T+4 days passes both gaps (4 >= 3, 2
     * > 1), so the monitor is switched on and SERVER_CHARGE_MONITOR is recorded.
     */
    private void autoOpenChargeMonitor(Context context, long firstServertime, long lastUpdateServerTime, long lastServerTime) {
        int i = this.chargeMonitorOpenDays.get();
        if (i < 0) {
            return;
        }
        // The day product starts from 24L, so it is computed in long and does not overflow int.
        // The one-day gap, 24 * 3600 * 1000 = 86,400,000, fits in int.
        if (ApplicationEx.getInstance().getGlobalSettingPreference().getBoolean("open_charge_monitor", false) || lastServerTime <= 0 || lastServerTime - firstServertime < i * 24L * 3600 * 1000 ||
                lastUpdateServerTime <= 0 || lastServerTime - lastUpdateServerTime <= 24 * 3600 * 1000) {
            return;
        }

        if (!MemoryUtil.isOpenChargeMonitor()) {
            SystemInfoUtils.setChargeMonitorValue(true);
            ApplicationEx.getInstance().getGlobalSettingPreference().edit().putBoolean("SERVER_CHARGE_MONITOR", true).apply();
        }

    }


    /**
     * Uses the same gates as autoOpenChargeMonitor, but with autoOptOpenDays and the current
     * auto-clean status. When they pass and MemoryUtil reports it not opened, auto clean is
     * enabled and SERVER_AUTO_CLEAN is recorded.
     */
    private void autoEnableAutoClean(Context context, long firstServertime, long lastUpdateServerTime, long lastServerTime) {
        int i = this.autoOptOpenDays.get();
        if (i < 0) {
            return;
        }
        if (SystemInfoUtils.getAutoCleanStatusValue() || lastServerTime <= 0 || lastServerTime - firstServertime < i * 24L * 3600 * 1000 ||
                lastUpdateServerTime <= 0 || lastServerTime - lastUpdateServerTime <= 24 * 3600 * 1000) {
            return;
        }

        if (!MemoryUtil.isOpenedAutoClean()) {
            SystemInfoUtils.setAutoCleanStatusValue(true);
            ApplicationEx.getInstance().getGlobalSettingPreference().edit().putBoolean("SERVER_AUTO_CLEAN", true).apply();

        }
    }

    /**
     * Tries the position key, then key_ad_back_cover_interval_default, then 2500. -1 marks a miss,
     * so a configured -1 is treated as absent.
     */
    public long getAdBackCoverInterval(String _adPosition) {
        long ret = JsonParamReader.getLong(params, "key_ad_back_cover_interval_" + _adPosition, -1L);
        if (-1 == ret) {
            ret = JsonParamReader.getLong(params, "key_ad_back_cover_interval_default", -1L);
        }
        if (-1 == ret) {
            return 2500;
        }
        return ret;
    }

    /**
     * Same lookup order as getAdBackCoverInterval, with 0 as the last fallback.
     */
    public int getADBackViewType(String _adPosition) {
        int ret = JsonParamReader.getInt(params, "key_ad_back_type_" + _adPosition, -1);
        if (-1 == ret) {
            ret = JsonParamReader.getInt(params, "key_ad_back_type_default", -1);
        }
        if (-1 == ret) {
            return 0;
        }
        return ret;
    }

    /**
     * Read from params on each call; returns 2 when the key is absent or params is null.
     */
    public int getRestartDialogShowTimes() {
        return JsonParamReader.getInt(params, "restart_dialog_show_times", 2);
    }

    public int getRestartDialogClickTimes() {
        return JsonParamReader.getInt(params, "restart_dialog_click_times", 2);
    }
}
