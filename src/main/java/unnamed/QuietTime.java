package unnamed;

import android.content.Context;

import java.util.Calendar;

/**
 * The quiet time window of quiet notifications, kept in QuietPreferences as "HH:mm" start and
 * end. A window whose start equals its end covers the whole day; an end before the start runs
 * past midnight.
 */
public class QuietTime {

    public static String getStart(Context context) {
        return QuietPreferences.getPreference(context).getString("quiet_notifications_start_time", "00:00");
    }

    public static String getEnd(Context context) {
        return QuietPreferences.getPreference(context).getString("quiet_notifications_end_time", "00:00");
    }

    /** The window as shown on the list's time row, e.g. "23:00-07:00". */
    public static String getWindow(Context context) {
        return getStart(context) + "-" + getEnd(context);
    }

    public static void save(Context context, String start, String end) {
        QuietPreferences.getPreference(context).edit()
                .putString("quiet_notifications_start_time", start)
                .putString("quiet_notifications_end_time", end).commit();
    }

    public static boolean isQuietAt(Context context, long time) {
        int start = toMinutes(getStart(context));
        int end = toMinutes(getEnd(context));
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        int now = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
        if (start == end) {
            return true;
        }
        if (start < end) {
            return now >= start && now < end;
        }
        return now >= start || now < end;
    }

    private static int toMinutes(String time) {
        return DateTimeUtils.getHourFromString(time, "HH:mm") * 60 + DateTimeUtils.getMinuteFromString(time, "HH:mm");
    }
}
