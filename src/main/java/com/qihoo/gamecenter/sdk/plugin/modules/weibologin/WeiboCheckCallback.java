package com.qihoo.gamecenter.sdk.plugin.modules.weibologin;

/** Receives the phone binding of an account signed in by Weibo. */
public interface WeiboCheckCallback {
	void onCheckResult(WeiboCheckResult result);
}
