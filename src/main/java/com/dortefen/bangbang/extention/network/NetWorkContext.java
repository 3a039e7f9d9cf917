/*
 * Extension context that offers network status functions to the runtime. createManager caches the
 * application context and the ConnectivityManager in fields. isAvailable and getType dereference
 * that manager, so createManager must run before either of them. set opens the system wireless
 * settings screen.
 */
package com.dortefen.bangbang.extention.network;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.dortefen.bangbang.extention.FunctionHelper;

import java.util.HashMap;
import java.util.Map;

public class NetWorkContext extends FREContext {

	public static final String contextType = "networkcontext";

	Context androidContext;
	
	ConnectivityManager connectivityManager;
	
	@Override
	public Map<String, FREFunction> getFunctions() {
		Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();
		functionMap.put("createManager", new FunctionHelper() {

			@Override
			public FREObject invoke(FREContext context, FREObject[] passedArgs) throws Exception {

				androidContext = getActivity().getApplicationContext();

			    connectivityManager = (ConnectivityManager) androidContext.getSystemService(Context.CONNECTIVITY_SERVICE);

				return FREObject.newObject(null);
			}

		});
		
		functionMap.put("isAvailable", new FunctionHelper() {

			@Override
			public FREObject invoke(FREContext context, FREObject[] passedArgs) throws Exception {
					
				boolean netSataus=false;							
				connectivityManager.getActiveNetworkInfo();
		 		
		 		// With no active network the result stays false here, just as getType returns an
		 		// empty string.
		 		if(connectivityManager.getActiveNetworkInfo() != null){
		 			netSataus = connectivityManager.getActiveNetworkInfo().isAvailable( );
		 		}
			    
				return FREObject.newObject(netSataus);
			}

		});
				
		functionMap.put("getType", new FunctionHelper() {

			@Override
			public FREObject invoke(FREContext context, FREObject[] passedArgs) throws Exception {				
				
		 		 String typeName="";  
		 		 
		 		 if(connectivityManager.getActiveNetworkInfo() != null){
		 			// getTypeName returns the type label of the active network, such as WIFI or
		 			// MOBILE.
		 			typeName=connectivityManager.getActiveNetworkInfo().getTypeName();
		 		 }	 		
		 		       
				return FREObject.newObject(typeName);
			}

		});
		
		functionMap.put("set", new FunctionHelper() {

			@Override
			public FREObject invoke(FREContext context, FREObject[] passedArgs) throws Exception {
				
				// The activity is targeted by explicit component name, so this needs
				// com.android.settings.WirelessSettings to exist on the device. The action set
				// below replaces the "/" passed to the constructor.
				Intent mIntent=new Intent("/");
			
				ComponentName comp = new ComponentName("com.android.settings", "com.android.settings.WirelessSettings");
				mIntent.setComponent(comp);
				mIntent.setAction("android.intent.action.VIEW");
				getActivity().startActivityForResult(mIntent, 0);				
			    
				return FREObject.newObject(null);
			}

		});
		
			
		return functionMap;
	}
	
	@Override
	public void dispose() {
		
	}
}
