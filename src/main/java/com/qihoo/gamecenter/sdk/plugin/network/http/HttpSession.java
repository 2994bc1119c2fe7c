package com.qihoo.gamecenter.sdk.plugin.network.http;

/** A blocking HTTP client of the plug-in. */
public interface HttpSession {
	/** GETs url; the body, or null on failure. */
	String request(String url);
}
