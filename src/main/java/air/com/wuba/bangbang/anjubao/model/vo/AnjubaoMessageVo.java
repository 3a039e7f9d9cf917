/*
 * Serializable result of MessageXmlParser that holds a demand list or a customer item list, plus
 * count and status strings taken from XML attributes. The parser fills demands and demandCount
 * from a demands block, and myCustomerItems and demandCount from a history block. A systemMsg
 * block fills myCustomerItems alone. A status element fills demandId, statusName, statusDesc and
 * unReadCount.
 */
package air.com.wuba.bangbang.anjubao.model.vo;

import java.io.Serializable;
import java.util.ArrayList;

public class AnjubaoMessageVo  implements Serializable{
	//我的客户列表
	private ArrayList<MyCustomerItemVo> myCustomerItems;
	//需求列表
	private ArrayList<AnjubaoDemandVo> demands;
	
	
	private String demandCount;
	private String statusCount;
	private String statusName;
	private String statusDesc;
	
	private String demandId;
	/**
	 * Kept as the String read from the unreadcount attribute, so callers parse it themselves.
	 */
	private String unReadCount;
	
	
	public String getUnReadCount() {
		return unReadCount;
	}
	public void setUnReadCount(String unReadCount) {
		this.unReadCount = unReadCount;
	}
	public ArrayList<AnjubaoDemandVo> getDemands() {
		return demands;
	}
	public void setDemands(ArrayList<AnjubaoDemandVo> demands) {
		this.demands = demands;
	}
	public String getDemandCount() {
		return demandCount;
	}
	public void setDemandCount(String demandCount) {
		this.demandCount = demandCount;
	}
	public String getStatusCount() {
		return statusCount;
	}
	public void setStatusCount(String statusCount) {
		this.statusCount = statusCount;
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
	public String getDemandId() {
		return demandId;
	}
	public void setDemandId(String demandId) {
		this.demandId = demandId;
	}
	public ArrayList<MyCustomerItemVo> getMyCustomerItems() {
		return myCustomerItems;
	}
	public void setMyCustomerItems(ArrayList<MyCustomerItemVo> myCustomerItems) {
		this.myCustomerItems = myCustomerItems;
	}
	
	

}
