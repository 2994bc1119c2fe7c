package com.qihoo.gamecenter.sdk.plugin.task;

import org.json.JSONObject;

/**
 * Asks the friends service for the user's friends and invited friends for the loader, then lets
 * it merge them. A failure hands on the error JSON, which the loader passes through.
 */
final class FetchThread extends Thread {
	private final InviteFriendsLoader loader;

	FetchThread(InviteFriendsLoader loader) {
		this.loader = loader;
	}

	@Override
	public void run() {
		try {
			loader.serverResponse = new JSONObject(FriendsRequest.get(loader.context, "/8/friend/list"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		loader.processResults();
	}
}
