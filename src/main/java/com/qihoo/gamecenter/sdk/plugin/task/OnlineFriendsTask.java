package com.qihoo.gamecenter.sdk.plugin.task;

import android.content.Intent;
import android.os.AsyncTask;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

import org.json.JSONObject;

/**
 * Signs in to the friends service (AddFriendsTask.requestFriendList) and answers the callback. When
 * the service can't be had, the login result cached for the session answers instead, if any.
 */
final class OnlineFriendsTask extends AsyncTask<Void, Void, String> {
	private final AddFriendsTask task;
	private final Intent intent;
	private final IDispatcherCallback callback;

	OnlineFriendsTask(AddFriendsTask task, Intent intent, IDispatcherCallback callback) {
		this.task = task;
		this.intent = intent;
		this.callback = callback;
	}

	@Override
	protected String doInBackground(Void... params) {
		String result = task.requestFriendList(task.context, intent);
		try {
			if (new JSONObject(result).optInt("errno", -1) == 0)
				return result;
		} catch (Exception e) {
		}
		String cached = task.getCachedLoginResult();
		return cached != null ? cached : result;
	}

	@Override
	protected void onPostExecute(String result) {
		callback.onFinished(result);
	}
}
