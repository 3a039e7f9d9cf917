package air.com.wuba.bangbang.business.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class TimeUtils {

    /** "yyyy-MM-dd..." as "yyyy年MM月dd日"; other text stays as it is. */
    public static String formatDateFromeString(String date) {
        try {
            // SimpleDateFormat parses only the leading date, so "2014-03-05 10:20" gives
            // "2014年03月05日".
            return new SimpleDateFormat("yyyy年MM月dd日").format(new SimpleDateFormat("yyyy-MM-dd").parse(date));
        } catch (ParseException e) {
            return date;
        }
    }
}
