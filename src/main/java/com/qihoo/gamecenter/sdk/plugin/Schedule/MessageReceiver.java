package com.qihoo.gamecenter.sdk.plugin.Schedule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** The push messages' broadcasts: the alarm's check, and the tap on a message's notification. */
public final class MessageReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if (ScheduleTask.ACTION_CHECK_MESSAGE.equals(intent.getAction())) {
			new ScheduleTask().schedule(context, intent);
		} else if (ScheduleTask.ACTION_RESPONSE_MESSAGE.equals(intent.getAction())) {
			new ScheduleTask().responseNofication(context, intent);
		}
	}
}
