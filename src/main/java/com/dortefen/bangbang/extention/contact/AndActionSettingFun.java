/*
 * Opens the system wireless settings screen from the extension's activity and returns null.
 * freContext must be an AndContactContext, otherwise the cast throws.
 */
package com.dortefen.bangbang.extention.contact;

import android.content.Intent;
import android.provider.Settings;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class AndActionSettingFun implements FREFunction {

	@Override
	public FREObject call(FREContext freContext, FREObject[] args) {
		AndContactContext context = (AndContactContext) freContext;
		Intent intent = new Intent(); 
		intent.setAction(Settings.ACTION_WIRELESS_SETTINGS);
		context.getActivity().startActivity(intent);
		FREObject re = null;
		return re;
	}

}
