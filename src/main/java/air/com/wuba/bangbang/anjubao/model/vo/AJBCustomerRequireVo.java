/*
 * Serializable holder for one customer requirement. It keeps the customer name and number, listing
 * and demand text, requirement id, state, remarks and a hotline as strings, plus nested
 * requirement rows. Lists are stored and returned by reference, and no field has a default, so
 * each getter returns null until its setter is called.
 */
package air.com.wuba.bangbang.anjubao.model.vo;

import java.io.Serializable;
import java.util.ArrayList;

public class AJBCustomerRequireVo implements Serializable {
	private String cusromerName;//客户姓名
	private String cusromerNumber;//客户号码
	private String localMessage;//房源信息
	private String cusromerDemand;//客户需求
	private String requireId;//需求id
	/**
	 * The outer list holds rows and each inner list holds the title/content cells of one row.
	 * Nothing here requires rows to have the same length.
	 */
	private ArrayList<ArrayList<ColBean>> requireInfos;//需求标题以及内容
	private ArrayList<String> localArrays;
	private String otherRequires;//其他要求
	private String remark;//详细描述
	private String state;//状态
	private String hotLine;//安居宝热线电话
	
	
	public String getCusromerName() {
		return cusromerName;
	}
	public void setCusromerName(String cusromerName) {
		this.cusromerName = cusromerName;
	}
	public String getCusromerNumber() {
		return cusromerNumber;
	}
	public void setCusromerNumber(String cusromerNumber) {
		this.cusromerNumber = cusromerNumber;
	}
	public String getLocalMessage() {
		return localMessage;
	}
	public void setLocalMessage(String localMessage) {
		this.localMessage = localMessage;
	}
	public String getCusromerDemand() {
		return cusromerDemand;
	}
	public void setCusromerDemand(String cusromerDemand) {
		this.cusromerDemand = cusromerDemand;
	}
	public String getRequireId() {
		return requireId;
	}
	public void setRequireId(String requireId) {
		this.requireId = requireId;
	}
	public ArrayList<ArrayList<ColBean>> getRequireInfos() {
		return requireInfos;
	}
	public void setRequireInfos(ArrayList<ArrayList<ColBean>> requireInfos) {
		this.requireInfos = requireInfos;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public ArrayList<String> getLocalArrays() {
		return localArrays;
	}
	public void setLocalArrays(ArrayList<String> localArrays) {
		this.localArrays = localArrays;
	}
	public String getOtherRequires() {
		return otherRequires;
	}
	public void setOtherRequires(String otherRequires) {
		this.otherRequires = otherRequires;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getHotLine() {
		return hotLine;
	}
	public void setHotLine(String hotLine) {
		this.hotLine = hotLine;
	}
	/**
	 * Declared static so it can be created and serialized without an enclosing
	 * AJBCustomerRequireVo. It has to stay Serializable because requireInfos holds it.
	 */
	public static class ColBean implements Serializable{
		private String title;
		private String content;
		public String getTitle() {
			return title;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		public String getContent() {
			return content;
		}
		public void setContent(String content) {
			this.content = content;
		}
	}
}
