package air.com.wuba.bangbang.common.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Times (milliseconds) as the screens show them. */
public class DateUtil {

    public static String getFormatTime(long time, String pattern) {
        // A new formatter is made per call because SimpleDateFormat is not thread-safe. The CHINA
        // locale keeps the output the same on every device.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    public static String getFormatDate(long time, String pattern) {
        return getFormatTime(time, pattern);
    }

    /** Days from the time's day to today: 0 today, 1 yesterday. */
    private static long daysAgo(long time) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        long start = c.getTimeInMillis();
        // This counts whole days back from today's midnight. A time 1 ms before midnight and one
        // exactly 24 h before both give 1, and one more ms gives 2.
        return time >= start ? 0 : (start - time - 1) / (24 * 3600 * 1000L) + 1;
    }

    public static boolean isInCurrentDay(long time) {
        // Any time from midnight on counts, including future times up to 24 hours ahead.
        return daysAgo(time) == 0 && time < System.currentTimeMillis() + 24 * 3600 * 1000L;
    }

    /** "HH:mm" today, "昨天" yesterday, else "MM-dd". */
    public static String formatConversationDate(long time) {
        long days = daysAgo(time);
        return days == 0 ? getFormatTime(time, "HH:mm") : days == 1 ? "昨天" : getFormatTime(time, "MM-dd");
    }

    /** "HH:mm" today, "昨天 HH:mm" yesterday, else "MM-dd HH:mm". */
    public static String formatDateYesterday(long time) {
        long days = daysAgo(time);
        return days == 0 ? getFormatTime(time, "HH:mm")
            : days == 1 ? "昨天 " + getFormatTime(time, "HH:mm") : getFormatTime(time, "MM-dd HH:mm");
    }

    public static String handleCustomerRecordTime(long time) {
        return formatDateYesterday(time);
    }

    public static String formatYYMMDD(long time) {
        return getFormatTime(time, "yyyy-MM-dd");
    }

    public static String formatDateToDay(long time) {
        return getFormatTime(time, "yyyy-MM-dd");
    }

    public static String formatDateToMMDD(long time) {
        return getFormatTime(time, "MM-dd");
    }

    public static String formatDate(long time) {
        return getFormatTime(time, "yyyy-MM-dd HH:mm");
    }

    /** Yesterday as "yyyyMMdd". */
    public static String getYesterdayDate() {
        // This subtracts 24 hours and formats in the device time zone.
        return getFormatTime(System.currentTimeMillis() - 24 * 3600 * 1000L, "yyyyMMdd");
    }
}
