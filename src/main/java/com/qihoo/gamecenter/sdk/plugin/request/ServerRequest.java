package com.qihoo.gamecenter.sdk.plugin.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qihoo.gamecenter.sdk.plugin.DispatchTask;
import com.qihoo.gamecenter.sdk.plugin.StringKeys;
import com.qihoo.gamecenter.sdk.plugin.network.http.HttpRequester;
import com.qihoo.gamecenter.sdk.plugin.utils.AppInfoUtils;

import java.net.URLEncoder;

/**
 * Requests to the plug-in's account server. Each runs on its own thread; the answer (or an error
 * JSON when the server can't be reached) reaches the callback on the main thread.
 */
public class ServerRequest {
	public static final String ACCOUNT_SERVER = "https://login.service.example/";
	private final Context context;

	public ServerRequest(Context context, String container) {
		this.context = context.getApplicationContext();
	}

	/** GETs the url and hands the answer to the callback. */
	public void get(final String url, final HttpResponseCallback callback) {
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread("ServerRequest") {
			@Override
			public void run() {
				String body = HttpRequester.create(context, AppInfoUtils.getUserAgent()).request(url);
				final String answer = body != null ? body : AppInfoUtils.buildErrorJson(-1, DispatchTask.getString(StringKeys.io_exception));
				main.post(new Runnable() {
					public void run() {
						callback.onResponse(answer);
					}
				});
			}
		}.start();
	}

	/**
	 * Has the server send an SMS code to the phone: to register it (its number must be free), or,
	 * reset, to reset its account's password. A voice call is not offered.
	 */
	public void sendSmsCode(String phone, boolean voice, boolean reset, HttpResponseCallback callback) {
		get(url("sms/send", "phone", phone, "reset", reset ? "1" : "0"), callback);
	}

	/** The account server's url of path with the given names and values (null ones left out), encoded. */
	public static String url(String path, String... params) {
		StringBuilder sb = new StringBuilder(ACCOUNT_SERVER).append(path);
		try {
			for (int i = 0; i + 1 < params.length; i += 2)
				if (params[i + 1] != null)
					sb.append(sb.indexOf("?") < 0 ? '?' : '&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}
}
