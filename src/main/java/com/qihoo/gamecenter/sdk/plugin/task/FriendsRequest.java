package com.qihoo.gamecenter.sdk.plugin.task;

import android.content.Context;

import com.qihoo.gamecenter.sdk.plugin.network.http.HttpRequester;
import com.qihoo.gamecenter.sdk.plugin.utils.AppInfoUtils;
import com.qihoo.gamecenter.sdk.plugin.utils.DeviceInfoUtils;
import com.qihoo.gamecenter.sdk.plugin.utils.NameValuePair;
import com.qihoo.gamecenter.sdk.plugin.utils.ResponseResult;

import java.util.ArrayList;
import java.util.List;

/**
 * A GET to the friends service as the session, signed and encrypted as AddFriendsTask's login:
 * appid and nonce in the url, the access token and the given name/value pairs in the signid.
 */
public final class FriendsRequest {
	/** The reply's JSON text, or an error JSON when it can't be had. */
	public static String get(Context context, String path, String... params) {
		return request(context, path, params).toResultString();
	}

	/** The reply, decrypted and parsed. */
	public static ResponseResult request(Context context, String path, String... params) {
		List<NameValuePair> query = new ArrayList<NameValuePair>();
		query.add(new NameValuePair("appid", AppInfoUtils.getAppId(context)));
		query.add(new NameValuePair("nonce", AppInfoUtils.getNonce()));
		List<NameValuePair> request = new ArrayList<NameValuePair>();
		request.add(new NameValuePair("access_token", DeviceInfoUtils.getAccessToken()));
		for (int i = 0; i + 1 < params.length; i += 2)
			request.add(new NameValuePair(params[i], params[i + 1]));
		String key = AppInfoUtils.createDesKey();
		String url = AppInfoUtils.buildUrl("https://friends.service.example" + path + "?", query, request, request, key);
		String result = HttpRequester.getInstance(context, AppInfoUtils.getUserAgent()).get(url);
		return AppInfoUtils.parseResponse("Plugin.FriendsRequest", context, result, key, url);
	}
}
