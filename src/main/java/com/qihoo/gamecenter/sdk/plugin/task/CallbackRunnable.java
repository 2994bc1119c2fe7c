package com.qihoo.gamecenter.sdk.plugin.task;

/** Hands the loader's answer to its callback, on the loader's looper. */
final class CallbackRunnable implements Runnable {
	private final InviteFriendsLoader loader;
	private final String result;

	CallbackRunnable(InviteFriendsLoader loader, String result) {
		this.loader = loader;
		this.result = result;
	}

	@Override
	public void run() {
		loader.callback.onFinished(result);
	}
}
