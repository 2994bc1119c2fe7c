package com.qihoo.gamecenter.sdk.plugin.modules.weibologin.sinasso;

import com.qihoo.gamecenter.sdk.plugin.modules.weibologin.WeiboUserInfo;

/** Receives the Weibo user signed on, or null when the sign-on was cancelled or failed. */
public interface SinaSsoCallback {
	void onWeiboAuth(WeiboUserInfo info);
}
