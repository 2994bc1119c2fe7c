package com.qihoo.gamecenter.sdk.plugin.modules.friendlist;

/**
 * Whether the floating friend list is on. Nothing in this build turns it on.
 */
public final class FriendListConfig
{
	public static boolean isEnabled()
	{
		return false;
	}
}
