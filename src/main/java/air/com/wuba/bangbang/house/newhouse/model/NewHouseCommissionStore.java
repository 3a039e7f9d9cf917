/*
 * Plain mutable holder for a store's commission figures and display name. The figures are kept as
 * strings, so server text passes through unparsed. No accessor validates or copies its value, and
 * unset fields stay null.
 */
package air.com.wuba.bangbang.house.newhouse.model;

/**
 * 新房我的佣金
 */
public class NewHouseCommissionStore {

	private String tobeCommission;

	private String overCommission;

	private String storeShowName;

	public String getTobeCommission() {
		return tobeCommission;
	}

	public void setTobeCommission(String tobeCommission) {
		this.tobeCommission = tobeCommission;
	}

	public String getOverCommission() {
		return overCommission;
	}

	public void setOverCommission(String overCommission) {
		this.overCommission = overCommission;
	}

	public String getStoreShowName() {
		return storeShowName;
	}

	public void setStoreShowName(String storeShowName) {
		this.storeShowName = storeShowName;
	}

}
