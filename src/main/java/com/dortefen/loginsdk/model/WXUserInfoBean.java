/*
 * Holds one user profile: openid, nickname, sex, province, city, country, headimgurl and unionid,
 * plus an error code and message. Each field has a plain getter and setter, and toString
 * summarizes part of the state. The class is Serializable with a fixed serialVersionUID.
 */
package com.dortefen.loginsdk.model;

import java.io.Serializable;

public class WXUserInfoBean implements Entity,Serializable{
	/**
	 * Fixing this value keeps earlier serialized instances readable after compatible changes.
	 * Altering it causes InvalidClassException on old streams.
	 */
	private static final long serialVersionUID = -8908026767584586233L;
	private String openid;
	private String nickName;
	/**
	 * The only int field. It reads 0 until set, while every String field starts null.
	 */
	private int sex;  
	private String province;
	private String city;
	private String country;
	private String headimgurl;
	private String unionid;
	/**
	 * errcode is a String here, unlike the int errorCode in WXTokenBean, so callers compare it as
	 * text.
	 */
	private String errcode;
	private String errmsg;
	
	public String getOpenid() {
		return openid;
	}
	public void setOpenid(String openid) {
		this.openid = openid;
	}
	public String getNickName() {
		return nickName;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public int getSex() {
		return sex;
	}
	public void setSex(int sex) {
		this.sex = sex;
	}
	public String getProvince() {
		return province;
	}
	public void setProvince(String province) {
		this.province = province;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getCountry() {
		return country;
	}
	public void setCountry(String country) {
		this.country = country;
	}
	public String getHeadimgurl() {
		return headimgurl;
	}
	public void setHeadimgurl(String headimgurl) {
		this.headimgurl = headimgurl;
	}
	public String getUnionid() {
		return unionid;
	}
	public void setUnionid(String unionid) {
		this.unionid = unionid;
	}
	
	/**
	 * Includes openid, nickName, sex, province and headimgurl. city, country, unionid, errcode and
	 * errmsg are not printed.
	 */
	@Override
	public String toString() {
		return "WXUserInfoBean [ openid = " + this.openid
				+ ",nickName =" + this.nickName + ",sex ="
				+ this.sex + ",province =" + this.province + ",headimgurl = "+this.headimgurl+"]";
	}
	
	public String getErrcode() {
		return errcode;
	}

	public void setErrcode(String errcode) {
		this.errcode = errcode;
	}

	public String getErrmsg() {
		return errmsg;
	}

	public void setErrmsg(String errmsg) {
		this.errmsg = errmsg;
	}

}
