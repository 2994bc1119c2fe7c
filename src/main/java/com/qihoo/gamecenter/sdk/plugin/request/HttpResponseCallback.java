package com.qihoo.gamecenter.sdk.plugin.request;

/** Receives a server's answer (JSON text) on the main thread. */
public interface HttpResponseCallback {
	void onResponse(String json);
}
