package com.qihoo.gamecenter.sdk.plugin.account;

import org.json.JSONObject;

/**
 * Receives the result of a login, on the main thread: {errno (0: signed in), errmsg, data:{qid,
 * username, nickname, access_token, refresh_token, expires_in, user_login_res}}.
 */
public interface LoginListener {
	void onLoginResult(JSONObject result);
}
