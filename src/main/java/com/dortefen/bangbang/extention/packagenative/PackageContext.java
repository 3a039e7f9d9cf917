package com.dortefen.bangbang.extention.packagenative;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;

import java.util.HashMap;
import java.util.Map;

public class PackageContext extends FREContext {

	@Override
	public Map<String, FREFunction> getFunctions() {
		Map<String, FREFunction> funs = new HashMap<String, FREFunction>();
		// The host calls these two by name, so both names must match the host's side.
		funs.put("packageCheck", new PackageCheckFun());
		funs.put("packageUninstall", new PackageUninstallFun());
		return funs;
	}

	@Override
	public void dispose() {
	}
}
