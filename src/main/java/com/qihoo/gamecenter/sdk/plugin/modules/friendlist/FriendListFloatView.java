package com.qihoo.gamecenter.sdk.plugin.modules.friendlist;

/**
 * The floating friend list. It is off in this build (FriendListConfig), so there is nothing to show.
 */
public final class FriendListFloatView
{
	public static void show()
	{
	}
}
