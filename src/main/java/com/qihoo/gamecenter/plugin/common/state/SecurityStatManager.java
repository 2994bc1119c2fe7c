/*
 * Keeps one shared instance that logs each statistic as name=value at debug level; nothing is
 * stored or sent.
 */
package com.qihoo.gamecenter.plugin.common.state;

import android.content.Context;

import com.qihoo.gamecenter.plugin.common.utils.LogUtil;

/** Logs the security screens' statistics (name -> value). */
public class SecurityStatManager {
	private static SecurityStatManager instance;

	/**
	 * The context is not used.
	 */
	public static synchronized SecurityStatManager getInstance(Context context) {
		if (instance == null)
			instance = new SecurityStatManager();
		return instance;
	}

	public synchronized void addStatParam(String name, String value) {
		LogUtil.d("SecurityStatManager", name + "=" + value);
	}
}
