package com.qihoo.gamecenter.plugin.common.task;

/** Gets an HttpAsyncTask's result: error_code, error_msg and the parsed content (or null). */
public interface HttpAsyncTask$HttpListener {
	void onResult(int code, String msg, Object resp);
}
