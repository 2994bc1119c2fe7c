package com.qihoo.gamecenter.sdk.plugin.modules.weibologin;

/** A Weibo user signed on: the user's id and the token Weibo gave the game. */
public class WeiboUserInfo {
	public String userId;
	public String accessToken;
}
