package air.com.wuba.bangbang.anjubao.model.vo;

import java.io.Serializable;

/**
 * One open customer demand shown in the demand pages.
 */
public class AnjubaoDemandVo implements Serializable {
	/**
	 * Holds the same data as a customer row of MyCustomerItemVo, but the status field is named
	 * state here.
	 */
	private String demandId;
	private String localId;
	private String localText;
	private String name;
	/**
	 * Kept apart from statusName and statusDesc, which are text for display.
	 */
	private String state;
	private String statusName;
	private String statusDesc;
	/**
	 * A long kept as received; no conversion is done here.
	 */
	private long time;
	private String demandDesc;

	public String getDemandId() {
		return demandId;
	}

	public void setDemandId(String demandId) {
		this.demandId = demandId;
	}

	public String getLocalId() {
		return localId;
	}

	public void setLocalId(String localId) {
		this.localId = localId;
	}

	public String getLocalText() {
		return localText;
	}

	public void setLocalText(String localText) {
		this.localText = localText;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getStatusName() {
		return statusName;
	}

	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}

	public String getStatusDesc() {
		return statusDesc;
	}

	public void setStatusDesc(String statusDesc) {
		this.statusDesc = statusDesc;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getDemandDesc() {
		return demandDesc;
	}

	public void setDemandDesc(String demandDesc) {
		this.demandDesc = demandDesc;
	}
}
