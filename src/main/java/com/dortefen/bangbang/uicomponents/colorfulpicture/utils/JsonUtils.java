package com.dortefen.bangbang.uicomponents.colorfulpicture.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class JsonUtils {
	/**
	 * A single shared Gson instance serves every call.
	 */
	private static Gson gson = new Gson();
	
	public static <T> T getDataFromJson(String content, Class<T> type) {
		T info = gson.fromJson(content, type);
		return info;
	}

	public static  Object getDataFromJson(String content, Type type) {
		Object info =  gson.fromJson(content, type);
		return info;
	}

	public static  <T>List<T> getListFromJson(String content, Class<T> type) {
		List<T> list = new ArrayList<T>();
		// T is erased at runtime, so this token describes ArrayList of unknown element type. The
		// class argument is not used, and elements come back as Gson's generic objects.
		Type typeToken = new TypeToken<ArrayList<T>>() {}.getType();
		list = gson.fromJson(content, typeToken);
		return list;
	}
	
	public static <T> String makeDataToJson(T obj) {
		String content = gson.toJson(obj);
		return content;
	}
}
