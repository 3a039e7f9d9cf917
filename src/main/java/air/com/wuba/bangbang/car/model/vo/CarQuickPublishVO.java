/*
 * Mutable holder for a quick-publish request. It keeps the content text, an image string, contact
 * name and phone, an int publish type, and the publish city in three forms: a String, a City
 * object and a display name. Each setter stores its value independently, so the three city fields
 * are not kept in step with one another.
 */
package air.com.wuba.bangbang.car.model.vo;

import air.com.wuba.bangbang.common.model.vo.City;

public class CarQuickPublishVO {

	/**
	 * 发布内容
	 */
	private String info;
	/**
	 * 发布图片资源
	 */
	private String imageUrls = "";
	/**
	 * 联系人电话
	 */
	private String telNumber;
	/**
	 * 联系人姓名
	 */
	private String userName;
	/**
	 * 发布城市
	 */
	private String publishCity;

	/**
	 * 发布的城市
	 */
	private City mCity;
	/**
	 * 发布的城市名称
	 */
	private String PublishCityName;
	/** 趋势发布类型 */
	private int  publishType; 
	
	
	/** 趋势发布类型 */
	public int getPublishType() {
		return publishType;
	}
	/** 设置   趋势发布类型 */
	public void setPublishType(int publishType) {
		this.publishType = publishType;
	}
	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	/**
	 * Returns "" rather than null until a setter stores something else, unlike the other String
	 * fields, which start as null.
	 */
	public String getImageUrls() {
		return imageUrls;
	}

	public void setImageUrls(String imageUrls) {
		this.imageUrls = imageUrls;
	}

	public String getTelNumber() {
		return telNumber;
	}

	public void setTelNumber(String telNumber) {
		this.telNumber = telNumber;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPublishCity() {
		return publishCity;
	}

	public void setPublishCity(String publishCity) {
		this.publishCity = publishCity;
	}
	
	public City getCity() {
		return mCity;
	}
	public void setCity(City city) {
		this.mCity = city;
	}
	public String getPublishCityName() {
		return PublishCityName;
	}
	public void setPublishCityName(String publishCityName) {
		this.PublishCityName = publishCityName;
	}

}
