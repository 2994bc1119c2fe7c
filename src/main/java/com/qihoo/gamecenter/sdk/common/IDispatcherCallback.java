package com.qihoo.gamecenter.sdk.common;

/** Receives the result JSON of a function code handed to Matrix.execute. */
public interface IDispatcherCallback {
	void onFinished(String data);
}
