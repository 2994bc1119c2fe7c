package com.qihoo.gamecenter.paysdk.plugin.http;

import org.json.JSONObject;

/** A reply: errno 0 and its JSON, or a transport error (errno not 0, or data null) with its message. */
public interface ResponseCallback {
	void onResponse(int errno, String errmsg, JSONObject data);
}
