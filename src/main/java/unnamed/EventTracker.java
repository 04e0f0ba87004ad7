/*
 * Singleton that gathers named event values in an in-memory map and keeps persistent ad click and
 * show counters in LionDataPrefs. Each counter has a running total and a per-day count, and the
 * per-day count restarts at 1 when the last recorded time was not today. sendEvent copies the
 * stored counters into the map as events. It does so only when the map already holds an event, and
 * only for the counter whose last time is today.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class EventTracker {

    private static EventTracker instance;
    private Map<String, Object> events;

    private EventTracker() {
        events = new HashMap<String, Object>();
    }

    public static synchronized EventTracker getInstance() {
        if (instance == null) {
            instance = new EventTracker();
        }
        return instance;
    }

    public void logEvent(String desc, Object val) {
        if (events == null) {
            throw new NullPointerException("You haven't initialized!!!");
        }
        // Spaces become underscores, so "ad total click times" is stored as
        // "ad_total_click_times". A repeated name overwrites its earlier value.
        desc = desc.replace(" ", "_");
        events.put(desc, val);
    }

    public void sendEvent() {
        if (events != null) {
            if (events.size() > 0) {
                // A missing timestamp defaults to the current time, so a missing key counts as
                // today.
                long lastClickTime = (Long) LionDataPrefs.get("ad_last_click_time", System.currentTimeMillis());
                long lastShowTime = (Long) LionDataPrefs.get("ad_last_show_time", System.currentTimeMillis());
                if (DateTimeUtils.isToday(lastClickTime)) {
                    logEvent("ad total click times", (int) LionDataPrefs.get("ad_click_times", 0));
                    logEvent("ad today click times", (int) LionDataPrefs.get("ad_click_today_times", 0));
                }

                if (DateTimeUtils.isToday(lastShowTime)) {
                    logEvent("ad total show times", (int) LionDataPrefs.get("ad_show_times", 0));
                    logEvent("ad today show times", (int) LionDataPrefs.get("ad_show_today_times", 0));
                }
            }
        }
    }

    public void collectionAdClick() {
        int clickTimes = (int) LionDataPrefs.get("ad_click_times", 0);
        LionDataPrefs.put("ad_click_times", ++clickTimes);
        // The previous click time must be read before it is overwritten on the next line; reading
        // it afterwards would always look like today. For example, if the last click was
        // yesterday, the today count resets to 1.
        long lastClickTime = (Long) LionDataPrefs.get("ad_last_click_time", System.currentTimeMillis());
        LionDataPrefs.put("ad_last_click_time", System.currentTimeMillis());
        int clickTodayTimes = (int) LionDataPrefs.get("ad_click_today_times", 0);
        if (DateTimeUtils.isToday(lastClickTime)) {
            LionDataPrefs.put("ad_click_today_times", ++clickTodayTimes);
        } else {
            LionDataPrefs.put("ad_click_today_times", 1);
        }
    }

    /**
     * Uses the same total, timestamp and per-day reset scheme as collectionAdClick, applied to ad
     * shows.
     */
    public void collectionAdShow() {
        int showTimes = (int) LionDataPrefs.get("ad_show_times", 0);
        LionDataPrefs.put("ad_show_times", ++showTimes);
        long lastTime = (Long) LionDataPrefs.get("ad_last_show_time", System.currentTimeMillis());
        LionDataPrefs.put("ad_last_show_time", System.currentTimeMillis());
        int showTodayTimes = (int) LionDataPrefs.get("ad_show_today_times", 0);
        if (DateTimeUtils.isToday(lastTime)) {
            LionDataPrefs.put("ad_show_today_times", ++showTodayTimes);
        } else {
            LionDataPrefs.put("ad_show_today_times", 1);
        }
    }

}
