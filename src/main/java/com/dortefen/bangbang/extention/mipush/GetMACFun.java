package com.dortefen.bangbang.extention.mipush;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.dortefen.bangbang.extention.FunctionHelper;

public class GetMACFun extends FunctionHelper {

	@Override
	public FREObject invoke(FREContext context, FREObject[] args) throws Exception {
		// The wifi service is taken from the application context, not from the activity itself.
		WifiManager wifi = (WifiManager) context.getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		// Any exception here is caught by FunctionHelper, and the host gets null.
		return FREObject.newObject(wifi.getConnectionInfo().getMacAddress());
	}
}
