package com.qihoo.gamecenter.plugin.common.http;

import android.content.Context;
import android.util.Base64;

import com.qihoo.gamecenter.plugin.common.quc.QucIntfUtil;
import com.qihoo.gamecenter.plugin.common.utils.LogUtil;

import java.net.HttpCookie;
import java.net.HttpURLConnection;

import org.json.JSONObject;

/** The passport client: plain GETs whose replies are decrypted when the URL asked for res_mode. */
public class HttpServerAgentImpl implements HttpServerAgent {
	private static final String TAG = "HttpServerAgentImpl";
	private static HttpServerAgentImpl instance;

	public static synchronized HttpServerAgentImpl getInstance(Context context) {
		if (instance == null)
			instance = new HttpServerAgentImpl();
		return instance;
	}

	/** GETs url, without any locally kept reply; the body, decrypted for res_mode URLs, or null. */
	public String doGetHttpRespIgnoreLocal(String url, boolean followRedirects) {
		String body = HttpExecutor.newInstance(null).doGet(url, new HttpExecutor$DefaultResponseHandler(), followRedirects);
		return body == null ? null : QucIntfUtil.decryptRespContent(url, body);
	}

	/** The server sends the image as the body and its session code in the "sc" cookie. */
	@Override
	public String doGetCaptcha(String url) {
		try {
			HttpURLConnection conn = HttpExecutor.open(url);
			byte[] image = HttpExecutor$DefaultResponseHandler.readAll(conn.getInputStream());
			String sc = "";
			for (java.util.Map.Entry<String, java.util.List<String>> header : conn.getHeaderFields().entrySet())
				if ("Set-Cookie".equalsIgnoreCase(header.getKey())) // names are case-insensitive
					for (String h : header.getValue())
						for (HttpCookie c : HttpCookie.parse(h))
							if ("sc".equals(c.getName()))
								sc = c.getValue();
			return new JSONObject().put("sc", sc).put("bitmap", Base64.encodeToString(image, Base64.NO_WRAP)).toString();
		} catch (Exception e) {
			LogUtil.e(TAG, "captcha " + url, e);
			return null;
		}
	}
}
