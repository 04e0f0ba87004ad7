/*
 * Sends app usage and settings events to two analytics services, Flurry and Umeng, through static
 * helpers that wrap each report in a Flurry session. `init` configures the services and should run
 * before any logging. The `logEvent` overloads are the single path to both SDKs: when a Flurry
 * session is active they send at once; otherwise they retry one time after 500 ms on a Handler.
 * Most other methods follow one pattern: start a session, build a string map from their arguments,
 * pass it to a `logEvent` overload, then end the session.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import com.flurry.android.FlurryAgent;
import com.fentedex.powerclean.ApplicationEx;
import com.fentedex.powerclean.service.accessibility.PowerAccessibilityService;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * All members are static and keep no fields. The state they share is the Flurry session, the
 * application singleton returned by `ApplicationEx.getInstance()`, and its global settings
 * preference.
 */
public class AnalyticsLogger {

    /**
     * Builds the Flurry agent with the supplied key and its log output off, and turns off Umeng's
     * own logging. Call it once before any event method, since every `logEvent` overload goes
     * straight to both SDKs.
     */
    public static void init(Context context) {
        new FlurryAgent.Builder()
                .withLogEnabled(false)
                .build(context, "YOUR_FLURRY_API_KEY");

        UMConfigure.setLogEnabled(false);
    }

    /**
     * Starts a Flurry session for the given context. Helper methods pass the application context
     * so that session start and end use the same object.
     */
    public static void onStartSession(Context context) {
        FlurryAgent.onStartSession(context);
    }

    /**
     * Sends the event with its parameters to Flurry and to Umeng. If no Flurry session is active,
     * it does not queue or check again: it makes one delayed attempt after 500 ms and sends to
     * both services then, whatever the session state is at that time.
     */
    public static void logEvent(final String eventId, final Map<String, String> eventParams) {
        if (FlurryAgent.isSessionActive()) {
            FlurryAgent.logEvent(eventId, eventParams);
            MobclickAgent.onEvent(ApplicationEx.getInstance(), eventId, eventParams);
        } else {
            // `new Handler()` binds to the calling thread's Looper. On a thread without a Looper
            // this throws before anything is logged, so callers should be on the main thread or
            // another looper thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    FlurryAgent.logEvent(eventId, eventParams);
                    MobclickAgent.onEvent(ApplicationEx.getInstance(), eventId, eventParams);
                }
            }, 500);
        }
    }

    /**
     * Resolves to the `(String, String)` overload with the id as both arguments, so the event is
     * sent to both services without parameters.
     */
    public static void logEvent(String eventId) {
        logEvent(eventId, eventId);
    }

    /**
     * Sends only the bare event id to both services, with the same active-session check and single
     * 500 ms retry as the map overload.
     */
    public static void logEvent(boolean resultSuccess, String eventId) {
        if (FlurryAgent.isSessionActive()) {
            FlurryAgent.logEvent(eventId);
            MobclickAgent.onEvent(ApplicationEx.getInstance(), eventId);
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    FlurryAgent.logEvent(eventId);
                    MobclickAgent.onEvent(ApplicationEx.getInstance(), eventId);
                }
            }, 500);
        }
    }

    /**
     * Sends the bare event id, without parameters, to both services. It uses the same
     * immediate-or-delayed path as the other overloads.
     */
    public static void logEvent(String eventId, String info) {
        if (FlurryAgent.isSessionActive()) {
            FlurryAgent.logEvent(eventId);
            MobclickAgent.onEvent(ApplicationEx.getInstance(), eventId);
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    FlurryAgent.logEvent(eventId);
                    MobclickAgent.onEvent(ApplicationEx.getInstance(), eventId);
                }
            }, 500);
        }
    }

    /**
     * Delegates to the three-argument overload with the id as `info`, so the `timed` flag reaches
     * Flurry unchanged.
     */
    public static void logEvent(String eventId, boolean timed) {
        logEvent(eventId, eventId, timed);
    }

    /**
     * Only Flurry gets the `timed` flag. A timed Flurry event stays open until `endTimedEvent` is
     * called with the same id, while Umeng always records a plain one-off event.
     */
    public static void logEvent(String eventId, String info, boolean timed) {
        if (FlurryAgent.isSessionActive()) {
            FlurryAgent.logEvent(eventId, timed);
            MobclickAgent.onEvent(ApplicationEx.getInstance(), eventId);
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    FlurryAgent.logEvent(eventId, timed);
                    MobclickAgent.onEvent(ApplicationEx.getInstance(), eventId);
                }
            }, 500);
        }
    }

    /**
     * Passes the map and the timed flag to Flurry and only the map to Umeng. In the delayed branch
     * Umeng is called before Flurry, the reverse of the immediate branch. Keep this in mind if one
     * SDK call can throw and stop the other.
     */
    public static void logEvent(final String eventId, final Map<String, String> eventParams, final boolean timed) {
        if (FlurryAgent.isSessionActive()) {
            FlurryAgent.logEvent(eventId, eventParams, timed);
            MobclickAgent.onEvent(ApplicationEx.getInstance(), eventId, eventParams);
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    MobclickAgent.onEvent(ApplicationEx.getInstance(), eventId, eventParams);
                    FlurryAgent.logEvent(eventId, eventParams, timed);
                }
            }, 500);
        }
    }

    /**
     * Ends the Flurry session begun by `onStartSession`. Callers pair the two around each report.
     */
    public static void onEndSession(Context context) {
        FlurryAgent.onEndSession(context);
    }

    /**
     * Closes a Flurry timed event opened through a `timed` `logEvent` overload. Umeng is not told
     * about it.
     */
    public static void endTimedEvent(String eventId) {
        FlurryAgent.endTimedEvent(eventId);
    }

    /**
     * Sends an error with its message and throwable to Flurry only.
     */
    public static void onError(String errorId, String message, Throwable throwable) {
        FlurryAgent.onError(errorId, message, throwable);
    }

    /**
     * Records a widget click with the click `type` under the key "Event". Like the next helpers,
     * it wraps session start, logging and session end in a try that swallows every exception, so
     * an analytics failure never reaches the caller.
     */
    public static void widgetClick(Context context, String widgetName, String type) {
        try {
            onStartSession(context.getApplicationContext());
            Map<String, String> params = new HashMap<>();
            params.put("Event", type);
            logEvent("点击Widget", params);
            // This runs right after `logEvent` returns. If that call took the delayed branch, its
            // runnable fires 500 ms later, after this session end has already been made.
            onEndSession(context.getApplicationContext());
        } catch (Exception e) {
        }
    }

    /**
     * Puts one pair into the map, `paramName` to `paramValue`, and logs it under a fixed event
     * name.
     */
    public static void autoGetPermissionFlurry(Context context, String eventName, String paramName, String source, String paramValue) {
        try {
            onStartSession(context.getApplicationContext());
            Map<String, String> params = new HashMap<>();
            params.put(paramName, paramValue);
            logEvent("自动授权", params);
            onEndSession(context.getApplicationContext());
        } catch (Exception e) {
        }
    }

    /**
     * Reports whether notification-listener access is granted as "Y" or "N" under the caller's
     * key. `NotificationListenerChecker` decides the value at the moment of the call.
     */
    public static void notifitionSettingFlurry(Context context, String eventName, String paramName) {
        try {
            onStartSession(context.getApplicationContext());
            Map<String, String> params = new HashMap<>();
            if (NotificationListenerChecker.isEnabled(context)) {
                params.put(paramName, "Y");
            } else {
                params.put(paramName, "N");
            }
            logEvent("授权成功率统计", params);
            onEndSession(context.getApplicationContext());
        } catch (Exception e) {
        }
    }

    /**
     * Reports accessibility-service status as "Y" or "N" under the same fixed event name as the
     * notification check. When the service is on, it also stores true under "accessibility" in the
     * global preferences. It never writes false, so a flag once set stays set here.
     */
    public static void accessibilityFlurry(Context context, String eventName, String paramName) {
        try {
            onStartSession(context.getApplicationContext());
            Map<String, String> params = new HashMap<>();
            if (PowerAccessibilityService.isEnabled(context)) {
                params.put(paramName, "Y");
                // `apply()` saves the preference asynchronously, so the value may not be on disk
                // yet when this method returns.
                ApplicationEx.getInstance().getGlobalSettingPreference().edit().putBoolean("accessibility", true).apply();
            } else {
                params.put(paramName, "N");
            }
            logEvent("授权成功率统计", params);
            onEndSession(context.getApplicationContext());
        } catch (Exception e) {
        }
    }

    /**
     * Reports usage-stats permission with the literals 是 and 否 rather than the "Y"/"N" used by its
     * two sibling methods, so the values on the dashboard differ between them.
     */
    public static void usageStatsFlurry(Context context, String eventName, String paramName) {
        try {
            onStartSession(context.getApplicationContext());
            Map<String, String> params = new HashMap<>();
            if (AppLockSettings.isUsageStatsPermissionGranted(context)) {
                params.put(paramName, "是");
            } else {
                params.put(paramName, "否");
            }
            logEvent("授权成功率统计", params);
            onEndSession(context.getApplicationContext());
        } catch (Exception e) {
        }
    }

    /**
     * Maps `type` to a parameter key: 0 storage, 1 memory, 2 temperature, 3 battery temperature, 4
     * app language, 5 font size and 6 navigation bar. The raw `data` string is logged under that
     * key.
     */
    public static void countRateFlurry(Context context, int type, String data) {
        try {
            onStartSession(context.getApplicationContext());
            Map<String, String> params = new HashMap<>();
            String paramName = null;
            if (type == 0) {
                paramName = "Storage occupancy";
            } else if (1 == type) {
                paramName = "Memory occupancy";
            } else if (2 == type) {
                paramName = "Temperature";
            } else if (3 == type) {
                paramName = "Battery temperature";
            } else if (4 == type) {
                paramName = "App Language";
            } else if (5 == type) {
                paramName = "Font size";
            } else if (6 == type) {
                paramName = "Has NavBar";
                // Only type 6 rewrites its value: data equal to the literal 是 becomes "Y" and
                // anything else becomes "N". A null `data` throws here and the catch block drops
                // the event.
                data = data.equals("是") ? "Y" : "N";
            }
            // A `type` outside 0–6 leaves `paramName` null. `HashMap` accepts a null key, so the
            // value is still sent under a null key.
            params.put(paramName, data);
            logEvent("首页数值统计", params);
            onEndSession(context.getApplicationContext());
        } catch (Exception e) {
        }
    }

    /**
     * Type 0 picks the "shown" event name and type 1 the "clicked" one; the function name is sent
     * under "Function". Any other type leaves the event name null and it is passed on as-is.
     */
    public static void countMainPagePromptFlurry(Context context, int type, String functionName) {
        try {
            onStartSession(context.getApplicationContext());
            Map<String, String> params = new HashMap<>();
            String eventName = null;
            if (type == 0) {
                eventName = "首页引导展示";
            } else if (1 == type) {
                eventName = "首页引导点击";
            }
            params.put("Function", functionName);
            logEvent(eventName, params);
            onEndSession(context.getApplicationContext());
        } catch (Exception e) {
        }
    }

    /**
     * The "lion_language" preference holds a language the user chose, with "DEFAULT" meaning
     * follow the system. In that case the default locale's language code, for example "en", is
     * reported instead. Both branches go through `countRateFlurry` type 4.
     */
    public static void sendAPPLanguage() {
        try {
            String language = ApplicationEx.getInstance().getGlobalSettingPreference().getString("lion_language", "DEFAULT");
            if (language.equals("DEFAULT")) {
                String mLanguage = Locale.getDefault().getLanguage();
                AnalyticsLogger.countRateFlurry(ApplicationEx.getInstance().getApplicationContext(), 4, mLanguage);
            } else {
                AnalyticsLogger.countRateFlurry(ApplicationEx.getInstance().getApplicationContext(), 4, language);
            }


        } catch (Exception e) {
        }
    }

    /**
     * Type 0 sends "Settings", type 1 sends "Charging page", and any other type sends an empty
     * string. Unlike the helpers above, this method has no try block, so exceptions reach the
     * caller.
     */
    public static void closeSmartLockEvent(Context context, int type) {
        onStartSession(context.getApplicationContext());
        Map<String, String> params = new HashMap<>();
        String position = "";
        if (type == 0) {
            position = "Settings";
        } else if (1 == type) {
            position = "Charging page";
        }
        params.put("Close position", position);
        logEvent("关闭Smart Lock开关", params);
        onEndSession(context.getApplicationContext());
    }

    /**
     * Reads the system-wide font scale through reflection on the hidden `ActivityManagerNative`
     * class. Any failure along the way, such as a missing class, a missing method or a denied
     * access, returns -1, so callers must treat a negative value as unknown.
     */
    public static float getSystemFontScale() {
        float fontScale = -1;
        Configuration config = new Configuration();
        try {
            Class<?> cls = Class.forName("android.app.ActivityManagerNative");
            // `getDefault` is static, so the receiver passed to `invoke` is ignored. The call
            // returns the activity manager proxy whose `getConfiguration` is called next.
            Object obj = cls.getMethod("getDefault").invoke(cls);
            // `updateFrom` copies the fields of the fetched configuration into the local blank
            // one, and `fontScale` is then read from that copy.
            config.updateFrom((Configuration) obj.getClass().getMethod("getConfiguration").invoke(obj));
            fontScale = config.fontScale;
        } catch (Exception e) {
        }
        return fontScale;
    }

    /**
     * Logs what was cleaned and how. `select` true means the photos went to the photo trash, and
     * false means they were deleted directly. Both keys are always present.
     */
    public static void photoClearEvent(Context context, boolean select, String eventId, String content) {
        onStartSession(context.getApplicationContext());
        Map<String, String> params = new HashMap<>();
        if (select) {
            params.put("Cleaning content", content);
            params.put("Cleaning method", "Into photo trash");
        } else {
            params.put("Cleaning content", content);
            params.put("Cleaning method", "Direct delete");
        }
        logEvent("图片清理", params);
        onEndSession(context.getApplicationContext());
    }

    /**
     * Measures how long it has been since the stored quick-charge ad click time and reports that
     * gap as a bucket.
     */
    public static void recordUnlockCheckAd(Context context) {
        AnalyticsLogger.onStartSession(context.getApplicationContext());
        Map<String, String> m = new HashMap<>();
        long mOldTime = ApplicationEx.getInstance().getGlobalSettingPreference().getLong("click_quickcharge_ad_time", 0);
        long mNewTime = System.currentTimeMillis();
        if (mOldTime > 0) {
            // The division is done on longs before rounding, so partial minutes are dropped. For
            // example, 150000 ms gives 2, which falls in the "Less than 3 minutes" bucket. A
            // negative gap, when the clock is earlier than the stored time, lands in the first
            // bucket.
            int minute = Math.round((mNewTime - mOldTime) / 60000);
            if (minute < 1) {
                m.put("Popup time interval", "Less than 1 minutes");
            } else if (minute >= 1 && minute < 2) {
                m.put("Popup time interval", "Less than 2 minutes");
            } else if (minute >= 2 && minute < 3) {
                m.put("Popup time interval", "Less than 3 minutes");
            } else if (minute >= 3 && minute < 60) {
                m.put("Popup time interval", "Less than 1 hours");
            } else {
                m.put("Popup time interval", "Not less than 1 hours");
            }
        }
        // When no click time is stored (0), the map stays empty and the event is logged without an
        // interval.
        AnalyticsLogger.logEvent("解锁弹出充电界面广告", m);
        AnalyticsLogger.onEndSession(context.getApplicationContext());
    }

    public static void setAutoCleanOnOffEvent(String eventId, String position) {
        onStartSession(ApplicationEx.getInstance().getApplicationContext());
        Map<String, String> params = new HashMap<>();
        params.put("位置", position);
        logEvent(eventId, params);
        onEndSession(ApplicationEx.getInstance().getApplicationContext());
    }

    /**
     * Codes 1–5 map to picture, video, voice, audio and document items. Every other value,
     * including 0 and negatives, is reported as the cache item. All of them use the key "Popup
     * time interval".
     */
    public static void clickWhatsAppCleanList(Context context, int where) {
        onStartSession(context.getApplicationContext());
        Map<String, String> params = new HashMap<>();
        if (where == 1) {
            params.put("Popup time interval", "ClickPicItem");
        } else if (where == 2) {
            params.put("Popup time interval", "ClickVideoItem");
        } else if (where == 3) {
            params.put("Popup time interval", "ClickVoiceItem");
        } else if (where == 4) {
            params.put("Popup time interval", "ClickAudioItem");
        } else if (where == 5) {
            params.put("Popup time interval", "ClickDocItem");
        } else {
            params.put("Popup time interval", "ClickCacheItem");
        }
        logEvent("WhatsAppCleanListShow", params);
        onEndSession(context.getApplicationContext());
    }

    /**
     * Sends the cleaned size under one of two keys: the first-clean key when `count` is 0, and the
     * other key otherwise. Each event therefore carries exactly one of them.
     */
    public static void JunkCleanClearSize(Context context, int count, String size) {
        onStartSession(context.getApplicationContext());
        Map<String, String> params = new HashMap<>();
        if (count == 0) {
            params.put("First Clean GB", size);

        } else {
            params.put("Not First Clean GB", size);
        }
        logEvent("Junk Clean统计", params);
        onEndSession(context.getApplicationContext());
    }

    /**
     * Type 0 reports "show". Every other type reports "click".
     */
    public static void WhatsAppFloatingLayer(Context context, int type) {
        onStartSession(context.getApplicationContext());
        Map<String, String> params = new HashMap<>();
        if (type == 0) {
            params.put("status", "show");
        } else {
            params.put("status", "click");
        }
        logEvent("WhatsAppDialog", params);
        onEndSession(context.getApplicationContext());
    }

    /**
     * Only when `count` is 0 does `isGet` matter, giving "Y" or "N". For any other count the
     * result is "Unrecognized", whatever `isGet` holds.
     */
    public static void isGetShuortCut(Context context, int count, boolean isGet) {
        onStartSession(context.getApplicationContext());
        Map<String, String> params = new HashMap<>();
        if (count == 0) {
            params.put("Shortcut is Exist", isGet ? "Y" : "N");

        } else {
            params.put("Shortcut is Exist", "Unrecognized");
        }
        logEvent("Shortcut判断", params);
        onEndSession(context.getApplicationContext());
    }

    /**
     * `time` 0 means the ad loaded. The value then is the whole seconds elapsed since
     * `startLoadTime`, so a start 3500 ms ago gives "3". Any other `time` sends a fixed timeout
     * string.
     */
    public static void countSplashAdLoadTime(int time, long startLoadTime) {
        AnalyticsLogger.onStartSession(ApplicationEx.getInstance().getApplicationContext());
        Map<String, String> m = new HashMap<>();
        if (time == 0) {
            m.put("请求时间", String.valueOf((System.currentTimeMillis() - startLoadTime) / 1000));
        } else {
            m.put("请求时间", "超时");
        }
        AnalyticsLogger.logEvent("启动页广告展示", m);
        AnalyticsLogger.onEndSession(ApplicationEx.getInstance().getApplicationContext());
    }

    /**
     * Uses the same elapsed-seconds rule as `countSplashAdLoadTime`, but a boolean chooses between
     * the elapsed value and the timeout string.
     */
    public static void autoBoostAdLoadTime(boolean isShow, long time) {
        AnalyticsLogger.onStartSession(ApplicationEx.getInstance().getApplicationContext());
        Map<String, String> m = new HashMap<>();
        if (isShow) {
            m.put("请求时间", String.valueOf((System.currentTimeMillis() - time) / 1000));
        } else {
            m.put("请求时间", "超时");
        }
        AnalyticsLogger.logEvent("AutoOptimize-广告请求", m);
        AnalyticsLogger.onEndSession(ApplicationEx.getInstance().getApplicationContext());
    }

    public static void autoBoostClickType(String type) {
        AnalyticsLogger.onStartSession(ApplicationEx.getInstance().getApplicationContext());
        Map<String, String> m = new HashMap<>();
        m.put("类型", type);
        AnalyticsLogger.logEvent("AutoOptimize-点击", m);
        AnalyticsLogger.onEndSession(ApplicationEx.getInstance().getApplicationContext());
    }

    /**
     * Sends the show count, a source label and the current hour. A `source` outside 0–2 adds no
     * source key at all.
     */
    public static void autoBoostShowTimes(int times, int source) {
        AnalyticsLogger.onStartSession(ApplicationEx.getInstance().getApplicationContext());
        Map<String, String> m = new HashMap<>();
        m.put("次数", "" + times);

        if (source == 1) {
            m.put("来源", "按Home键");
        } else if (source == 0) {
            m.put("来源", "解锁屏幕");
        } else if (source == 2) {
            m.put("来源", "引导页初次打开");
        }
        // The hour comes from the default time zone as 0–23. For example, 14:05 local time gives
        // "14".
        m.put("时间", String.valueOf(Calendar.getInstance().get(Calendar.HOUR_OF_DAY)));
        AnalyticsLogger.logEvent("AutoOptimize-展示", m);
        AnalyticsLogger.onEndSession(ApplicationEx.getInstance().getApplicationContext());
    }

    /**
     * Status 0 and 1 map to their own labels, and any other value maps to the third label. Unlike
     * its neighbours, this method opens no session, so whether it sends at once or after 500 ms
     * depends on a session opened elsewhere.
     */
    public static void chargeMonitorShowEvent(int batteryHealth) {
        Map<String, String> m = new HashMap<>();
        String status = "";
        if (batteryHealth == 0) {
            status = "良好";
        } else if (batteryHealth == 1) {
            status = "过慢";
        } else {
            status = "过充";
        }
        m.put("状态", status);
        m.put("时间", String.valueOf(Calendar.getInstance().get(Calendar.HOUR_OF_DAY)));
        AnalyticsLogger.logEvent("Charge Monitor-展示", m);
    }

    /**
     * The caller builds the settings map, and this method sends it unchanged inside its own
     * session.
     */
    public static void setChargeMonitorSettingEvent(Map<String, String> m) {
        AnalyticsLogger.onStartSession(ApplicationEx.getInstance().getApplicationContext());
        AnalyticsLogger.logEvent("Charge Monitor-设置项", m);
        AnalyticsLogger.onEndSession(ApplicationEx.getInstance().getApplicationContext());
    }

    /**
     * Sends one dialog action string under a fixed key.
     */
    public static void chargeMonitorDialog(String action) {
        AnalyticsLogger.onStartSession(ApplicationEx.getInstance().getApplicationContext());
        Map<String, String> m = new HashMap<>();
        m.put("动作", action);
        AnalyticsLogger.logEvent("Charge Monitor带量对话框", m);
        AnalyticsLogger.onEndSession(ApplicationEx.getInstance().getApplicationContext());
    }

    /**
     * The "show" action logs the shown event with only the function. The "click" action also adds
     * the button name and logs the click event. Any other action logs nothing, but the session is
     * still opened and closed.
     */
    public static void setGuideEvent(String func, String buttonName, String action) {
        AnalyticsLogger.onStartSession(ApplicationEx.getInstance().getApplicationContext());
        Map<String, String> m = new HashMap<>();
        m.put("功能", func);
        // A null `action` throws here, and no try block catches it, so the caller receives the
        // exception after the session has started.
        if (action.equals("show")) {
            AnalyticsLogger.logEvent("启动页引导展示", m);
        } else if (action.equals("click")) {

            m.put("点击按钮", buttonName);
            AnalyticsLogger.logEvent("启动页引导点击", m);

        }
        AnalyticsLogger.onEndSession(ApplicationEx.getInstance().getApplicationContext());
    }

    public static void setNotificationCleanAnimation(String action) {
        AnalyticsLogger.onStartSession(ApplicationEx.getInstance().getApplicationContext());
        Map<String, String> m = new HashMap<>();
        m.put("动作", action);
        AnalyticsLogger.logEvent("通知清理介绍动画", m);
        AnalyticsLogger.onEndSession(ApplicationEx.getInstance().getApplicationContext());
    }

    /**
     * Maps the boolean to one of two fixed labels for whether an ad was shown.
     */
    public static void ShortCutIsShowAD(boolean isShow) {
        AnalyticsLogger.onStartSession(ApplicationEx.getInstance().getApplicationContext());
        Map<String, String> m = new HashMap<>();
        m.put("广告展示", isShow ? "已展示" : "未展示");
        AnalyticsLogger.logEvent("Shortcut-结果页展示", m);
        AnalyticsLogger.onEndSession(ApplicationEx.getInstance().getApplicationContext());
    }

    //PowerBoost应用数
    public static void PowerBoostApp(int all, int count) {
        // Sends both counts as decimal strings, for example 12 and 5 as "12" and "5".
        AnalyticsLogger.onStartSession(ApplicationEx.getInstance().getApplicationContext());
        Map<String, String> m = new HashMap<>();
        m.put("应用总数", "" + all);
        m.put("默认勾选应用数", "" + count);
        AnalyticsLogger.logEvent("PowerBoost应用数", m);
        AnalyticsLogger.onEndSession(ApplicationEx.getInstance().getApplicationContext());
    }

    /**
     * Maps the referrer code 0–6 to a fixed label and anything else to "UNKNOWN".
     * `openAppLockType` repeats this table, so the two must be changed together.
     */
    public static void openAppLockGuid(int from) {
        AnalyticsLogger.onStartSession(ApplicationEx.getInstance().getApplicationContext());
        Map<String, String> m = new HashMap<>();
        if (from == 0) {
            m.put("Referrer", "MAIN_PAGE");
        } else if (from == 1) {
            m.put("Referrer", "SPLASH");
        } else if (from == 2) {
            m.put("Referrer", "ADVANCED");
        } else if (from == 3) {
            m.put("Referrer", "APP_MANAGER");
        } else if (from == 4) {
            m.put("Referrer", "CLEAN_RESULT");
        } else if (from == 5) {
            m.put("Referrer", "NOTIFICATION");
        } else if (from == 6) {
            m.put("Referrer", "MAIN_PAGE_TOP");
        } else {
            m.put("Referrer", "UNKNOWN");
        }
        AnalyticsLogger.logEvent("AppLock引导页", m);
        AnalyticsLogger.onEndSession(ApplicationEx.getInstance().getApplicationContext());
    }

    /**
     * Uses the same referrer table as `openAppLockGuid` and adds the number of locked apps as a
     * decimal string.
     */
    public static void openAppLockType(int from, int count) {
        AnalyticsLogger.onStartSession(ApplicationEx.getInstance().getApplicationContext());
        Map<String, String> m = new HashMap<>();
        if (from == 0) {
            m.put("Referrer", "MAIN_PAGE");
        } else if (from == 1) {
            m.put("Referrer", "SPLASH");
        } else if (from == 2) {
            m.put("Referrer", "ADVANCED");
        } else if (from == 3) {
            m.put("Referrer", "APP_MANAGER");
        } else if (from == 4) {
            m.put("Referrer", "CLEAN_RESULT");
        } else if (from == 5) {
            m.put("Referrer", "NOTIFICATION");
        } else if (from == 6) {
            m.put("Referrer", "MAIN_PAGE_TOP");
        } else {
            m.put("Referrer", "UNKNOWN");
        }
        m.put("锁定应用数", String.valueOf(count));
        AnalyticsLogger.logEvent("开启AppLock", m);
        AnalyticsLogger.onEndSession(ApplicationEx.getInstance().getApplicationContext());
    }

    /**
     * The caller supplies the event name itself, and the function string is sent under a fixed
     * key.
     */
    public static void mainPageNewGuide(String key, String function) {
        AnalyticsLogger.onStartSession(ApplicationEx.getInstance().getApplicationContext());
        Map<String, String> m = new HashMap<>();
        m.put("功能", function);
        AnalyticsLogger.logEvent(key, m);
        AnalyticsLogger.onEndSession(ApplicationEx.getInstance().getApplicationContext());
    }

    /**
     * Sends a caller-built map under a fixed event name. The map is passed on as-is.
     */
    public static void doJunckClean(Map<String, String> m) {
        AnalyticsLogger.onStartSession(ApplicationEx.getInstance().getApplicationContext());
        AnalyticsLogger.logEvent("执行垃圾清理", m);
        AnalyticsLogger.onEndSession(ApplicationEx.getInstance().getApplicationContext());
    }

    /**
     * Buckets the time since `time` with inclusive upper bounds. For example, 45000 ms is over 30
     * s but at most 60 s, which gives "<=1min". Exactly 30000 gives "<=30s", and a negative gap
     * also lands in "<=30s".
     */
    public static void fristUesTime(long time) {
        String during = "";
        long lostTime = System.currentTimeMillis() - time;
        if (lostTime <= 30 * 1000) {
            during = "<=30s";
        } else if (lostTime <= 60 * 1000) {
            during = "<=1min";
        } else if (lostTime <= 5 * 60 * 1000) {
            during = "<=5min";
        } else if (lostTime <= 10 * 60 * 1000) {
            during = "<=10min";
        } else if (lostTime <= 20 * 60 * 1000) {
            during = "<=20min";
        } else if (lostTime <= 30 * 60 * 1000) {
            during = "<=30min";
        } else {
            during = ">30min";
        }
        AnalyticsLogger.onStartSession(ApplicationEx.getInstance().getApplicationContext());
        Map<String, String> m = new HashMap<>();
        m.put("during", during);
        AnalyticsLogger.logEvent("新用户首次使用时长", m);
        AnalyticsLogger.onEndSession(ApplicationEx.getInstance().getApplicationContext());
    }

    /**
     * Sends the caller's click label under "Click".
     */
    public static void virusDatabaseUpdateReminder(String click) {
        AnalyticsLogger.onStartSession(ApplicationEx.getInstance().getApplicationContext());
        Map<String, String> m = new HashMap<>();
        m.put("Click", click);
        AnalyticsLogger.logEvent("杀毒更新提醒对话框 - 点击", m);
        AnalyticsLogger.onEndSession(ApplicationEx.getInstance().getApplicationContext());
    }

    /**
     * Codes -1 to 3 map to Cancel, 1, 3, 5 and Never. Any other code keeps the "on null" default.
     */
    public static void virusDatabaseUpdateReminderFrequency(int type) {
        String frequency = "on null";
        switch (type) {
            case -1:
                frequency = "Cancel";
                break;
            case 0:
                frequency = "1";
                break;
            case 1:
                frequency = "3";
                break;
            case 2:
                frequency = "5";
                break;
            case 3:
                frequency = "Never";
                break;
        }
        AnalyticsLogger.onStartSession(ApplicationEx.getInstance().getApplicationContext());
        Map<String, String> m = new HashMap<>();
        m.put("Frenquency", frequency);
        AnalyticsLogger.logEvent("杀毒频率设置对话框", m);
        AnalyticsLogger.onEndSession(ApplicationEx.getInstance().getApplicationContext());
    }

    /**
     * Sends the count of wrong attempts as a decimal string under "error_times".
     */
    public static void appLockWrongTimes(int count) {
        AnalyticsLogger.onStartSession(ApplicationEx.getInstance().getApplicationContext());
        Map<String, String> m = new HashMap<>();
        m.put("error_times", "" + count);
        AnalyticsLogger.logEvent("AppLock密码错误", m);
        AnalyticsLogger.onEndSession(ApplicationEx.getInstance().getApplicationContext());
    }
    /**
     * Code 0 sends "Y" and code 1 sends "N". Any other value logs the event with an empty map.
     */
    public static void sendVipDialogClick(int click) {
        AnalyticsLogger.onStartSession(ApplicationEx.getInstance().getApplicationContext());
        Map<String, String> m = new HashMap<>();
        Bundle b = new Bundle();
        switch (click) {
            case 0:
                m.put("button", "Y");
                b.putString("button", "Y");
                break;
            case 1:
                m.put("button", "N");
                b.putString("button", "N");
                break;
            default:
                break;
        }

        AnalyticsLogger.logEvent("VIP引导对话框-点击", m);
        AnalyticsLogger.onEndSession(ApplicationEx.getInstance().getApplicationContext());
    }

    /**
     * Sends the notification type string under "type".
     */
    public static void sendNotification(String s) {
        AnalyticsLogger.onStartSession(ApplicationEx.getInstance().getApplicationContext());
        Map<String, String> m = new HashMap<>();
        m.put("type", s);
        AnalyticsLogger.logEvent("PC自定义通知弹出-类型", m);
        AnalyticsLogger.onEndSession(ApplicationEx.getInstance().getApplicationContext());
    }

    /**
     * "phone" holds the device model. "type" joins the model, the OS release and the caller's
     * string with underscores, for example a model "X1", release "10" and argument "a" give
     * "X1_10_a".
     */
    public static void sendReStartFail(String android_version) {
        AnalyticsLogger.onStartSession(ApplicationEx.getInstance().getApplicationContext());
        Map<String, String> m = new HashMap<>();
        m.put("phone", Build.MODEL);
        m.put("type", Build.MODEL + "_" + Build.VERSION.RELEASE + "_" + android_version);
        AnalyticsLogger.logEvent("自启动引导失败", m);
        AnalyticsLogger.onEndSession(ApplicationEx.getInstance().getApplicationContext());
    }

    /**
     * Goes through the single-argument overload, so the event is sent without parameters.
     */
    public static void sendMainRestartShow() {
        AnalyticsLogger.onStartSession(ApplicationEx.getInstance().getApplicationContext());
        AnalyticsLogger.logEvent("自启动引导Dialog展示");
        AnalyticsLogger.onEndSession(ApplicationEx.getInstance().getApplicationContext());
    }

    /**
     * Sends the button label the caller passes under "button".
     */
    public static void sendMainRestartClick(String click) {
        AnalyticsLogger.onStartSession(ApplicationEx.getInstance().getApplicationContext());
        Map<String, String> m = new HashMap<>();
        m.put("button", click);
        AnalyticsLogger.logEvent("自启动引导Dialog点击", m);
        AnalyticsLogger.onEndSession(ApplicationEx.getInstance().getApplicationContext());
    }
}
