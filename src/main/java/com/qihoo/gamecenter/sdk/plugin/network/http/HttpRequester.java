/*
 * Sends one GET through HttpExecutor with a fixed user agent. get, request and fetch give the same
 * result: the body, or null after the failure is logged.
 */
package com.qihoo.gamecenter.sdk.plugin.network.http;

import android.content.Context;

import com.qihoo.gamecenter.plugin.common.http.HttpExecutor;
import com.qihoo.gamecenter.plugin.common.http.HttpExecutor$DefaultResponseHandler;
import com.qihoo.gamecenter.plugin.common.utils.LogUtil;

import java.net.HttpURLConnection;

/** The plug-in's blocking GET client, sending the given user agent. Failures give null. */
public class HttpRequester implements HttpSession {
	private static final String TAG = "HttpRequester";
	private final String userAgent;

	private HttpRequester(String userAgent) {
		this.userAgent = userAgent;
	}

	public static HttpRequester create(Context context, String userAgent) {
		return new HttpRequester(userAgent);
	}

	public static HttpRequester getInstance(Context context, String userAgent) {
		return create(context, userAgent);
	}

	public String get(String url) {
		try {
			HttpURLConnection conn = HttpExecutor.open(url);
			conn.setRequestProperty("User-Agent", userAgent);
			return new HttpExecutor$DefaultResponseHandler().handleResponse(conn);
		} catch (Exception e) {
			LogUtil.e(TAG, "GET " + url, e);
			// Any exception from opening, setting the header or reading the response ends here as
			// null. ServerRequest, for one, replaces that null with an error JSON.
			return null;
		}
	}

	@Override
	public String request(String url) {
		return get(url);
	}

	public String fetch(String url) {
		return get(url);
	}
}
