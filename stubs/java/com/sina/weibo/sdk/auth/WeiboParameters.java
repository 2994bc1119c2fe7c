/*
 * Stand-in for the Sina Weibo SDK 2.x WeiboParameters: the ordered name/value pairs of a request,
 * url-encoded for a query string or a form body.
 */
package com.sina.weibo.sdk.auth;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class WeiboParameters {
	private final Map<String, String> values = new LinkedHashMap<String, String>();

	public void add(String key, String value) {
		values.put(key, value);
	}

	public boolean containsKey(String key) {
		return values.containsKey(key);
	}

	/** The pairs as {@code a=1&b=2}; a null value is sent empty. */
	public String encodeUrl() {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : values.entrySet()) {
			sb.append(sb.length() > 0 ? "&" : "").append(URLEncoder.encode(e.getKey(), StandardCharsets.UTF_8)).append('=')
					.append(e.getValue() == null ? "" : URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8));
		}
		return sb.toString();
	}
}
