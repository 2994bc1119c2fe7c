package com.qihoo.gamecenter.sdk.common;

import android.util.SparseArray;

/** Keeps the callbacks of screens under the ids passed in their intents' "callback_id" extra. */
public final class ActivityCallbackManager {
	private static final SparseArray<IDispatcherCallback> callbacks = new SparseArray<IDispatcherCallback>();
	private static int nextId = 1;

	public static synchronized int addCallback(IDispatcherCallback callback) {
		int id = nextId++;
		if (callback != null)
			callbacks.put(id, callback);
		return id;
	}

	public static synchronized IDispatcherCallback getCallback(int id) {
		return callbacks.get(id);
	}

	public static synchronized void removeCallback(int id) {
		callbacks.remove(id);
	}
}
