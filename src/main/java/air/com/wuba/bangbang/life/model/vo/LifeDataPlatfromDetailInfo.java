/*
 * Per-day variant of LifeDataPlatformInfo, carrying the same type codes and metric fields plus a
 * long date, so a list of these can form a time series for one metric.
 */
package air.com.wuba.bangbang.life.model.vo;

import java.io.Serializable;

public class LifeDataPlatfromDetailInfo implements Serializable {
	
	private static final long serialVersionUID = 6528907370701866009L;
	/**
	 * 信息展示数
	 */
	public static final String INFO_SHOW_COUNT = "1";
	/**
	 * 用户进入数
	 */
	public static final String USER_VISIT_COUNT = "2";
	/**
	 * 信息点击数
	 */
	public static final String INFO_CLICK_COUNT = "3";
	/**
	 * 电话点击数
	 */
	public static final String PHONE_CLICK_COUNT = "4";
	/**
	 * 添加班班通讯数
	 */
	public static final String BANGBANG_CONTACT = "6";
	/**
	 * 预约成交数
	 */
	public static final String ORDER_SUCCESS_COUNT = "5";
	/**
	 * 咨询商家点击数
	 */
	public static final String BUSINESS_CLICK = "7";
	
	/**
	 * Defaults to 0 when it is never set.
	 */
	private long date;
	
	private long userTotal;
	
	/**
	 * Takes the codes above. The merchant-click constant here is named BUSINESS_CLICK rather than
	 * BUSINESS_CLICK_COUNT, but both hold "7". Compare with equals, because the codes are strings.
	 */
	private String type;
	
	private long tradeMax;
	
	private String userSort;
	
	private String tradeAvg;
	
	public long getUserTotal() {
		return userTotal;
	}
	public void setUserTotal(long userTotal) {
		this.userTotal = userTotal;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public long getTradeMax() {
		return tradeMax;
	}
	public void setTradeMax(long tradeMax) {
		this.tradeMax = tradeMax;
	}
	public String getTradeAvg() {
		return tradeAvg;
	}
	public void setTradeAvg(String tradeAvg) {
		this.tradeAvg = tradeAvg;
	}
	public String getUserSort() {
		return userSort;
	}
	public void setUserSort(String userSort) {
		this.userSort = userSort;
	}
	public long getDate() {
		return date;
	}
	public void setDate(long date) {
		this.date = date;
	}
	
}
