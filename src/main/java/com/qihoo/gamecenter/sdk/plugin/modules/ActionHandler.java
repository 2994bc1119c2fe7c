package com.qihoo.gamecenter.sdk.plugin.modules;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

/** A plug-in task: Matrix hands it the function code's intent, and it answers the callback. */
public interface ActionHandler {
	void handle(Context context, int functionCode, Intent intent, IDispatcherCallback callback);
}
