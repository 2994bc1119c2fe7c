package com.qihoo.gamecenter.sdk.plugin.Schedule;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.qihoo.gamecenter.sdk.plugin.utils.DeviceInfoUtils;

/**
 * One message check, off the main thread: polls the server for the signed-in user (qid empty when
 * signed out), then arms the next check. An alarm armed by another app (its package in the intent)
 * is left to that app.
 */
final class CheckMessageTask extends AsyncTask<Void, Void, Void> {
	private final ScheduleTask task;
	private final Context context;
	private final Intent intent;

	CheckMessageTask(ScheduleTask task, Context context, Intent intent) {
		this.task = task;
		this.context = context;
		this.intent = intent;
	}

	@Override
	protected Void doInBackground(Void... params) {
		if (context.getPackageName().equals(intent.getStringExtra(ScheduleTask.INTENT_KEY_PKG))) {
			task.pullMessage(context, DeviceInfoUtils.getQid());
			task.setNewAlarm(context);
		}
		return null;
	}
}
