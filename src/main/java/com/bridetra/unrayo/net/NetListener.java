package com.bridetra.unrayo.net;

import com.bridetra.unrayo.protocol.NetResult;

/** Hears how a request of HttpClient ended, on the UI thread. */
public interface NetListener {
	/** errorCode: the server's code, the HTTP status, 901 for an answer that isn't one, 1000 for no connection. */
	void onError(int reqType, int statusCode, int errorCode, String errorMessage);

	void onSuccess(int reqType, NetResult result, int percentage);
}
