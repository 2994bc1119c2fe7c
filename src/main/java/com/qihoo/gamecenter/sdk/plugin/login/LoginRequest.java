package com.qihoo.gamecenter.sdk.plugin.login;

import com.qihoo.gamecenter.sdk.plugin.request.ServerRequest;

/**
 * One login request to the account server. "from" (the entry the user took) is set for the next
 * request sent.
 */
public class LoginRequest {
	private static String from = "";
	private final int type;
	private final String token;
	private final String account;
	private final String password;
	private final String thirdPartyId;

	public LoginRequest(int type, String token, String account, String password, String thirdPartyId) {
		this.type = type;
		this.token = token;
		this.account = account;
		this.password = password;
		this.thirdPartyId = thirdPartyId;
	}

	public static void setFrom(String from) {
		LoginRequest.from = from;
	}

	public boolean isThirdParty() {
		return thirdPartyId != null;
	}

	/** The url of the request as it is sent now. */
	public String url() {
		return ServerRequest.url("user/login", "type", String.valueOf(type), "from", from, "token", token,
				"account", account, "password", password, "uid", thirdPartyId);
	}
}
