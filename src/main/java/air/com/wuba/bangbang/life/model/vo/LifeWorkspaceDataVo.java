/*
 * Serializable holder of workspace figures: the VIP flag, free-quota counts, refresh and reserve
 * counts, a total page-view count and a list of LifeDataPlatformUvWltInfo. Each figure has its own
 * getter and setter, and nothing checks or derives any of them.
 */
package air.com.wuba.bangbang.life.model.vo;

import java.io.Serializable;
import java.util.ArrayList;

public class LifeWorkspaceDataVo implements Serializable{
	
	private static final long serialVersionUID = -7230490071946744706L;
	
	private int isvip;//是否加入VIP 1vip 0非vip
	private int vipinfoCount;//vip限免条数 
	private int comminfoCount;//普通限免条数
	private int refreshcounts;//可刷新信息数量（限免）
	private int reservecounts;//可预约刷新信息数量（限免）
	private int promotioncounts;//透传可信结果数
	/**
	 * No range is enforced here; the value is stored exactly as set.
	 */
	private int totalpv;
	/**
	 * Unlike the int counters, which default to 0, this list stays null until setWltInfos is
	 * called.
	 */
	private ArrayList<LifeDataPlatformUvWltInfo> wltInfos;
	
	/**
	 * Returns the raw int; the setter accepts any value, not only the 1 and 0 the field comment
	 * names.
	 */
	public int getIsvip() {
		return isvip;
	}
	public void setIsvip(int isvip) {
		this.isvip = isvip;
	}
	public int getRefreshcounts() {
		return refreshcounts;
	}
	public void setRefreshcounts(int refreshcounts) {
		this.refreshcounts = refreshcounts;
	}
	public int getReservecounts() {
		return reservecounts;
	}
	public void setReservecounts(int reservecounts) {
		this.reservecounts = reservecounts;
	}
	public int getTotalpv() {
		return totalpv;
	}
	public void setTotalpv(int totalpv) {
		this.totalpv = totalpv;
	}
	public ArrayList<LifeDataPlatformUvWltInfo> getWltInfos() {
		return wltInfos;
	}
	public void setWltInfos(ArrayList<LifeDataPlatformUvWltInfo> wltInfos) {
		this.wltInfos = wltInfos;
	}
	public int getComminfoCount() {
		return comminfoCount;
	}
	public void setComminfoCount(int comminfoCount) {
		this.comminfoCount = comminfoCount;
	}
	public int getVipinfoCount() {
		return vipinfoCount;
	}
	public void setVipinfoCount(int vipinfoCount) {
		this.vipinfoCount = vipinfoCount;
	}
	public int getPromotioncounts() {
		return promotioncounts;
	}
	public void setPromotioncounts(int promotioncounts) {
		this.promotioncounts = promotioncounts;
	}
	
}
