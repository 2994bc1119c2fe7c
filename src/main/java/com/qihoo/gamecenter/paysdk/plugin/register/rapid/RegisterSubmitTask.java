/*
 * Runs a registration off the UI thread through the owner's layout and reports the resulting map.
 * doInBackground does a full register when an account is given and a quick register otherwise.
 * onPostExecute passes the map to the callback, hides the progress indicator and logs the whole
 * seconds elapsed since startTime.
 */
package com.qihoo.gamecenter.paysdk.plugin.register.rapid;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.qihoo.gamecenter.paysdk.plugin.register.common.RegisterArgs;
import com.qihoo.gamecenter.paysdk.plugin.utils.PayLogger;

import java.util.Map;

final class RegisterSubmitTask extends AsyncTask {
	final MainLayoutAction owner;
	final String account;
	final String channel;
	final String token;
	final String extra;
	final ResultCallback callback;
	final long startTime;
	
	RegisterSubmitTask(MainLayoutAction owner, String account, final String channel,
			final String token, final String extra, ResultCallback callback, final long startTime) {
		this.owner = owner;
		this.account = account;
		this.channel = channel;
		this.token = token;
		this.extra = extra;
		this.callback = callback;
		this.startTime = startTime;
	}
	
	protected final Object doInBackground(Object[] params) {
		Map map;
		// A null or empty account selects doQuickRegister, which takes fresh RegisterArgs and does
		// not use token or extra.
		if (!TextUtils.isEmpty(this.account)) {
			map = this.owner.layout.doRegister(this.account, this.channel, this.token, this.extra);
		} else {
			map = this.owner.layout.doQuickRegister(this.channel, RegisterArgs.create());
		}
		return map;
	}
	
	protected final void onPostExecute(Object result) {
		Map map = (Map) result;
		if (this.callback != null) {
			boolean md5Failure = "md5 failure".equals(map.get("error_md5"));
			this.callback.onComplete(map);
		}

		this.owner.layout.hideProgress();
		PayLogger.debug("RegisterMainLayout", "hideProgress");
		long currentTime = System.currentTimeMillis();
		// Integer division truncates: for example, 2500 ms elapsed logs 2.
		PayLogger.debug("RegisterMainLayout", "used time: " + (currentTime - this.startTime) / 1000L);
	}
}
