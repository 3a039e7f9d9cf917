/*
 * Extension context that maps the names registerPush, getIMEI and getMAC to their function
 * objects, building a new map on each getFunctions call; dispose has nothing to release.
 */
package com.dortefen.bangbang.extention.mipush;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;

import java.util.HashMap;
import java.util.Map;

public class MiPushContext extends FREContext {
	public static final String contextType = "miPushContext";

	@Override
	public Map<String, FREFunction> getFunctions() {
		Map<String, FREFunction> funs = new HashMap<String, FREFunction>();
		funs.put("registerPush", new RegisterPushFun());
		funs.put("getIMEI", new GetIMEIFun());
		funs.put("getMAC", new GetMACFun());
		return funs;
	}

	@Override
	public void dispose() {

	}
}
