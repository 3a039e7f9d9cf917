/*
 * Static helpers that turn millisecond timestamps into display strings and parse strings back into
 * millis or Date. Several formatters decide "same day" or "same year" by formatting now and the
 * timestamp with one pattern and comparing the strings, then pick a short or long output pattern.
 * Every call builds its own SimpleDateFormat in the default locale and time zone, so no formatter
 * is shared between calls. formatDayOrTime is built on formatTime, and the parse methods fall back
 * to DATETIME_FORMAT when the format is empty.
 */
package air.com.wuba.bangbang.utils;

import android.annotation.SuppressLint;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间相关工具类
 * 
 */
public final class DateUtils {

    /**
     * 模式字符：yyyy-MM-dd
     */
    public static final String DATE_FORMAT = "yyyy-MM-dd";

    /**
     * 模式字符：yyyy-MM-dd HH:mm:ss
     */
    public static final String DATETIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    public static String formatRelativeTime(long milliseconds) {
        // 显示规则描述:
        // 时间晚于当前时间显示月日时分
        // 与当前同一天显示时分
        // 其他显示月日时分
        Date dateC = new Date();
        Date dateT = new Date(milliseconds);
        String formatStringC;
        String formatStringT;
        String formatStringR;

        // Zero or negative means the timestamp is now or in the future; that branch always shows
        // "MM-dd HH:mm", even for a time later today.
        long millisD = System.currentTimeMillis() - milliseconds;
        // Formatting both dates as "yy-MM-dd" reduces each to its local calendar day, so equal
        // strings mean the same day.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yy-MM-dd", Locale.getDefault());
        formatStringC = simpleDateFormat.format(dateC);
        formatStringT = simpleDateFormat.format(dateT);
        if (millisD <= 0) {
            formatStringR = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(dateT);
        } else {
            if (formatStringC.equals(formatStringT)) {
                // 表示与当前处于同一天
                formatStringR = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(dateT);
            } else {
                formatStringR = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(dateT);
            }

        }
        return formatStringR;
    }

    /**
     * 将时间戳进行格式化，该方法用于显示聊天框的时间，返回值为当天的时间或者昨天或者某月某日
     * 
     * @param timeMillis 时间毫秒值
     * @return 格式化后的日期描述
     */
    public static String formatChatTime(long timeMillis) {
        Date currentDate = new Date();
        // getYear returns the year minus 1900, which is what this deprecated constructor expects,
        // so the result is local midnight today.
        Date showDate = new Date(currentDate.getYear(), currentDate.getMonth(), currentDate.getDate());

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(showDate);
        // Calendar subtracts a calendar day, so month ends roll over correctly: on March 1 this
        // gives midnight of the last day of February.
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        Date yestoday = calendar.getTime();
        String formatString;
        Date date = new Date(timeMillis);
        // Anything at or after today's midnight, including future times, shows as "HH:mm".
        if (date.getTime() >= showDate.getTime()) {
            // 表示处于当天
            formatString = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date);
        } else if (date.getTime() > yestoday.getTime()) {
            // 昨天
            formatString = "昨日";
        } else {
            formatString = new SimpleDateFormat("MM-dd", Locale.getDefault()).format(date);
        }
        return formatString;
    }

    /**
     * 将毫秒时间戳转为“MM月dd日”的日期描述
     * 
     * @param timeMillis 时间毫秒值
     * @return 格式化后的日期描述
     */
    public static String formatChineseMonthDay(long timeMillis) {
        return new SimpleDateFormat("MM月dd日", Locale.getDefault()).format(new Date(timeMillis));
    }
    
    /**
     * The pattern goes straight to SimpleDateFormat, so an invalid pattern throws
     * IllegalArgumentException to the caller, unlike formatTime.
     */
    public static String formatWithPattern(long timeMillis,String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(timeMillis));
    }

    /**
     * Same same-day test as formatRelativeTime, but it has no future-time branch, and other days
     * drop the time of day.
     */
    public static String formatShortTime(long milliseconds) {
        // 显示规则描述:
        // 与当前同一天显示时分
        // 其他显示月和日
        Date dateC = new Date();
        Date dateT = new Date(milliseconds);
        String formatStringC, formatStringT, formatStringR;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yy-MM-dd", Locale.getDefault());
        formatStringC = simpleDateFormat.format(dateC);
        formatStringT = simpleDateFormat.format(dateT);
        if (formatStringC.equals(formatStringT)) {
            // 表示与当前处于同一天
            formatStringR = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(dateT);
        } else {

            formatStringR = new SimpleDateFormat("MM-dd", Locale.getDefault()).format(dateT);

        }
        return formatStringR;
    }

    public static String formatDateByYear(long milliseconds) {
        Date dateC = new Date();
        Date dateT = new Date(milliseconds);
        String formatStringC, formatStringT, formatStringR;

        // 与当前同一年显示月和日，否则显示年月日
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yy", Locale.getDefault());
        formatStringC = simpleDateFormat.format(dateC);
        formatStringT = simpleDateFormat.format(dateT);
        if (formatStringC.equals(formatStringT)) {

            formatStringR = new SimpleDateFormat("MM-dd", Locale.getDefault()).format(dateT);

        } else {

            formatStringR = new SimpleDateFormat("yy-MM-dd", Locale.getDefault()).format(dateT);

        }
        return formatStringR;
    }

    /**
     * 将传入的毫秒值单位的时间戳格式化为月和日的描述的日期
     * 
     * @param milliseconds 时间毫秒值
     * @return 格式为 MM-dd 的日期描述
     */
    public static String formatMonthDay(long milliseconds) {
        Date dateT = new Date(milliseconds);
        String formatStringR = new SimpleDateFormat("MM-dd", Locale.getDefault()).format(dateT);
        return formatStringR;
    }

    public static String formatFullDate(long milliseconds) {
        Date dateT = new Date(milliseconds);
        String formatStringR = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(dateT);
        return formatStringR;
    }

    public static String getCurrentMillisString() {
        Date date = new Date();
        long dateLong = date.getTime();
        return String.valueOf(dateLong);
    }

    public static final long ONE_MINUTE_MILLIS = 60 * 1000L;
    /**
     * Fixed 86,400,000 ms; this does not follow calendar days across daylight-saving changes.
     */
    public static final long ONE_DAY_MILLIS = 24 * 60 * 60 * 1000L;

    @SuppressLint("SimpleDateFormat")
    public static String getYesterdayMillisString() {
        // Subtracts exactly 24 hours from now rather than moving to a calendar date, and returns
        // the result as a decimal string.
        long millis = System.currentTimeMillis() - ONE_DAY_MILLIS;
        return String.valueOf(millis);
    }

    /**
     * 时间的格式化
     * 
     * @param year 年（相对 1900 年的偏移）
     * @param month 月（从 0 开始）
     * @param day 日
     * @param foramt 格式
     * @return 格式化后的日期描述
     */
    public static String formatDateParts(String year, String month, String day,
            SimpleDateFormat foramt) {
        // Non-numeric input throws NumberFormatException. The deprecated Date constructor is
        // lenient, so year "124", month "0", day "5" gives 5 January 2024, and month "12" rolls
        // into the next year.
        Integer ys = Integer.parseInt(year);
        Integer ms = Integer.parseInt(month);
        Integer ds = Integer.parseInt(day);
        Date date = new Date(ys, ms, ds);
        return foramt.format(date);
    }

    /**
     * 把long型的时间转换成 String类型
     * 
     * @param scrMilis 时间毫秒值
     * @param formatStr 时间格式
     * @return 时间字符串，出错时为空字符串
     */
    public static String formatTime(long scrMilis, String formatStr) {
        String desTime = "";
        Date date = new Date(scrMilis);
        try {
            // A null or invalid pattern throws inside the try; it is caught, so the empty string
            // is returned instead.
            SimpleDateFormat sdf = new SimpleDateFormat(formatStr);
            desTime = sdf.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return desTime;
    }

    /**
     * 判断给定时间是今天，还是别的时间：今天显示时分，否则显示年月日
     * 
     * @param msgTime 时间毫秒值
     * @return 格式化后的时间描述
     */
    public static String formatDayOrTime(long msgTime) {
        final String FORMAT_DAY = "yyyy-MM-dd";
        final String FORAMT_TIME = "HH:mm";
        Date date = new Date();
        Date msgDate = new Date(msgTime);
        // Both sides use the same "yyyy-MM-dd" string, so equality means the same local date.
        String day = formatTime(date.getTime(), FORMAT_DAY);
        String msgDay = formatTime(msgDate.getTime(), FORMAT_DAY);
        String result = "";
        if (day.equals(msgDay)) {
            result = formatTime(msgDate.getTime(), FORAMT_TIME);
        } else {
            result = formatTime(msgDate.getTime(), FORMAT_DAY);
        }
        return result;
    }

    /**
     * 判断给定毫秒数对应的日期是否为今天
     * 
     * @param millis 给定毫秒时间戳
     * @return 今天时返回 true，否则返回 false
     */
    public static boolean isToday(long millis) {
        boolean result = false;
        // Zero or negative timestamps return false without any calendar work.
        if (millis > 0) {
            Calendar calendar = Calendar.getInstance();

            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int date = calendar.get(Calendar.DATE);

            // 获取明天零点毫秒时间戳
            calendar.set(year, month, date + 1, 0, 0, 0);
            long tomorrowMillis = calendar.getTimeInMillis();

            // 获取今天零点毫秒时间戳
            calendar.set(year, month, date, 0, 0, 0);
            long todayMillis = calendar.getTimeInMillis();

            // The range is half-open: today's midnight counts as today, tomorrow's midnight does
            // not.
            if (millis >= todayMillis && millis < tomorrowMillis) {
                result = true;
            }
        }
        return result;
    }

    /**
     * 将 String 类型的时间字符串转换为毫秒值表示
     * 
     * @param time 时间字符串
     * @param format 格式
     * @return 毫秒时间戳
     */
    public static long parseTimeMillis(String time, String format) {
        try {
            // Null or empty input and parse failures both return 0.
            if (StringUtils.isNotEmpty(time)) {
                if (StringUtils.isEmpty(format)) {
                    format = DATETIME_FORMAT;
                }
                DateFormat df = new SimpleDateFormat(format);
                // DateFormat.parse reads from the start of the text, so characters after a full
                // match do not cause a failure.
                Date parse = df.parse(time);
                return parse.getTime();
            } else {
                return 0;
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 将 String 类型的时间字符串转换为 Date
     * 
     * @param time 时间字符串：String
     * @param format 时间格式
     * @return 对应的 Date，失败时为当前时间
     */
    public static Date parseDate(String time, String format) {
        try {
            if (StringUtils.isNotEmpty(time)) {
                if (StringUtils.isEmpty(format)) {
                    format = DATETIME_FORMAT;
                }
                DateFormat df = new SimpleDateFormat(format);
                Date parse = df.parse(time);
                return parse;
            } else {
                // Empty input and parse failures both return the current time rather than null.
                return new Date();
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return new Date();
    }

    /**
     * 获取当前毫秒时间戳
     * 
     * @return 当前毫秒时间戳
     */
    public static long getCurrentMillis() {
        return System.currentTimeMillis();
    }
    
    /**
     * 将 毫秒时间戳 根据指定的格式，转换为时间字符串描述
     * @param timeMillis 毫秒时间戳
     * @param format 时间格式
     * @return 时间字符串：String
     */
    public static String formatMillis(long timeMillis, String format){
        String millisTime = "";
        // Zero and negative timestamps yield an empty string instead of a formatted epoch date.
        if(timeMillis > 0){
           if(StringUtils.isEmpty(format)){
               format = DATETIME_FORMAT;
           }
           DateFormat df = new SimpleDateFormat(format);
           millisTime =  df.format(new Date(timeMillis));
        }
        return millisTime;
    }

}
