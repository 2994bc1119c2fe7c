package com.qihoo.gamecenter.plugin.common.http;

/** Requests to the passport server. */
public interface HttpServerAgent {
	/** The captcha at url as JSON {"sc": its session code, "bitmap": the image in Base64}, or null. */
	String doGetCaptcha(String url);
}
