package com.qihoo.gamecenter.plugin.common.state;

import android.content.Context;

import com.qihoo.gamecenter.plugin.common.utils.LogUtil;

import java.util.LinkedHashMap;
import java.util.Map;

/** Collects the security screens' statistics (name -> value) for the next report. */
public class SecurityStatManager {
	private static SecurityStatManager instance;
	final Map<String, String> params = new LinkedHashMap<String, String>();

	public static synchronized SecurityStatManager getInstance(Context context) {
		if (instance == null)
			instance = new SecurityStatManager();
		return instance;
	}

	public synchronized void addStatParam(String name, String value) {
		LogUtil.d("SecurityStatManager", name + "=" + value);
		params.put(name, value);
	}
}
