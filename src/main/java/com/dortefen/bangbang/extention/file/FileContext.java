package com.dortefen.bangbang.extention.file;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;

import java.util.HashMap;
import java.util.Map;

public class FileContext extends FREContext {

	@Override
	public Map<String, FREFunction> getFunctions() {
		// A new empty map, so this context offers the host no functions.
		return new HashMap<String, FREFunction>();
	}

	@Override
	public void dispose() {
	}
}
