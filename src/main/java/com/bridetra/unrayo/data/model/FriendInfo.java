package com.bridetra.unrayo.data.model;

/** A player as the server describes one. */
public class FriendInfo {
	private String userId;
	private String nickname;
	private String avatarUrl;
	private String score;

	public String getUserId() {
		return userId;
	}

	public String getNickname() {
		return nickname;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public String getScore() {
		return score;
	}
}
