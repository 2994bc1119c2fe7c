package com.bridetra.unrayo.invite.param;

/** A player to ask to be friends. */
public class FriendEntry {
	private String uid;
	private String userName;

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserName() {
		return userName;
	}
}
