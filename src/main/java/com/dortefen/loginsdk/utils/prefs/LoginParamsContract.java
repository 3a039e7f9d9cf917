/*
 * Constants for a content provider: its authority and base URI, a preferences file name, key and
 * value column names, and value-type tags.
 */
package com.dortefen.loginsdk.utils.prefs;

import android.net.Uri;

public interface LoginParamsContract {
	String AUTHORITY = "com.dortefen.android.provider.loginparams";

	String PREFS_NAME = "wuba_loginParams";

	Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/");

	/**
	 * Codes 1 to 4 follow the same order as the names in TypeName.
	 */
	interface TypeCode {
		int TYPE_BOOLEAN = 1;

		int TYPE_INT = 2;

		int TYPE_LONG = 3;

		int TYPE_STRING = 4;

	}

	interface TypeName {
		String TYPE_NAME_BOOLEAN = "boolean";

		String TYPE_NAME_INT = "int";

		String TYPE_NAME_LONG = "long";

		String TYPE_NAME_STRING = "string";
	}

	String KEY_COLUMN = "key";

	String VALUE_COLUMN = "value";
}
