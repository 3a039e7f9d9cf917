/*
 * Serializable value object that carries one posting agent's data: user id and name, industry,
 * category, VIP flag, city, demand id and title, picture limit and assignment id. Plain getters
 * and setters move this data in and out with no checks; industryID starts at 0 and the category
 * and city strings start empty, while userName, demandId, title and demandAssignId stay null until
 * they are set.
 */
package air.com.wuba.bangbang.anjubao.model.vo;

import java.io.Serializable;

/**
 * 发安居宝投递人员vo
 */
public class AnjubaoPostUser implements Serializable {
	
	public static final String EXTRA_KEY = "anjubaopostuser";
	
	/**
	 * Serialization version 2; changing it makes instances that were serialized under the old
	 * value fail to deserialize with an InvalidClassException.
	 */
	private static final long serialVersionUID = 2l;

	/**
	 * 用户Id
	 */
	private long userId;
	
	/**
	 * 中介人姓名
	 */
	private String userName;
	
	/**
	 * 行业Id
	 */
	private int industryID = 0;

	/**行业类型Id*/
	private String categoryID = "";
	/**行业类型名称*/
	private String categoryName = "";
	
	/**是否是VIP*/
	private boolean isVIP = false;
	
	/**真房源城市Id*/
	private String cityID = "";

	/**真房源城市名称*/
	private String cityName = "";
	
	/**
	 * 需求Id
	 */
	private String demandId;
	/**
	 * 单需求标题
	 */
	private String title;
	/**
	 * 可上传的图片数量
	 */
	private int maxPicNum;

	/**
	 * The accessor pair is spelled getUserid/setUserid, so anything that resolves bean properties
	 * by name sees a property called userid, not userId.
	 */
	public long getUserid() {
		return userId;
	}

	public void setUserid(long userid) {
		this.userId = userid;
	}

	public String getCityID() {
		return cityID;
	}

	public void setCityID(String cityID) {
		this.cityID = cityID;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public int getIndustryID() {
		return industryID;
	}

	public void setIndustryID(int industryID) {
		this.industryID = industryID;
	}

	public String getCategoryID() {
		return categoryID;
	}

	public void setCategoryID(String categoryID) {
		this.categoryID = categoryID;
	}

	/**
	 * The boolean getter is named isVIP, the same as the field; it stays false until setVIP(true)
	 * is called.
	 */
	public boolean isVIP() {
		return isVIP;
	}

	public void setVIP(boolean isVIP) {
		this.isVIP = isVIP;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getDemandId() {
		return demandId;
	}

	public void setDemandId(String demandId) {
		this.demandId = demandId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * A count of 0 is what callers get if setMaxPicNum was never called.
	 */
	public int getMaxPicNum() {
		return maxPicNum;
	}

	public void setMaxPicNum(int maxPicNum) {
		this.maxPicNum = maxPicNum;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * demandAssignId is declared at the bottom of the class; Java field order has no effect on
	 * these accessors, and the value is null until set.
	 */
	public String getDemandAssignId() {
		return demandAssignId;
	}

	public void setDemandAssignId(String demandAssignId) {
		this.demandAssignId = demandAssignId;
	}

	/**
	 * 责任指派ID
	 */
	private String demandAssignId;
}
