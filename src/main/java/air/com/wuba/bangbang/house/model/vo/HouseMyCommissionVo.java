/*
 * Plain holder for one commission record: type, amount, a progress time and type, and a user name,
 * stored as strings and passed through accessors unchanged.
 */
package air.com.wuba.bangbang.house.model.vo;

public class HouseMyCommissionVo {

	private String commissionType;
	private String commission;
	/**
	 * Time and amount stay text, so sorting or sums need parsing; compared as strings, "9" sorts
	 * after "10".
	 */
	private String progTime;
	private String progType;
	private String userName;

	public String getCommissionType() {
		return commissionType;
	}

	public void setCommissionType(String commissionType) {
		this.commissionType = commissionType;
	}

	public String getCommission() {
		return commission;
	}

	public void setCommission(String commission) {
		this.commission = commission;
	}

	public String getProgTime() {
		return progTime;
	}

	public void setProgTime(String progTime) {
		this.progTime = progTime;
	}

	public String getProgType() {
		return progType;
	}

	public void setProgType(String progType) {
		this.progType = progType;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

}
