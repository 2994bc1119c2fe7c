package com.qihoo.gamecenter.sdk.plugin.modules.weibologin;

/** A phone-binding check: whether it was answered, the server's errno, the phone bound (or "") and the account. */
public class WeiboCheckResult {
	public boolean success;
	public int code;
	public BindInfo bindInfo;

	public static class BindInfo {
		public String phone;
		public String account;
	}
}
