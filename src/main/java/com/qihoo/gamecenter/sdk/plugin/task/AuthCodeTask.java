/*
 * Builds an OAuth authorize url from the app id, the MD5 of the machine id and the intent's scope,
 * then fetches it on a new thread and posts the answer to the main thread. Every path yields a
 * JSON string: the server's body, or an error JSON with errno -1 when the fetch gives null or
 * throws.
 */
package com.qihoo.gamecenter.sdk.plugin.task;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.qihoo.gamecenter.plugin.common.http.HttpExecutor;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.plugin.utils.AppInfoUtils;
import com.qihoo.gamecenter.sdk.plugin.utils.DigestUtils;

import java.net.URLEncoder;

/**
 * Asks the account server for an authorization code of the intent's "scope" (function code 60)
 * and hands the answer JSON to the callback, if any, on the main thread.
 */
public final class AuthCodeTask
{
	public void start(final Context context, int from, final Intent intent, final IDispatcherCallback callback)
	{
		new Thread("AuthCodeTask")
		{
			@Override
			public void run()
			{
				String result;
				try
				{
					// The scope passes through String.valueOf first, so a missing "scope" extra is
					// sent as the text "null" rather than failing.
					String url = "https://openapi.service.example/oauth2/authorize?response_type=code"
							+ "&appid=" + URLEncoder.encode(String.valueOf(AppInfoUtils.getAppId(context)), "UTF-8")
							+ "&mid=" + DigestUtils.md5(AppInfoUtils.getMachineId(context))
							+ "&scope=" + URLEncoder.encode(String.valueOf(intent.getStringExtra("scope")), "UTF-8");
					result = HttpExecutor.newInstance(context).doGet(url, null);
					if (result == null)
						result = AppInfoUtils.buildErrorJson(-1, "request failed");
				}
				catch (Exception e)
				{
					result = AppInfoUtils.buildErrorJson(-1, String.valueOf(e));
				}
				final String answer = result;
				// Without a callback the request still runs, and its answer is dropped.
				if (callback != null)
					new Handler(Looper.getMainLooper()).post(new Runnable()
					{
						public void run()
						{
							callback.onFinished(answer);
						}
					});
			}
		}.start();
	}
}
