package com.bridetra.unrayo.invite.param;

/** The player's own space, to open. */
public class MySpaceParam {
	private String userId;

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUid(String uid) {
		setUserId(uid);
	}
}
