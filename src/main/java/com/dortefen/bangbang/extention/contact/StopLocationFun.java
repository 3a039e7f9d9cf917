/*
 * Stops the shared location client if it exists and is running, ignoring any exception, and
 * returns null. The client stays on the context, so startLocation can restart it with the same
 * listener.
 */
package com.dortefen.bangbang.extention.contact;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class StopLocationFun implements FREFunction {


	AndContactContext context ;
	
	FREObject result = null;
	@Override
	public FREObject call(FREContext freContext, FREObject[] args) {
		context = (AndContactContext)freContext;

		try{
			if(context.mLocationClient!=null && context.mLocationClient.isStarted())
				context.mLocationClient.stop();
		}catch(Exception e){
		}

		return null;
	}

}
