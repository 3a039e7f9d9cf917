/*
 * Holds one process-wide user agent string in a static field, replaced by setUserAgent for all
 * later reads.
 */
package com.dortefen.bangbang.uicomponents;

public class UserAgent {

	private static String mUserAgent = " 58bangbang_android";

	public static void setUserAgent(String userAgent) {
		mUserAgent = userAgent;
	}
	
	public static String getUserAgent() {
		return mUserAgent;
	}
}
