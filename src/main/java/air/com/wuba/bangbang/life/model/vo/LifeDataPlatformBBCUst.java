/*
 * Serializable pair of a long date and a String rank, which makes up one entry of the usersort
 * list in LifeDataPlatformBBCommuniInfo.
 */
package air.com.wuba.bangbang.life.model.vo;

import java.io.Serializable;

public class LifeDataPlatformBBCUst implements Serializable {
	
	private static final long serialVersionUID = 9127397716099027205L;
	
	private long date;//日期
	/**
	 * Kept as a String, so callers must parse the rank before doing numeric ordering.
	 */
	private String usersort;//排名
	
	public long getDate() {
		return date;
	}
	public void setDate(long date) {
		this.date = date;
	}
	public String getUsersort() {
		return usersort;
	}
	public void setUsersort(String usersort) {
		this.usersort = usersort;
	}
}
