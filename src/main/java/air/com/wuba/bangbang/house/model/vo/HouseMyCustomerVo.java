/*
 * Plain holder for one customer row: building, commission state, progress details with a colour,
 * save time, invalid reason, phone, name, a data count and a customer id. All are Strings passed
 * through accessors unchecked, so unset values are null.
 */
package air.com.wuba.bangbang.house.model.vo;

public class HouseMyCustomerVo {

	/**
	 * Building id and name travel together, but nothing here keeps them matched, so update both
	 * when switching building.
	 */
	private String buildId;
	private String buildName;

	private String commissionState;
	/**
	 * The progress colour is text, so whatever format it carries must be parsed by the code that
	 * draws it.
	 */
	private String progcolor;
	private String progtype;
	private String savetime;
	private String progtime;
	private String invalidreason;
	private String userTel;
	private String userName;

	/**
	 * The count is text like the rest; it needs parsing before numeric use and is null until set.
	 */
	private String dataCount;
	private String customerid;

	public String getInvalidreason() {
		return invalidreason;
	}

	public void setInvalidreason(String invalidreason) {
		this.invalidreason = invalidreason;
	}

	public String getProgcolor() {
		return progcolor;
	}

	public void setProgcolor(String progcolor) {
		this.progcolor = progcolor;
	}

	public String getSavetime() {
		return savetime;
	}

	public void setSavetime(String savetime) {
		this.savetime = savetime;
	}

	public String getDataCount() {
		return dataCount;
	}

	public void setDataCount(String dataCount) {
		this.dataCount = dataCount;
	}

	public String getCustomerid() {
		return customerid;
	}

	public void setCustomerid(String customerid) {
		this.customerid = customerid;
	}

	public String getProgtype() {
		return progtype;
	}

	public void setProgtype(String progtype) {
		this.progtype = progtype;
	}

	public String getProgtime() {
		return progtime;
	}

	public void setProgtime(String progtime) {
		this.progtime = progtime;
	}

	public String getCommissionState() {
		return commissionState;
	}

	public void setCommissionState(String commissionState) {
		this.commissionState = commissionState;
	}

	public String getUserTel() {
		return userTel;
	}

	public void setUserTel(String userTel) {
		this.userTel = userTel;
	}

	public String getBuildName() {
		return buildName;
	}

	public void setBuildName(String buildName) {
		this.buildName = buildName;
	}

	public String getBuildId() {
		return buildId;
	}

	public void setBuildId(String buildId) {
		this.buildId = buildId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
