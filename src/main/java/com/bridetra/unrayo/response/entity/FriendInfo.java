package com.bridetra.unrayo.response.entity;

/** A player, under the names the lucky players panel uses. */
public class FriendInfo extends com.bridetra.unrayo.data.model.FriendInfo {
	public String getUid() {
		return getUserId();
	}

	public String getUserName() {
		return getNickname();
	}
}
