/*
 * Aggregates contact statistics: a long total plus four lists of dated entries holding averages,
 * maxima, per-day totals and ranks. Each list getter creates an empty ArrayList on first read if
 * its field is null, so callers can iterate without checking for null. The setters store the given
 * list as is; setting null simply makes the next get create a fresh empty list.
 */
package air.com.wuba.bangbang.life.model.vo;

import java.io.Serializable;
import java.util.ArrayList;

public class LifeDataPlatformBBCommuniInfo implements Serializable {
	
	private static final long serialVersionUID = 7770328470237962927L;
	
	private long bbtotalpv;//班班号联络用户总量
	
	private ArrayList<LifeDataPlatformBBCAvg> avgdata;//行业平均交易
	
	private ArrayList<LifeDataPlatformBBCMax> maxdata;//行业成交最高
	
	private ArrayList<LifeDataPlatformBBCDel> detaildata;//班班号联络用户数
	
	private ArrayList<LifeDataPlatformBBCUst> usersort;//联络用户排名
	

	public long getBbtotalpv() {
		return bbtotalpv;
	}

	public void setBbtotalpv(long bbtotalpv) {
		this.bbtotalpv = bbtotalpv;
	}

	public ArrayList<LifeDataPlatformBBCDel> getDetaildata() {
		// The new list is stored in the field, so items added to the returned list stay in this
		// object; the same pattern applies to the other three getters.
		if(detaildata==null) detaildata = new ArrayList<LifeDataPlatformBBCDel>();
		return detaildata;
	}

	public void setDetaildata(ArrayList<LifeDataPlatformBBCDel> detaildata) {
		this.detaildata = detaildata;
	}

	public ArrayList<LifeDataPlatformBBCMax> getMaxdata() {
		if(maxdata==null) maxdata = new ArrayList<LifeDataPlatformBBCMax>();
		return maxdata;
	}

	public void setMaxdata(ArrayList<LifeDataPlatformBBCMax> maxdata) {
		this.maxdata = maxdata;
	}

	public ArrayList<LifeDataPlatformBBCAvg> getAvgdata() {
		if(avgdata==null) avgdata = new ArrayList<LifeDataPlatformBBCAvg>();
		return avgdata;
	}

	public void setAvgdata(ArrayList<LifeDataPlatformBBCAvg> avgdata) {
		this.avgdata = avgdata;
	}

	public ArrayList<LifeDataPlatformBBCUst> getUsersort() {
		if(usersort==null) usersort = new ArrayList<LifeDataPlatformBBCUst>();
		return usersort;
	}

	public void setUsersort(ArrayList<LifeDataPlatformBBCUst> usersort) {
		this.usersort = usersort;
	}

	
}
