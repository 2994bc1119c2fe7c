package com.qihoo.gamecenter.sdk.plugin.Schedule;

import android.content.Context;

/**
 * Sends one notification stat on its own thread. Its only creator, ScheduleTask.sendState, is
 * never called: the stats travel with the next poll instead, so there is nothing to send here.
 */
final class StatSendRunnable implements Runnable {
	StatSendRunnable(ScheduleTask task, String from, String to, String action, Context context) {
	}

	@Override
	public void run() {
	}
}
