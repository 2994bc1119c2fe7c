package com.qihoo.gamecenter.sdk.plugin.utils;

import org.json.JSONObject;

/** A server reply: the raw body, its decoded text and JSON, and its errno (-1 until parsed). */
public final class ResponseResult {
	public String raw;
	public String content;
	public JSONObject json;
	public int errno = -1;

	public String getErrorMessage() {
		if (json == null)
			return "";
		String msg = json.optString("errmsg", "");
		JSONObject inner = json.optJSONObject("content");
		return msg.length() == 0 && inner != null ? inner.optString("errmsg", "") : msg;
	}

	/** The reply's JSON, or an error JSON when there is none. */
	public String toResultString() {
		if (json != null)
			return json.toString();
		try {
			return new JSONObject().put("errno", errno).put("errmsg", getErrorMessage()).toString();
		} catch (Exception e) {
			return "{\"errno\":" + errno + "}";
		}
	}
}
