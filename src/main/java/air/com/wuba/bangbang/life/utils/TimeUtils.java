/*
 * Formats a date for list display, as the time of day when it falls on today and as month and day
 * otherwise.
 */
package air.com.wuba.bangbang.life.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {
	
	/**
     *比较给定的时间是否是当前的一天是否与现在的时间是同一天、然后格式化成一个字符串，用来显示用
     *
     *HH:mm   22:40
     *MM-dd   09-10
     */
	public static String compareTodayAndFormatString(Date datetime){
		 SimpleDateFormat yearAndMonthAndDayFormat = new SimpleDateFormat("yyyy MM dd"); 
		 SimpleDateFormat monthAndDayFormat  = new SimpleDateFormat("MM-dd"); 
		 SimpleDateFormat dateFormat  = new SimpleDateFormat("HH:mm"); 

		// Days are compared by their year, month and day text in the default time zone, so the
		// same date from last year still gets MM-dd.
		String yearAndMonthAndDay1 = yearAndMonthAndDayFormat.format(datetime);
		String yearAndMonthAndDay2 = yearAndMonthAndDayFormat.format(new Date());
		if(yearAndMonthAndDay1.equals(yearAndMonthAndDay2)){
			return dateFormat.format(datetime);
		}else{
			return monthAndDayFormat.format(datetime);
		}
	}

}
