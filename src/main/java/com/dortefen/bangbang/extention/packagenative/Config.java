/*
 * Holds the log tag shared by the package extension functions.
 */
package com.dortefen.bangbang.extention.packagenative;

public class Config {

	public static final String TAG = "com.dortefen.bangbang.packagenative";
}
