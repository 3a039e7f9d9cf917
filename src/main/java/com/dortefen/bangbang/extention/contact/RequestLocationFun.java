/*
 * Asks the shared location client for a fix only when startLocation has created and started it,
 * otherwise does nothing. Returns null, and results arrive through the getLocationComplete event.
 */
package com.dortefen.bangbang.extention.contact;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class RequestLocationFun implements FREFunction {

	@Override
	public FREObject call(FREContext freContext, FREObject[] args) {

		AndContactContext context = (AndContactContext)freContext;
		if(context.mLocationClient!=null&&context.mLocationClient.isStarted()) context.mLocationClient.requestLocation();
		return null;
	}

}
