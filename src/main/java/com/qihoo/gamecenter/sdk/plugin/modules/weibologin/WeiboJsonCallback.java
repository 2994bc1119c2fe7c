package com.qihoo.gamecenter.sdk.plugin.modules.weibologin;

import org.json.JSONObject;

/** Receives a server's answer: as JSON, or as text when it isn't. */
public interface WeiboJsonCallback {
	void onTextResponse(String text);

	void onJsonResponse(JSONObject json);
}
