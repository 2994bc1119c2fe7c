package com.bridetra.unrayo.data;

import com.bridetra.unrayo.data.model.FriendInfo;

import java.util.List;

/** One page of the friend list, and how many friends there are in all. */
public class FriendPage extends NetResult {
	private int totalCount;
	private List<FriendInfo> friends;

	public int getTotalCount() {
		return totalCount;
	}

	public List<FriendInfo> getFriends() {
		return friends;
	}
}
