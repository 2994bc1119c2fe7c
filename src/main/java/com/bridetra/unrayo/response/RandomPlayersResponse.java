package com.bridetra.unrayo.response;

import com.bridetra.unrayo.protocol.NetResult;
import com.bridetra.unrayo.response.entity.FriendInfo;

import java.util.ArrayList;

public class RandomPlayersResponse extends NetResult {
	private ArrayList<FriendInfo> players;

	public ArrayList<FriendInfo> getPlayers() {
		return players;
	}
}
