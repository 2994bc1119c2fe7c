package com.qihoo.gamecenter.sdk.plugin.cache;

import android.content.Context;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/** Lists the plug-in keeps in memory by key, such as the whole invite list of a device key. */
public final class DataCache {
	private static final DataCache instance = new DataCache();
	private final Map<String, List<JSONObject>> lists = new HashMap<String, List<JSONObject>>();

	public static DataCache getInstance(Context context) {
		return instance;
	}

	public boolean exists(String key) {
		return lists.containsKey(key);
	}

	public void clear() {
		lists.clear();
	}

	public void save(List<JSONObject> list, String key) {
		lists.put(key, list);
	}
}
