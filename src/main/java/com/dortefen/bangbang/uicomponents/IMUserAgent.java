/*
 * Holds one process-wide User-Agent string in a static field; setUserAgent replaces it and
 * getUserAgent returns whatever value was stored last.
 */
package com.dortefen.bangbang.uicomponents;

/**
 *  保存全局使用的User-Agent。
 *  调用示例:IMUserAgent.setUserAgent(userAgent);
 *
 */
public class IMUserAgent {
	
	private static String mUserAgent = " 58bangbang_android";
	
	/**
	 * 设置User-Agent
	 * @param useragent 新的User-Agent
	 */
	public static void setUserAgent(String useragent){
		mUserAgent = useragent;
	}
	/**
	 * 获取User-Agent
	 */
	public static String getUserAgent(){
		return mUserAgent;
	}

}
