package com.dortefen.bangbang.extention;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
