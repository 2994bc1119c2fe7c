package com.qihoo.gamecenter.sdk.plugin.model;

/**
 * The parameters of a login: its type (3 verified phone, 4 password, 5 auto-login token, 6
 * Weibo), the token it carries, and for a third-party login the account's id and label.
 */
public class LoginParams
{
	public int loginType;
	public String token;
	public boolean thirdPartyLogin;
	public String thirdPartyId;
	public String accountLabel;
}
