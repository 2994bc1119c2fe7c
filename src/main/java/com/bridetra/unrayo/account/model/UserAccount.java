package com.bridetra.unrayo.account.model;

/** The signed-in player. */
public class UserAccount {
	private final String uid;

	public UserAccount(String uid) {
		this.uid = uid;
	}

	public String getUid() {
		return uid;
	}

	public String getUserId() {
		return uid;
	}
}
