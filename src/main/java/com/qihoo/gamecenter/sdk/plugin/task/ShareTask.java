package com.qihoo.gamecenter.sdk.plugin.task;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.qihoo.gamecenter.sdk.buildin.Matrix;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.plugin.utils.ResponseResult;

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
		if (code == 26 && intent.hasExtra("weibo_content_pic"))
			return FriendsRequest.request(context, "/8/weibo/share", "content", intent.getStringExtra("weibo_content"), "pic", intent.getStringExtra("weibo_content_pic"));
		if (code == 26)
			return FriendsRequest.request(context, "/8/weibo/share", "content", intent.getStringExtra("weibo_content"));
		if (code == 32)
			return FriendsRequest.request(context, "/8/msg/send", "qid", intent.getStringExtra("qid"), "content", intent.getStringExtra("content"), "type", intent.getStringExtra("type"));
		return FriendsRequest.request(context, "/8/weibo/bindcheck");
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
