package com.dortefen.bangbang.extention.mipush;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.dortefen.bangbang.extention.FunctionHelper;

public class GetIMEIFun extends FunctionHelper {

	@Override
	public FREObject invoke(FREContext context, FREObject[] args) throws Exception {
		// The device id goes back to the host unchanged. Any failure reaches FunctionHelper, which
		// returns null.
		TelephonyManager tm = (TelephonyManager) context.getActivity().getSystemService(Context.TELEPHONY_SERVICE);
		return FREObject.newObject(tm.getDeviceId());
	}
}
