package com.qihoo.gamecenter.sdk.plugin.task;

/** Fetches the text that recommends the game in invitations for the loader (its dialogText). */
final class RecommendThread extends Thread {
	private final InviteFriendsLoader loader;

	RecommendThread(InviteFriendsLoader loader) {
		this.loader = loader;
	}

	@Override
	public void run() {
		loader.getInviteDialogText();
	}
}
