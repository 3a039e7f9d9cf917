/*
 * Serializable entry of the per-day list held in LifeDataPlatformBBCommuniInfo.detaildata: a long
 * date and that day's user total.
 */
package air.com.wuba.bangbang.life.model.vo;

import java.io.Serializable;

public class LifeDataPlatformBBCDel implements Serializable {
	
	private static final long serialVersionUID = -3790410919584353810L;
	
	private long date;//日期
	/**
	 * Stored as a String rather than a number, and null until it is set.
	 */
	private String usertotal;//当日班班人数
	
	public long getDate() {
		return date;
	}
	public void setDate(long date) {
		this.date = date;
	}
	public String getUsertotal() {
		return usertotal;
	}
	public void setUsertotal(String usertotal) {
		this.usertotal = usertotal;
	}
}
