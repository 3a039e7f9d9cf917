package com.dortefen.bangbang.extention.system;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;

import java.util.HashMap;
import java.util.Map;

public class SystemContext extends FREContext {

	@Override
	public Map<String, FREFunction> getFunctions() {
		// Empty, so this context offers the host no functions.
		return new HashMap<String, FREFunction>();
	}

	@Override
	public void dispose() {
	}
}
