package com.dortefen.bangbang.extention;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

/**
 * A function whose body may throw: the error is logged and the host gets null.
 */
public abstract class FunctionHelper implements FREFunction {

	/**
	 * Subclasses put their work here and may throw.
	 */
	public abstract FREObject invoke(FREContext context, FREObject[] args) throws Exception;

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		try {
			return invoke(context, args);
		} catch (Exception e) {
			Log.e("bangbang.extention", String.valueOf(e));
			return null;
		}
	}
}
