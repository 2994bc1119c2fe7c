package com.qihoo.gamecenter.sdk.plugin.task;

import android.content.Context;
import android.content.Intent;

/** The users the friends service recommends to the user: {errno, data:{recommusers:[...]}}. */
final class RecommendFetcher {
	private final Context context;

	RecommendFetcher(Context context) {
		this.context = context;
	}

	String fetch(Intent intent) {
		return FriendsRequest.get(context, "/8/friend/recommend");
	}
}
