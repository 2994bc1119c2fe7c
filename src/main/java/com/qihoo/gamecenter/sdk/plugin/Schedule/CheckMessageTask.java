package com.qihoo.gamecenter.sdk.plugin.Schedule;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.qihoo.gamecenter.sdk.plugin.utils.DeviceInfoUtils;

/**
 * One message check, off the main thread: polls the server for the signed-in user (qid empty when
 * signed out), then arms the next check.
 */
final class CheckMessageTask extends AsyncTask<Void, Void, Void> {
	private final ScheduleTask task;
	private final Context context;

	CheckMessageTask(ScheduleTask task, Context context, Intent intent) {
		this.task = task;
		this.context = context;
	}

	@Override
	protected Void doInBackground(Void... params) {
		task.pullMessage(context, DeviceInfoUtils.getQid());
		task.setNewAlarm(context);
		return null;
	}
}
