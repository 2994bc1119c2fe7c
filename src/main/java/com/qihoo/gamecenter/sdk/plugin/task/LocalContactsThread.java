package com.qihoo.gamecenter.sdk.plugin.task;

import java.util.HashMap;
import java.util.Map;

/** Reads the device's contacts (phone -> name) for the loader, then lets it merge them. */
final class LocalContactsThread extends Thread {
	private final InviteFriendsLoader loader;

	LocalContactsThread(InviteFriendsLoader loader) {
		this.loader = loader;
	}

	@Override
	public void run() {
		Map contacts = new HashMap();
		loader.readLocalContacts(contacts);
		loader.localContacts = contacts;
		loader.processResults();
	}
}
