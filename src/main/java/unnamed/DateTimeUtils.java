/*
 * Converts between epoch milliseconds, Date objects and formatted strings, and tests how far apart
 * two timestamps are in days. Most checks use the device's default zone and locale, but
 * getTodayDayInYear and getDayInYear use a fixed GMT+8 zone. The long-argument isIntervalDay
 * formats both times as yyyyMMdd and passes them to the string overload, which parses them back
 * and passes the dates to the Date overload. A memory-boost timestamp is stored in and read from
 * the application's global preferences.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.fentedex.powerclean.ApplicationEx;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public class DateTimeUtils {


    /**
     * Formats in the medium date style of the locale chosen by LanguageUtils, so the text changes
     * with that setting.
     */
    public static String getDateStringFromLong(long date, Context context) {
        Date dateObject = new Date(date);
        Locale isLocal = LanguageUtils.getLocale(context);
        DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM,
                isLocal);
        return dateFormat.format(dateObject);
    }

    /**
     * Returns null, after printing the stack trace, when the text does not start with a parsable
     * yyyy-MM-dd date.
     */
    public static Date getDateFromFormatString(String dateString) {
        SimpleDateFormat SDF = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Date date = null;

        try {
            date = SDF.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date;
    }

    public static String getDateStringForToday() {
        Date currDate = new Date();
        SimpleDateFormat SDF = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        String dateString = SDF.format(currDate);
        return dateString;
    }

    /**
     * A stored lion_language value decides the locale: exactly zh gives Taiwan, anything
     * containing zh_CN gives China, and everything else gives English. Without the key, a zh
     * device locale outside CN gives Taiwan, any other zh locale gives China, and all others give
     * English.
     */
    public static String getWeekString(long date, String pattern, ApplicationEx ezLockerApplication) {
        SimpleDateFormat sdf;
        SharedPreferences preferences = ezLockerApplication.getGlobalSettingPreference();
        if (preferences.contains("lion_language")) {
            String lanstr = ezLockerApplication.getGlobalSettingPreference().getString("lion_language", "");
            if (lanstr.equals("zh")) {
                sdf = new SimpleDateFormat(pattern, Locale.TAIWAN);
            } else if (lanstr.contains("zh_CN")) {
                sdf = new SimpleDateFormat(pattern, Locale.CHINA);
            } else {
                sdf = new SimpleDateFormat(pattern, Locale.ENGLISH);
            }
        } else {
            Locale locale = Locale.getDefault();
            if (locale.getLanguage().equals("zh") && !locale.getCountry().equals("CN")) {
                sdf = new SimpleDateFormat(pattern, Locale.TAIWAN);
            } else if (locale.getLanguage().contains("zh")) {
                sdf = new SimpleDateFormat(pattern, Locale.CHINA);
            } else {
                sdf = new SimpleDateFormat(pattern, Locale.ENGLISH);
            }
        }

        String dateString = sdf.format(new Date(date));
        return dateString;

    }

    /**
     * Uses a fixed GMT+8 zone, so near midnight the day can differ from getLocalTodayDayInYear, which
     * uses the device zone.
     */
    public static int getTodayDayInYear() {
        Calendar calendar = Calendar.getInstance(TimeZone
                .getTimeZone("GMT+8"));
        calendar.setTimeInMillis(System.currentTimeMillis());
        return calendar.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Uses the same GMT+8 zone as getTodayDayInYear, so the two results can be compared directly.
     */
    public static int getDayInYear(long time) {
        Calendar calendar = Calendar.getInstance(TimeZone
                .getTimeZone("GMT+8"));
        calendar.setTimeInMillis(time);
        return calendar.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * 获取一年当中的第几天
     */
    public static int getLocalTodayDayInYear() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        return calendar.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * 判断是不是今天
     */
    public static boolean isToday(long time) {
        // Both the 24-hour window and the matching day number are needed, because the day number
        // alone would also match the same date in an earlier year. A time 2 hours ago but before
        // local midnight fails the day check.
        if (System.currentTimeMillis() - time < 24 * 60 * 60 * 1000) {
            Calendar calendar = Calendar.getInstance();
            Calendar currTime = Calendar.getInstance();
            currTime.setTimeInMillis(time);
            if (calendar.get(Calendar.DAY_OF_YEAR) == currTime
                    .get(Calendar.DAY_OF_YEAR)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是不是昨天
     */
    public static boolean isYesterday(long time) {
        // Any timestamp less than 48 hours old whose day number is that of the day before today
        // counts.
        if (System.currentTimeMillis() - time < 2 * 24 * 60 * 60 * 1000) {
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DAY_OF_YEAR, -1);
            Calendar currTime = Calendar.getInstance();
            currTime.setTimeInMillis(time);
            if (calendar.get(Calendar.DAY_OF_YEAR) == currTime
                    .get(Calendar.DAY_OF_YEAR)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 将millis转化为 [hour,minute]形式（格式化）
     */
    public static long[] getHMStringByTime(long millis) {

        // Hours are whole hours, and minutes are the leftover whole minutes plus one. So 5,400,000
        // ms (90 minutes) gives [1, 31], and 0 gives [0, 1].
        long hour = millis / (60 * 60 * 1000);
        long minute = millis % (60 * 60 * 1000) / (60 * 1000) + 1;

        return new long[]{hour, minute};
    }

    public static String getTimeString(long dateTime, String pattern) {


        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.ENGLISH);

        String dateString = sdf.format(new Date(dateTime));
        return dateString;

    }

    /**
     * Whether the current hour lies in [start, end).
     */
    public static boolean isStopBatteryStat(int start, int end) {
        // The hour is read in the device zone as 0 to 23. When start is not below end, for example
        // 22 and 6, no hour matches and the result is false.
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH", Locale.getDefault());
        String dateStr = dateFormat.format(new Date());
        int hour = Integer.valueOf(dateStr);
        if (hour >= start && hour < end) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * get date string "yyyyMMdd"
     */
    public static String getTimeString(long dateTime) {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);

        String dateString = sdf.format(new Date(dateTime));
        return dateString;

    }

    /**
     * Judge whether to exceed the specified number of days
     *
     * @param typeDate1  date1
     * @param typeDate2  date2
     * @param intervalDays intervalDays
     */
    public static boolean isIntervalDay(String typeDate1, String typeDate2, int intervalDays) {
        boolean flag = false;
        // Parses in the default locale and zone, so each string becomes local midnight of that
        // date. An unparsable string makes the method return false.
        SimpleDateFormat DEFAULT_FORMAT = new SimpleDateFormat("yyyyMMdd");
        Date date1 = null;
        Date date2 = null;
        try {
            date1 = DEFAULT_FORMAT.parse(typeDate1);
            date2 = DEFAULT_FORMAT.parse(typeDate2);
        } catch (Exception e) {

        }
        if (date1 == null || date2 == null) {
            return false;
        }
        flag = isIntervalDay(date1, date2, intervalDays);
        return flag;
    }

    /**
     * Judge whether to exceed the specified number of days
     *
     * @param d1 date1
     * @param d2 date2
     * @param IntervalDays maxDays
     */
    public static boolean isIntervalDay(Date d1, Date d2, int IntervalDays) {

        boolean flag = false;
        GregorianCalendar gc1, gc2;
        gc1 = new GregorianCalendar();
        gc2 = new GregorianCalendar();
        gc1.setTime(d1);
        gc2.setTime(d2);
        // The gap is positive only when d2 is after d1, so a negative gap never reaches a positive
        // threshold.
        long intervalMilli = gc2.getTimeInMillis() - gc1.getTimeInMillis();
        // whole days only, truncated before the comparison
        double intervalDays = intervalMilli / (24 * 60 * 60 * 1000);
        if (intervalDays >= IntervalDays) {
            flag = true;
        }
        return flag;
    }

    /**
     * Judge whether to exceed the specified number of days
     *
     * @param timeLong1 time1
     * @param timeLong2 time2
     * @param IntervalDays maxDays
     */
    public static boolean isIntervalDay(long timeLong1, long timeLong2,
                                        int IntervalDays) {
        // Swapping puts the earlier time first, so the order of the arguments does not matter.
        if (timeLong1 > timeLong2) {
            long tmp = timeLong1;
            timeLong1 = timeLong2;
            timeLong2 = tmp;
        }

        // Formatting to yyyyMMdd drops the time of day, so calendar days are counted. For example,
        // 23:00 on one day and 01:00 the next give a gap of one day although they are only 2 hours
        // apart.
        String typeDate1 = getTimeString(timeLong1);
        String typeDate2 = getTimeString(timeLong2);

        return isIntervalDay(typeDate1, typeDate2, IntervalDays);
    }


    public static TimeZone getTimeZone() {
        return TimeZone.getDefault();
    }


    public static String getCurrentTimeZone() {
        // Style 0 is the short form, and false asks for the standard-time name even while daylight
        // saving applies.
        return getTimeZone().getDisplayName(false, 0);
    }


    public static int getHourFromString(String time, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Date d = null;
        int hour = 0;
        try {
            // Parses with the default locale and zone and returns 0 on failure, the same value as
            // a real midnight hour.
            d = sdf.parse(time);
            Calendar c = Calendar.getInstance();
            c.setTime(d);
            hour = c.get(Calendar.HOUR_OF_DAY);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return hour;
    }


    public static int getMinuteFromString(String time, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Date d = null;
        int minute = 0;
        try {
            // Returns 0 when parsing fails, which cannot be told apart from minute zero.
            d = sdf.parse(time);
            Calendar c = Calendar.getInstance();
            c.setTime(d);
            minute = c.get(Calendar.MINUTE);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return minute;
    }




    public static long stringTimeToLong(String time, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Date d = null;
        try {
            d = sdf.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // A failed parse yields 0, the epoch, instead of an exception.
        if (d == null) {
            return 0;
        }
        return d.getTime();

    }


    public static void setMemoryBoostTime() {
        // commit writes synchronously on the calling thread. getMemoryBoostTime returns 0 until
        // this has run at least once.
        ApplicationEx.getInstance().getGlobalSettingPreference().edit().putLong("action_memory_boost_time", System.currentTimeMillis()).commit();
    }


    public static long getMemoryBoostTime() {
        return ApplicationEx.getInstance().getGlobalSettingPreference().getLong("action_memory_boost_time", 0);
    }


    public static int getDaysInterval(long a, long b) {
        // Integer division truncates toward zero, so 36 hours gives 1, and the result is negative
        // when a is earlier than b.
        int day = (int) ((a - b) / (60 * 60 * 24 * 1000));
        return day;
    }


}
