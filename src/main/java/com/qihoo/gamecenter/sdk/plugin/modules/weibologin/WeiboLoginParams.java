package com.qihoo.gamecenter.sdk.plugin.modules.weibologin;

/** A Weibo login's sign-on: its data (WeiboUserInfoFormatter) and user. */
public class WeiboLoginParams {
	public String ssoData;
	public WeiboUserInfo userInfo;
}
