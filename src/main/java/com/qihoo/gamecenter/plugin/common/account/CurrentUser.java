package com.qihoo.gamecenter.plugin.common.account;

import java.util.HashMap;
import java.util.Map;

/** The signed-in user's passport cookies (Q and T), set at login. */
public class CurrentUser {
	public static final Map<String, String> cookies = new HashMap<String, String>();

	public static String getCookie(String name) {
		return cookies.get(name);
	}
}
