package com.bridetra.unrayo.invite.param;

import java.util.ArrayList;

/** One batch of friend requests. */
public class MakeFriendsRequest {
	private ArrayList<FriendEntry> friends;

	public void setFriends(ArrayList<FriendEntry> friends) {
		this.friends = friends;
	}
}
