/*
 * Stand-in for the Sina Weibo SDK 2.x Oauth2AccessToken: uid, access token, refresh token and the
 * expiry time in milliseconds. isSessionValid checks the token and the expiry time.
 */
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

public class Oauth2AccessToken {
	private String uid;
	private String token;
	private String refreshToken;
	private long expiresTime;

	/** A token from an authorize answer: access_token, expires_in (seconds), refresh_token and uid. */
	public static Oauth2AccessToken parseAccessToken(Bundle values) {
		Oauth2AccessToken t = new Oauth2AccessToken();
		t.setUid(values.getString("uid"));
		t.setToken(values.getString("access_token"));
		t.setRefreshToken(values.getString("refresh_token"));
		t.setExpiresIn(values.getString("expires_in"));
		return t;
	}

	public boolean isSessionValid() {
		return !TextUtils.isEmpty(token) && System.currentTimeMillis() < expiresTime;
	}

	public String getUid() { return uid; }
	public void setUid(String uid) { this.uid = uid; }
	public String getToken() { return token; }
	public void setToken(String token) { this.token = token; }
	public String getRefreshToken() { return refreshToken; }
	public void setRefreshToken(String refreshToken) { this.refreshToken = refreshToken; }
	public long getExpiresTime() { return expiresTime; }
	public void setExpiresTime(long expiresTime) { this.expiresTime = expiresTime; }

	/** Sets the expiry time to now plus the given seconds. */
	public void setExpiresIn(String expiresIn) {
		setExpiresTime(System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000);
	}
}
