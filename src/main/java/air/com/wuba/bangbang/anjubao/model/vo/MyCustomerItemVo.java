package air.com.wuba.bangbang.anjubao.model.vo;

import java.io.Serializable;

/**
 * One row of the anjubao customer list; itemType 0 is a customer, 1 a system message, type "title" the header row.
 */
public class MyCustomerItemVo implements Serializable {
	/**
	 * Only the header row uses type "title"; the other rows are told apart by itemType.
	 */
	private String type;
	/**
	 * Defaults to 0, so a row whose itemType was never set counts as a customer.
	 */
	private int itemType;
	private String demandId;
	private String localId;
	private String localText;
	private String name;
	private String status;
	private String statusName;
	private String statusDesc;
	private long time;
	private String demandDesc;
	/**
	 * The accessors are getIsShowRed/setIsShowRed, so name-based bean mapping sees a property
	 * named "isShowRed".
	 */
	private boolean isShowRed;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getItemType() {
		return itemType;
	}

	public void setItemType(int itemType) {
		this.itemType = itemType;
	}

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

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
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

	public boolean getIsShowRed() {
		return isShowRed;
	}

	public void setIsShowRed(boolean isShowRed) {
		this.isShowRed = isShowRed;
	}
}
