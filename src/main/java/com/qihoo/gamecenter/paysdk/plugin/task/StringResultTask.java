package com.qihoo.gamecenter.paysdk.plugin.task;

import android.content.Context;

import com.qihoo.gamecenter.plugin.common.task.TaskTermination;

/** A task's end that wants only the result text. */
public abstract class StringResultTask extends TaskTermination {
	@Override
	public void callBack(String result, Context context) {
		onResult(result);
	}

	protected abstract void onResult(String result);
}
