package com.qihoo.gamecenter.sdk.plugin.task;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.qihoo.gamecenter.sdk.buildin.Matrix;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.plugin.network.http.HttpRequester;
import com.qihoo.gamecenter.sdk.plugin.utils.AppInfoUtils;
import com.qihoo.gamecenter.sdk.plugin.utils.DeviceInfoUtils;
import com.qihoo.gamecenter.sdk.plugin.utils.NameValuePair;
import com.qihoo.gamecenter.sdk.plugin.utils.ResponseResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The game's sharing, a signed request of the session to the friends service each: function code
 * 28 checks the account's Weibo binding (data.status "1": bound) and, when none is bound, opens the
 * Weibo bind page (WEIBO_BIND); 26 posts "weibo_content", with the picture "weibo_content_pic" if
 * given, to the bound Weibo; 32 sends "content" to the user "qid" as a message of "type". Each
 * answers the service's reply {errno, errmsg, data}.
 */
public final class ShareTask extends AsyncTask<Void, Void, ResponseResult> {
	/** The function code of the Weibo bind page (paysdk.plugin.weibobind.WeiBoBindView). */
	public static final int WEIBO_BIND = 130;
	private final Context context;
	private final int code;
	private final Intent intent;
	private final IDispatcherCallback callback;

	private ShareTask(Context context, int code, Intent intent, IDispatcherCallback callback) {
		this.context = context;
		this.code = code;
		this.intent = intent;
		this.callback = callback;
	}

	public static void start(Context context, int code, Intent intent, IDispatcherCallback callback) {
		new ShareTask(context, code, intent, callback).execute();
	}

	@Override
	protected ResponseResult doInBackground(Void... params) {
		List<NameValuePair> query = new ArrayList<NameValuePair>();
		query.add(new NameValuePair("appid", AppInfoUtils.getAppId(context)));
		query.add(new NameValuePair("nonce", AppInfoUtils.getNonce()));
		List<NameValuePair> request = new ArrayList<NameValuePair>();
		request.add(new NameValuePair("access_token", DeviceInfoUtils.getAccessToken()));
		String path = "weibo/bindcheck";
		if (code == 26) {
			path = "weibo/share";
			request.add(new NameValuePair("content", intent.getStringExtra("weibo_content")));
			if (intent.hasExtra("weibo_content_pic"))
				request.add(new NameValuePair("pic", intent.getStringExtra("weibo_content_pic")));
		} else if (code == 32) {
			path = "msg/send";
			request.add(new NameValuePair("qid", intent.getStringExtra("qid")));
			request.add(new NameValuePair("content", intent.getStringExtra("content")));
			request.add(new NameValuePair("type", intent.getStringExtra("type")));
		}
		String desKey = AppInfoUtils.createDesKey();
		String url = AppInfoUtils.buildUrl("https://friends.service.example/8/" + path + "?", query, request, request, desKey);
		String result = HttpRequester.getInstance(context, AppInfoUtils.getSdkVersion()).request(url);
		return AppInfoUtils.parseResponse("Plugin.ShareTask", context, result, desKey, url);
	}

	@Override
	protected void onPostExecute(ResponseResult result) {
		JSONObject data = result.json == null ? null : result.json.optJSONObject("data");
		if (code == 28 && result.errno == 0 && data != null && !"1".equals(data.optString("status"))) {
			Intent page = new Intent().putExtra("function_code", WEIBO_BIND)
					.putExtra("screen_orientation", intent.getBooleanExtra("screen_orientation", false));
			Matrix.execute(context, page, null);
		}
		callback.onFinished(result.toResultString());
	}
}
