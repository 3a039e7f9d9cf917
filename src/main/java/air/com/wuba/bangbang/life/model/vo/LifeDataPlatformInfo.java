/*
 * Serializable summary of one data-platform metric: a type code plus the user total, industry
 * maximum, user rank and industry average.
 */
package air.com.wuba.bangbang.life.model.vo;

import java.io.Serializable;

public class LifeDataPlatformInfo implements Serializable {

	private static final long serialVersionUID = 6704129583128356527L;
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
	public static final String BUSINESS_CLICK_COUNT = "7";
	
	/**
	 * Meant to hold one of the codes above, "1" to "7"; nothing here checks that. Note that the
	 * codes are not in declaration order, since ORDER_SUCCESS_COUNT is "5" and BANGBANG_CONTACT is
	 * "6". Compare with equals, because the codes are strings.
	 */
	private String type;
	/**
	 * 用户数
	 */
	private long userTotal;
	/**
	 * 行业指标最大值
	 */
	private long tradeMax;
	/**
	 * 用户排名
	 */
	private String userSort;
	/**
	 * 行业指标平均值
	 */
	private String tradeAvg;
	
	/**
	 * userTotal and tradeMax are longs, while userSort and tradeAvg are Strings, so only the first
	 * two can be compared numerically without parsing.
	 */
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
	
}
