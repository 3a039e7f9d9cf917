package com.dortefen.bangbang.extention.notification;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;

import java.util.HashMap;
import java.util.Map;

public class LocalNotificationsContext extends FREContext {

	@Override
	public Map<String, FREFunction> getFunctions() {
		// Empty, so the host can call nothing through this context.
		return new HashMap<String, FREFunction>();
	}

	@Override
	public void dispose() {
	}
}
