/*
 * Serializable visitor summary: an int VIP flag, a long entry total, and a list of
 * LifeDataPlatformUvWltInfo entries.
 */
package air.com.wuba.bangbang.life.model.vo;

import java.io.Serializable;
import java.util.ArrayList;

public class LifeDataPlatformUvInfo implements Serializable {
	
	private static final long serialVersionUID = 158781331894571944L;
	
	private int isvip;//是否是vip
	
	private long totalpv;//用户进入数
	
	private ArrayList<LifeDataPlatformUvWltInfo> wltInfos;

	public int getIsvip() {
		return isvip;
	}

	public void setIsvip(int isvip) {
		this.isvip = isvip;
	}

	public long getTotalpv() {
		return totalpv;
	}

	public void setTotalpv(long totalpv) {
		this.totalpv = totalpv;
	}

	/**
	 * Unlike the list getters in LifeDataPlatformBBCommuniInfo, this returns null until
	 * setWltInfos is called.
	 */
	public ArrayList<LifeDataPlatformUvWltInfo> getWltInfos() {
		return wltInfos;
	}

	public void setWltInfos(ArrayList<LifeDataPlatformUvWltInfo> wltInfos) {
		this.wltInfos = wltInfos;
	}

}
