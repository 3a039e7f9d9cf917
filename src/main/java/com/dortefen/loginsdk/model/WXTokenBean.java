/*
 * Holds an access token with its expiry, a refresh token, an openId and a scope, plus an error
 * code and message. Each field has a plain getter and setter that store the value without checks.
 */
package com.dortefen.loginsdk.model;

import java.io.Serializable;

public class WXTokenBean implements Entity,Serializable{
	/**
	 * An explicit serialVersionUID keeps old serialized instances readable after compatible class
	 * changes. Changing the constant makes earlier streams fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 9215628762091449448L;
	private String accessToken;
	/**
	 * expiresIn is a long and errorCode an int, and both read 0 until set.
	 */
	private long expiresIn;
	private String refreshToken;
	private String openId;
	private String scope;
	private int errorCode;
	private String errMsg;
	
	public String getAccessToken() {
		return accessToken;
	}
	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}
	public long getExpiresIn() {
		return expiresIn;
	}
	public void setExpiresIn(long expiresIn) {
		this.expiresIn = expiresIn;
	}
	public String getRefreshToken() {
		return refreshToken;
	}
	public void setRefreshToken(String refreshToken) {
		this.refreshToken = refreshToken;
	}
	public String getOpenId() {
		return openId;
	}
	public void setOpenId(String openId) {
		this.openId = openId;
	}
	public String getScope() {
		return scope;
	}
	public void setScope(String scope) {
		this.scope = scope;
	}
	/**
	 * Static accessor that returns the same constant as serialVersionUID.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrMsg() {
		return errMsg;
	}

	public void setErrMsg(String errMsg) {
		this.errMsg = errMsg;
	}

	/**
	 * Prints accessToken, expiresIn, refreshToken, openId and scope. errorCode and errMsg are not
	 * included.
	 */
	@Override
	public String toString() {
		return "WXTokenBean [ accessToken = " + this.accessToken
				+ ",expiresIn =" + this.expiresIn + ",refreshToken="
				+ this.refreshToken + ",openId =" + this.openId + ",scope ="
				+ this.scope + "]";
	}



}
