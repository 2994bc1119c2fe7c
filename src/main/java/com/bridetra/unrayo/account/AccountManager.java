package com.bridetra.unrayo.account;

import android.content.Context;

import com.bridetra.unrayo.account.model.UserAccount;
import com.bridetra.unrayo.service.monitor.StatsReporter;

/** Who is signed in: the host sets the player (null when no one is), and the panels ask. */
public class AccountManager {
	private static AccountManager instance;
	private UserAccount account;

	public static synchronized AccountManager getInstance(Context context) {
		if (instance == null) {
			instance = new com.bridetra.unrayo.data.AccountManager(); // the same manager, with its tags
		}
		return instance;
	}

	public UserAccount getAccount() {
		return account;
	}

	public UserAccount getCurrentAccount() {
		return account;
	}

	/** Signs the player in (or out, with null); a change tells the login listeners. */
	public void setAccount(UserAccount account) {
		String before = this.account == null ? null : this.account.getUid();
		this.account = account;
		if (before == null ? account != null : account == null || !before.equals(account.getUid())) {
			StatsReporter.loginChanged();
		}
	}
}
