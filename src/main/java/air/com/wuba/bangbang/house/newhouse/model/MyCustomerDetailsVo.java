/*
 * Plain holder for a potential-customer detail reply: two text values and a list of progress
 * entries. They are set and read through accessors that neither check nor copy anything, so null
 * or any string passes through unchanged.
 */
package air.com.wuba.bangbang.house.newhouse.model;

import java.util.List;

/**
 * 潜客详情的返回信息
 */
public class MyCustomerDetailsVo {

	/**
	 * 潜客有效期最短剩余时间
	 */
	private String safetime;
	/**
	 * 押号天数
	 */
	private String dayCount;
	
	/**
	 * 潜客详情显示条目数组
	 */
	private List<MyCustomerDetailsProgInfo> list;
	
	
	public String getSafetime() {
		return safetime;
	}
	public void setSafetime(String safetime) {
		this.safetime = safetime;
	}
	public String getDayCount() {
		return dayCount;
	}
	public void setDayCount(String dayCount) {
		this.dayCount = dayCount;
	}
	public List<MyCustomerDetailsProgInfo> getList() {
		return list;
	}
	public void setList(List<MyCustomerDetailsProgInfo> list) {
		this.list = list;
	}
	
	
}
