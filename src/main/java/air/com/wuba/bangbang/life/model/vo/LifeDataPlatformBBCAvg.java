/*
 * Serializable pair of a long date and a String average, which makes up one entry of the avgdata
 * list in LifeDataPlatformBBCommuniInfo.
 */
package air.com.wuba.bangbang.life.model.vo;

import java.io.Serializable;

public class LifeDataPlatformBBCAvg implements Serializable {
	
	private static final long serialVersionUID = -5915929828838935520L;
	
	private long date;//日期
	/**
	 * Kept as a String, so callers must parse it before doing any arithmetic.
	 */
	private String tradeavg;//平均值
	
	public long getDate() {
		return date;
	}
	public void setDate(long date) {
		this.date = date;
	}
	public String getTradeavg() {
		return tradeavg;
	}
	public void setTradeavg(String tradeavg) {
		this.tradeavg = tradeavg;
	}
}
