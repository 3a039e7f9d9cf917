/*
 * Creates the shared location client on first use, registers the listener, applies context.option
 * and starts the client. It returns true, or null if creating the result fails. Fixes are then
 * delivered through MyLocationListenner as getLocationComplete events.
 */
package com.dortefen.bangbang.extention.contact;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;
import com.baidu.location.LocationClient;

public class StartLocationFun implements FREFunction {
	
	private MyLocationListenner myListenner;
	AndContactContext context ;
	
	FREObject result = null;

	@Override
	public FREObject call(FREContext freContext, FREObject[] args) {
		context = (AndContactContext)freContext;	
		// The listener is kept on this function object and is created only once.
		if(myListenner ==null){
			 try {
				myListenner = new MyLocationListenner(context);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		// The listener is registered only when the client is created, so repeated starts do not
		// add further listeners.
		if (context.mLocationClient == null) {	
			context.mLocationClient = new LocationClient(context.getActivity().getApplicationContext());
			context.mLocationClient.registerLocationListener(myListenner); // 注册监听函数
		}
	
		// Passes context.option as it stands. The option is null unless setLocation has already
		// run.
		context.mLocationClient.setLocOption(context.option);
		context.mLocationClient.start();
		try {
			result = FREObject.newObject(true);
		} catch (FREWrongThreadException e) {
			e.printStackTrace();
		}
		return result;
	}

	



}
