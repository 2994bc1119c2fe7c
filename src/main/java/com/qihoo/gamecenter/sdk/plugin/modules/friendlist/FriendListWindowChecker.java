package com.qihoo.gamecenter.sdk.plugin.modules.friendlist;

import android.view.Window;

/**
 * The floating friend list goes only over a full (not floating) window.
 */
public final class FriendListWindowChecker
{
	public static boolean isSupported(Window window)
	{
		return !window.isFloating();
	}
}
