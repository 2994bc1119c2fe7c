package com.bridetra.unrayo.net;

import com.bridetra.unrayo.protocol.NetResult;

/** Hears how a request of HttpClient ended, on the UI thread. */
public interface NetListener {
	enum ResultCode {
		OK,
		FAILED
	}

	/** errorCode: the server's code, the HTTP status, 901 for an answer that isn't one, 1000 for no connection. */
	void onError(int reqType, int statusCode, int errorCode, String errorMessage);

	void onProgressUpdate(long contentLength, long bytesCopied, int percentage);

	void onStatus(ResultCode resultCode, int responseCode);

	void onSuccess(int reqType, NetResult result, int percentage);

	void onProgress(long contentLength, long bytesCopied, int percentage);

	void onStatusHeaders(ResultCode resultCode, int responseCode, String headers);
}
