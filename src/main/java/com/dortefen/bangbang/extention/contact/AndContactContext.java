/*
 * Registers the contact, call-log, SMS, wireless-settings and location functions, and holds the
 * state they share. list keeps the last contact list read by getAllContact. option is filled by
 * setLocation and read by startLocation. mLocationClient is created by startLocation and then used
 * by requestLocation and stopLocation. Every getFunctions call builds a new map and replaces funs.
 */
package com.dortefen.bangbang.extention.contact;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**获取通讯录的扩展ANE
 * 
 *
 */
public class AndContactContext extends FREContext {
	public static final String contextType = "andcontactcontext";

	public Map<String, FREFunction> funs;
	/**
	 * Overwritten on every getAllContact call. Each entry has the form name,phone...,email....
	 */
	public List<String> list;
	
	//下面两个变量用于获取定位用
	public LocationClient mLocationClient = null;
	public LocationClientOption option = null;

	public void dispose() {

	}
	@Override
	public Map<String, FREFunction> getFunctions() {
		funs = new HashMap<String, FREFunction>();
		funs.put("getAllContact", new GetAllContactFunction());
		funs.put("testtest", new AndTestFun());
		funs.put("actionSetting", new AndActionSettingFun());
		funs.put("getHistoryContact", new GetHistoryContactFun());
		funs.put("startLocation", new StartLocationFun());
		funs.put("stopLocation", new StopLocationFun());
		funs.put("setLocation", new SetLocationFun());
		funs.put("sendSMS", new SendSMSFun());
		funs.put("requestLocation", new RequestLocationFun());
		return funs;
	}

}
