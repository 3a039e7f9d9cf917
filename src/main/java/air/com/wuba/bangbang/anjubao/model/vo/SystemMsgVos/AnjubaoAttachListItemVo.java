/*
 * Serializable list-item value holding four strings (name, tip text, demand assignment id and
 * state description), each null until set through its plain accessor.
 */
package air.com.wuba.bangbang.anjubao.model.vo.SystemMsgVos;

import java.io.Serializable;

/**
 * 安居宝系统消息里面提醒列表的ListItem 
 *
 */
public class AnjubaoAttachListItemVo implements Serializable{
	
	private String name;
	
	private String tipInformation;
	
	private String demandAssignId;
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTipInformation() {
		return tipInformation;
	}

	public void setTipInformation(String tipInformation) {
		this.tipInformation = tipInformation;
	}

	public String getDemandAssignId() {
		return demandAssignId;
	}

	public void setDemandAssignId(String demandAssignId) {
		this.demandAssignId = demandAssignId;
	}

	public String getStateDesc() {
		return stateDesc;
	}

	public void setStateDesc(String stateDesc) {
		this.stateDesc = stateDesc;
	}

	/**
	 * stateDesc is declared after its accessors; like the other fields it stays null until
	 * setStateDesc runs.
	 */
	private String stateDesc;


}
