/*
 * Serializable pair of a long date and a String maximum, which makes up one entry of the maxdata
 * list in LifeDataPlatformBBCommuniInfo.
 */
package air.com.wuba.bangbang.life.model.vo;

import java.io.Serializable;

public class LifeDataPlatformBBCMax implements Serializable {
	
	private static final long serialVersionUID = -1068889201344127387L;
	
	private long date;//日期
	/**
	 * Kept as a String, so callers must parse it before comparing values.
	 */
	private String trademax;//最大值
	
	public long getDate() {
		return date;
	}
	public void setDate(long date) {
		this.date = date;
	}
	public String getTrademax() {
		return trademax;
	}
	public void setTrademax(String trademax) {
		this.trademax = trademax;
	}
}
