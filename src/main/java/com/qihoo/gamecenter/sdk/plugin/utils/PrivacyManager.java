package com.qihoo.gamecenter.sdk.plugin.utils;

import android.content.Context;

/**
 * The privacy flags kept on this device: may the plug-in read the contacts, and show friends'
 * names in invites. The server's lists set them at login unless the user made a choice, which wins.
 */
public final class PrivacyManager {
	private static final PrivacyManager instance = new PrivacyManager();

	public static PrivacyManager getInstance() {
		return instance;
	}

	public static boolean hasUserSetting(Context context) {
		return PrefUtils.getBoolean(context, "privacy_user_set");
	}

	public void applyUserSetting(Context context) {
		setAccessContactEnabled(context, PrefUtils.getBoolean(context, "privacy_user_access_contact"));
		setInviteFriendNameEnabled(context, PrefUtils.getBoolean(context, "privacy_user_invite_name"));
	}

	public static void setAccessContactEnabled(Context context, boolean enabled) {
		PrefUtils.putBoolean(context, "privacy_access_contact", enabled);
	}

	public static void setInviteFriendNameEnabled(Context context, boolean enabled) {
		PrefUtils.putBoolean(context, "privacy_invite_name", enabled);
	}
}
