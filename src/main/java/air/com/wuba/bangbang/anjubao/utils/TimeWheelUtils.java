/*
 * Builds option lists for date and time picker wheels and converts between picked values, date
 * strings and epoch times. Small builders return fresh lists of months, days, hours and ten-minute
 * slots, and the index helpers turn the clock into default wheel positions. caculateDate fills two
 * shared static lists with today and the next 30 days. getShowDate reads those lists, so it must
 * run after caculateDate, and getOrderIndex maps a stored time back to a position in the date
 * list.
 */
package air.com.wuba.bangbang.anjubao.utils;

import air.com.wuba.bangbang.anjubao.model.vo.WheelAdapterData;
import air.com.wuba.bangbang.common.utils.log.Logger;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class TimeWheelUtils {
	/**
	 * Filled by caculateDate and read by getShowDate. Entry i of dateList and entry i of weekList
	 * describe the same day, and position 0 is today.
	 */
	private static ArrayList<WheelAdapterData> dateList = new ArrayList<WheelAdapterData>();
	private static ArrayList<WheelAdapterData> weekList = new ArrayList<WheelAdapterData>();

	/**
	 * Returns the current month and the next two, with mPosition holding the month number 1 to 12
	 * and mValue its year. For example, in November the result is 11, 12, 1, and only the last
	 * carries next year; in December it is 12, 1, 2, and only the first is in the current year.
	 */
	public static List<WheelAdapterData> getMonthData() {
		Calendar now = Calendar.getInstance();
		int nowMonth = now.get(Calendar.MONTH) + 1;
		List<WheelAdapterData> monthDataList = new ArrayList<WheelAdapterData>();
		for (int i = 0; i < 3; i++) {
			WheelAdapterData monthData = new WheelAdapterData();
			monthData.mLabel = parseMonth(nowMonth + i) + "月";
			monthData.mPosition = parseMonth(nowMonth + i);
			if (nowMonth == 11) {
				if (i == 2) {
					monthData.mValue = getCurrentYear() + 1;
				}else{
					monthData.mValue = getCurrentYear();
				}
			} else if (nowMonth == 12) {
				if (i >= 1) {
					monthData.mValue = getCurrentYear() + 1;
				}else{
					monthData.mValue = getCurrentYear();
				}
			}else{
				monthData.mValue = getCurrentYear();
			}
			monthDataList.add(monthData);
		}
		return monthDataList;
	}

	private static int parseMonth(int month) {
		if (month > 12) {
			return month % 12;
		}
		return month;
	}

	public static int getCurrentYear(){
		int year = Calendar.getInstance().get(Calendar.YEAR);
		return year;
	}
	
	public static int getCurrentMonth(){
		int month = Calendar.getInstance().get(Calendar.MONTH)+1;
		return month;
	}
	
	/**
	 * Returns one entry per day of the given 1-based month, labelled with the day and its weekday
	 * and positioned from 1, so a leap-year February gives 29 entries.
	 */
	public static List<WheelAdapterData> getDateData(int year, int month) {
		Calendar rightNow = Calendar.getInstance();
		SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy/MM");
		try {
			rightNow.setTime(simpleDate.parse(year + "/" + month));
		} catch (ParseException e) {

		}
		int days = rightNow.getActualMaximum(Calendar.DAY_OF_MONTH);

		List<WheelAdapterData> dateList = new ArrayList<WheelAdapterData>(40);
		for (int i = 0; i < days; i++) {
			WheelAdapterData dayData = new WheelAdapterData();
			String week = getWeek(year+"-"+month+"-"+(i + 1));
			dayData.mLabel = (i + 1) + "日"+"   "+week ;
			dayData.mPosition = i + 1;
			dateList.add(dayData);
		}
		return dateList;
	}

	public static String getWeek(String time) {
		String week = "", Time = time;
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c = Calendar.getInstance();
		try {
			c.setTime(format.parse(Time));
		} catch (ParseException e) {

		}
		int dayForWeek = 0;
		// Calendar numbers Sunday as 1, so this shifts the days to Monday 1 through Sunday 7
		// before picking the label.
		if (c.get(Calendar.DAY_OF_WEEK) == 1) {
			dayForWeek = 7;
		} else {
			dayForWeek = c.get(Calendar.DAY_OF_WEEK) -1;
		}
		switch (dayForWeek) {
		case 1:
			week = "周一";
			break;
		case 2:
			week = "周二";
			break;
		case 3:
			week = "周三";
			break;
		case 4:
			week = "周四";
			break;
		case 5:
			week = "周五";
			break;
		case 6:
			week = "周六";
			break;
		case 7:
			week = "周日";
			break;
		}
		return week;
	}
	
	/**
	 * Both hour builders give positions 0 to 23, matching HOUR_OF_DAY.
	 */
	public static List<WheelAdapterData>  getHourData(){
		ArrayList<WheelAdapterData> hourDataList = new ArrayList<WheelAdapterData>();
		for(int i =0;i<24;i++){
			WheelAdapterData hourData = new WheelAdapterData();
			hourData.mLabel = i+"点";
			hourData.mPosition = i;
			hourDataList.add(hourData);
		}
		return hourDataList;
	}
	
	public static List<WheelAdapterData> getHourArray(){
		List<WheelAdapterData> hourDataList = new ArrayList<WheelAdapterData>();
		for(int i =0;i<24;i++){
			WheelAdapterData hourData = new WheelAdapterData();
			hourData.mLabel = i+"点";
			hourData.mPosition = i;
			hourDataList.add(hourData);
		}
		return hourDataList;
	}
	
	/**
	 * Positions are 0, 10, ..., 50, and zero is written with two digits like the rest.
	 */
	public static List<WheelAdapterData> getMinData(){
		ArrayList<WheelAdapterData> minDataList = new ArrayList<WheelAdapterData>();
		for(int i=0;i<6;i++){
			WheelAdapterData minData = new WheelAdapterData();
			if(i==0){
				minData.mLabel = "00分";
			}else{
				minData.mLabel = (i*10)+"分";
			}
			minData.mPosition = i*10;
			minDataList.add(minData);
		}
		return minDataList;
	}
	
	public static List<WheelAdapterData> getMinArray(){
		ArrayList<WheelAdapterData> minDataList = new ArrayList<WheelAdapterData>();
		for(int i=0;i<6;i++){
			WheelAdapterData minData = new WheelAdapterData();
			if(i==0){
				minData.mLabel = "00分";
			}else{
				minData.mLabel = (i*10)+"分";
			}
			minData.mPosition = i*10;
			minDataList.add(minData);
		}
		return minDataList;
	}
	
	public static int getDateIndex(){
		return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
	}
	
	/**
	 * Default hour for the wheel: it rounds up when the minute is 50 or more, so 14:55 gives 15.
	 */
	public static int getHourIndex(){
		Calendar now = Calendar.getInstance();
		int minute = now.get(Calendar.MINUTE);
		int hour = now.get(Calendar.HOUR_OF_DAY);
		if (minute >= 50) {
			hour++;
		}
		// From 23:50 the next hour is midnight, the first slot of the next day.
		return hour % 24;
	}
	
	/**
	 * -1 means no hour was chosen yet and falls back to the clock.
	 */
	public static int getHourIndex(int hour) {
		if(hour == -1) {
			return getHourIndex();
		}
		return hour;
	}
	
	/**
	 * Returns the next ten-minute slot index (0 to 5), not the minute itself; at 14:23, 23 / 10 =
	 * 2 becomes 3, the 30-minute slot.
	 */
	public static int getMinuteIndex(){
		int minute = Calendar.getInstance().get(Calendar.MINUTE);
		int minIndex = minute / 10;
		// An exact ten also moves on to the next slot. Every minute from 50 on wraps to slot 0,
		// matching getHourIndex, which rounds the hour up there.
		if (minIndex < 5) {
			minIndex = minIndex + 1;
		} else {
			minIndex = 0;
		}

		return minIndex;
	}
	
	/**
	 * Maps a stored minute to its slot, so 45 gives 4; -1 uses the clock instead.
	 */
	public static int getMinuteIndex(int min) {
		if(min == -1) {
			return getMinuteIndex();
		}
		return min/10;
	}
	
	/**
	 * 判断选择时间是否早于当前时间
	 */
	public static boolean earlierCurrent(int year,int month,int day,int hour ,int min){
		Calendar c=new GregorianCalendar();
		// set takes a 0-based month, hence month-1; set does not clear seconds and milliseconds,
		// so they keep the values from when the calendar was made.
		c.set(year, month-1, day, hour, min);		
		return c.getTimeInMillis()<System.currentTimeMillis();
	}
	
	public static boolean earlierCurrent(String time,int hour ,int min){
		return parseTimeToMills(time, hour, min) < System.currentTimeMillis();
	}
	
	public static long parseTime(int year, int month, int day, int hour, int min) {
		Calendar c = new GregorianCalendar();
		c.set(year, month - 1, day, hour, min);
		return c.getTimeInMillis() / 1000;
	}
	
	public static long parseTimeToMills(String time, int hour, int min) {
		Calendar c = new GregorianCalendar();
		SimpleDateFormat sp = new SimpleDateFormat("yyyy-MM-dd");
		try {
			// Parsing yields midnight of that day. If it fails, the calendar keeps the current
			// date and time, and only hour and minute are then replaced.
			c.setTime(sp.parse(time));
		} catch (ParseException e) {

		}
		c.set(Calendar.HOUR, hour);
		c.set(Calendar.MINUTE, min);
		return c.getTimeInMillis();

	}
	
	public static long parseTimeToSeconds(String time, int hour, int min) {
		return parseTimeToMills(time, hour, min) / 1000;
	}
	
	@SuppressLint("SimpleDateFormat")
	public static void caculateDate(){
		// Clearing first keeps repeated calls from appending a second copy of the 31 days.
		dateList.clear();
		weekList.clear();
		SimpleDateFormat customSp = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat normalSp = new SimpleDateFormat("M月d日");
		// Position 0 is today. lableTag keeps the yyyy-MM-dd form that getWeek parses, while
		// mLabel holds the display form.
		WheelAdapterData wheelAdapterData = new WheelAdapterData();
		wheelAdapterData.mLabel = normalSp.format(new Date());
		wheelAdapterData.lableTag = customSp.format(new Date());//自定义日期
		wheelAdapterData.mPosition = 0;
		dateList.add(wheelAdapterData);
		
		Calendar c = Calendar.getInstance();
		c.setTime(new Date());
		for(int i=0;i<30;i++){
			// Adding one day before each read makes positions 1 to 30 the following days, so the
			// list holds 31 entries.
			c.add(Calendar.DATE, 1);
			WheelAdapterData wheelBean = new WheelAdapterData();
			wheelBean.mLabel = normalSp.format(c.getTime());
			wheelBean.lableTag = customSp.format(c.getTime());
			wheelBean.mPosition = i+1;
			dateList.add(wheelBean);
		}
		for(WheelAdapterData wheel : dateList){
			WheelAdapterData weekWheel = new WheelAdapterData();
			weekWheel.mLabel = getWeek(wheel.lableTag);
			weekWheel.mPosition++;
			weekList.add(weekWheel);
		}
	}
	
	/**
	 * Returns new entries that combine each date label with its weekday, and weekTag and dateTag
	 * keep the two parts. Both lists are empty until caculateDate has run, and so is the result.
	 */
	public static ArrayList<WheelAdapterData> getShowDate(){
		ArrayList<WheelAdapterData> wheelAdapterData = new ArrayList<WheelAdapterData>();
		for(int i=0;i<dateList.size();i++){
			WheelAdapterData newWheelObj = new WheelAdapterData();
			WheelAdapterData dateObj = dateList.get(i);
			newWheelObj.lableTag = dateObj.lableTag;
			newWheelObj.dateTag = dateObj.mLabel;
			StringBuilder sb = new StringBuilder();
			sb.append(dateObj.mLabel);
			// The loop breaks on its first pass, so it appends only weekList entry i, the weekday
			// of the same day.
			for(int j=i;j<weekList.size();j++){
				String weekValue = weekList.get(j).mLabel;
				newWheelObj.weekTag = weekValue;
				sb.append("     ").append(weekValue);
				if(j== i){
					break;
				}
			}
			newWheelObj.mLabel = sb.toString();
			Logger.d("jdoe", "label="+newWheelObj.mLabel);
			wheelAdapterData.add(newWheelObj);
		}
		Logger.d("jdoe", "wheelAdapterData size="+wheelAdapterData.size());
		return wheelAdapterData;
	
	}
	
	public static List<String> getLabelArrays(List<WheelAdapterData> dataList){
		if(dataList==null){
			return null;
		}
		List<String> list = new ArrayList<String>();
		for(int i = 0;i<dataList.size();i++){
			list.add(dataList.get(i).mLabel);
		}
		
		return list;
	}
	
	@SuppressLint("SimpleDateFormat")
	public static String getTimeStr(long mills){
		// 0 stands for no date and becomes the string -1, which getOrderIndex turns back into
		// index 0.
		if(mills == 0){
			return "-1";
		}
		SimpleDateFormat sp = new SimpleDateFormat("yyyy-MM-dd");
		Calendar calendar =  Calendar.getInstance();
		calendar.setTimeInMillis(mills);
		return sp.format(calendar.getTime());
	}
	
	/**
	 * Maps a yyyy-MM-dd date to its position in the caculateDate list. Today, past dates and dates
	 * beyond 30 days give 0; otherwise the result is whole days since now plus one.
	 */
	public static long getOrderIndex(String time) throws ParseException{
		if("-1".equals(time)){
			return 0;
		}
		SimpleDateFormat sp = new SimpleDateFormat("yyyy-MM-dd");
		Calendar calendar =  Calendar.getInstance();
		calendar.setTime(new Date());
		long startMills = calendar.getTimeInMillis();
		calendar.add(Calendar.DAY_OF_MONTH, 30);
		long endMills = calendar.getTimeInMillis();
		calendar.setTime(sp.parse(time));
		long currentMills = calendar.getTimeInMillis();
		if(currentMills < startMills || currentMills > endMills){
			return 0;
		}
		
		// The parsed date is midnight, so at 10:00 a date two days ahead lies 38 hours on; integer
		// division gives 1 and the result is 2, that date's position. Today's midnight is already
		// before startMills and returns 0 above.
		long index =	(currentMills - startMills)/(24*60*60*1000);
		return index + 1;
	}
	
	public static long getOrderIndex(long mills){
		// A fresh booking (mills 0) from 23:50 on starts on the next day, where getHourIndex wraps
		// to midnight.
		if (mills == 0) {
			Calendar now = Calendar.getInstance();
			return now.get(Calendar.HOUR_OF_DAY) == 23 && now.get(Calendar.MINUTE) >= 50 ? 1 : 0;
		}
		try {
			// Going through the date string lets both overloads share the range check; a parse
			// failure means position 0.
			return getOrderIndex(getTimeStr(mills));
		} catch (ParseException e) {
			return 0;
		}
	}
}
