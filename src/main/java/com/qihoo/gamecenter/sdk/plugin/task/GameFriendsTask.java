/*
 * Fetches the friend list on a background thread, reshapes a successful answer and delivers it on
 * the main thread through onPostExecute.
 */
package com.qihoo.gamecenter.sdk.plugin.task;

import android.content.Context;
import android.os.AsyncTask;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.plugin.utils.AppInfoUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The user's friends (function code 16): the friends service's friends as {errno, errmsg, data:
 * [{qid, nick, avatar, is_played_this_game, phone}]}, or its error.
 */
public final class GameFriendsTask extends AsyncTask<Void, Void, String> {
	private final Context context;
	private final IDispatcherCallback callback;

	public GameFriendsTask(Context context, IDispatcherCallback callback) {
		this.context = context;
		this.callback = callback;
	}

	@Override
	protected String doInBackground(Void... params) {
		String result = FriendsRequest.get(context, "/8/friend/list");
		try {
			JSONObject json = new JSONObject(result);
			// A nonzero or missing errno returns the service's answer untouched, so errors reach
			// the caller as they came.
			if (json.optInt("errno", -1) != 0)
				return result;
			JSONArray friends = json.getJSONObject("data").optJSONArray("friends");
			AppInfoUtils.convertIdFields(friends);
			// Replaces the data object with just its friends array: {errno:0, data:{friends:[…]}}
			// becomes {errno:0, data:[…]}. Any parse failure returns the raw text instead.
			return json.put("data", friends).toString();
		} catch (Exception e) {
			e.printStackTrace();
			return result;
		}
	}

	@Override
	protected void onPostExecute(String result) {
		callback.onFinished(result);
	}
}
