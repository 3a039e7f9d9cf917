/*
 * Static helpers that convert between JSON strings and objects through one shared Gson instance,
 * including lists whose elements are built from a given class.
 */
package com.dortefen.bangbang.uicomponents.colorfulpicture.utils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class JsonUtils {
	private static Gson gson = new Gson();
	
	public static <T> T getDataFromJson(String content, Class<T> type) {
		T info = gson.fromJson(content, type);
		return info;
	}

	/**
	 * Takes a Type, such as a parameterized one, and returns an Object the caller must cast.
	 */
	public static  Object getDataFromJson(String content, Type type) {
		Object info =  gson.fromJson(content, type);
		return info;
	}

	public static  <T>List<T> getListFromJson(String content, Class<T> type) {
		List<T> list = new ArrayList<T>();
		// T is erased at runtime, so each array element is converted with the given class.
		JsonArray array = gson.fromJson(content, JsonArray.class);
		// When Gson yields no array, as for null content, the result is null rather than an empty
		// list.
		if (array == null) {
			return null;
		}
		for (JsonElement element : array) {
			list.add(gson.fromJson(element, type));
		}
		return list;
	}
	
	public static <T> String makeDataToJson(T obj) {
		String content = gson.toJson(obj);
		return content;
	}
}
