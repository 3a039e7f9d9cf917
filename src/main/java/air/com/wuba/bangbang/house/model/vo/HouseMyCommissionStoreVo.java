/*
 * Plain holder for one store's commission summary: a display name and two commission values, all
 * kept as strings with no parsing, so null means a value was never set.
 */
package air.com.wuba.bangbang.house.model.vo;

public class HouseMyCommissionStoreVo {
	private String storeshowname;
	private String tobecommission;
	private String overcommission;

	public String getStoreshowname() {
		return storeshowname;
	}

	public void setStoreshowname(String storeshowname) {
		this.storeshowname = storeshowname;
	}

	public String getTobecommission() {
		return tobecommission;
	}

	public void setTobecommission(String tobecommission) {
		this.tobecommission = tobecommission;
	}

	public String getOvercommission() {
		return overcommission;
	}

	public void setOvercommission(String overcommission) {
		this.overcommission = overcommission;
	}

}
