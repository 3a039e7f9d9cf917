/*
 * Starts the TestServer service from the application context and returns the string "here222". If
 * creating the return value throws FREWrongThreadException, the trace is printed and null is
 * returned.
 */
package com.dortefen.bangbang.extention.contact;

import android.content.Intent;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;

public class AndTestFun implements FREFunction {

	@Override
	public FREObject call(FREContext freContext, FREObject[] args) {
		AndContactContext context = (AndContactContext) freContext;
		FREObject rs = null;
		Intent i = new Intent(context.getActivity().getApplicationContext(),
				TestServer.class);
		context.getActivity().getApplicationContext().startService(i);

		try {
			rs = FREObject.newObject("here222");
		} catch (FREWrongThreadException e) {
			e.printStackTrace();
		}

		return rs;
	}

}
