package com.qihoo.gamecenter.sdk.common;

/** Implemented by the host Activity: hands a screen's result JSON to the caller's callback. */
public interface ActivityInitInterface {
	void execCallback(String data);
}
