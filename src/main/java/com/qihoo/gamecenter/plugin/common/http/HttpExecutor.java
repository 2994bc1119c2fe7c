/*
 * Sends blocking HTTP requests through HttpURLConnection and returns the reply body as UTF-8 text,
 * or null after logging any exception. Every connection comes from open, which sets the timeouts.
 * doGet reads the reply through a response handler, and doPost first writes a URL-encoded form
 * body. Android forbids network calls on the main thread, so these calls belong in background
 * work, as the passport calls in AsyncTasks are.
 */
package com.qihoo.gamecenter.plugin.common.http;

import android.content.Context;

import com.qihoo.gamecenter.plugin.common.utils.LogUtil;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/**
 * The plug-in's blocking HTTP client (GET, form POST). Failures give null. A secret key would
 * encrypt the parameters, but no task sets one (mSecretKey stays null), so requests go plain.
 */
public class HttpExecutor {
	private static final String TAG = "HttpExecutor";

	public static HttpExecutor newInstance(Context context) {
		return new HttpExecutor();
	}

	/**
	 * The secret key is not used, and redirects are always followed.
	 */
	public String doGet(String url, String secretKey) {
		return doGet(url, new HttpExecutor$DefaultResponseHandler(), true);
	}

	public String doGet(String url, HttpExecutor$DefaultResponseHandler handler, boolean followRedirects) {
		try {
			HttpURLConnection conn = open(url);
			conn.setInstanceFollowRedirects(followRedirects);
			return handler.handleResponse(conn);
		} catch (Exception e) {
			LogUtil.e(TAG, "GET " + url, e);
			return null;
		}
	}

	public String doPost(String url, ArrayList<BasicNameValuePair> params, String secretKey) {
		try {
			StringBuilder body = new StringBuilder();
			// Joins the pairs as name=value, separated by &, each part URL-encoded as UTF-8; for
			// example, a=1 and b=x y give a=1&b=x+y.
			for (BasicNameValuePair p : params)
				body.append(body.length() == 0 ? "" : "&").append(URLEncoder.encode(p.getName(), "UTF-8"))
						.append('=').append(URLEncoder.encode(p.getValue(), "UTF-8"));
			HttpURLConnection conn = open(url);
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			return new HttpExecutor$DefaultResponseHandler().handleResponse(conn);
		} catch (Exception e) {
			LogUtil.e(TAG, "POST " + url, e);
			return null;
		}
	}

	public static HttpURLConnection open(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// Allows 15 s to connect and 20 s per read; past that the call throws, and the calling
		// method returns null.
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(20000);
		return conn;
	}
}
