package com.bridetra.unrayo.invite.param;

/** Another player's space, to open. */
public class OtherSpaceParam {
	private String userId;

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUid(String uid) {
		setUserId(uid);
	}
}
