package com.bridetra.unrayo.json;

import com.google.gson.Gson;

/** Objects to JSON and back, field by field (Gson). */
public class JsonEncoder {
	private static JsonEncoder instance;
	private final Gson gson = new Gson();

	public static synchronized JsonEncoder getInstance() {
		if (instance == null) {
			instance = new JsonEncoder();
		}
		return instance;
	}

	public String toJson(Object object) {
		return gson.toJson(object);
	}

	public <T> T fromJson(String json, Class<T> type) {
		return gson.fromJson(json, type);
	}
}
