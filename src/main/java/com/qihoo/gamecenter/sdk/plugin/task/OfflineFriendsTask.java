/*
 * Reads the login kept under "AddFriendsTaskCache" on a background thread. It hands that login to
 * the callback on the main thread, or an error JSON with errno -1 and message "offline" when
 * nothing is kept.
 */
package com.qihoo.gamecenter.sdk.plugin.task;

import android.content.Context;
import android.os.AsyncTask;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.plugin.cache.CacheManager;
import com.qihoo.gamecenter.sdk.plugin.utils.AppInfoUtils;

/** In offline mode: answers the callback with the last friends-service login kept, if any. */
final class OfflineFriendsTask extends AsyncTask<Void, Void, String> {
	private final Context context;
	private final IDispatcherCallback callback;

	OfflineFriendsTask(Context context, IDispatcherCallback callback) {
		this.context = context;
		this.callback = callback;
	}

	@Override
	protected String doInBackground(Void... params) {
		String cached = CacheManager.get(context, "AddFriendsTaskCache");
		return cached != null ? cached : AppInfoUtils.buildErrorJson(-1, "offline");
	}

	@Override
	protected void onPostExecute(String result) {
		// The callback is called once for each execution, with either outcome.
		callback.onFinished(result);
	}
}
