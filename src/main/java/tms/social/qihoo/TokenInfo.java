package tms.social.qihoo;

import org.json.JSONObject;

/**
 * The token of a plug-in login result ({"errno", "data":{"access_token", "refresh_token",
 * "expires_in"}}): empty, with no expiry, when the result holds none.
 */
public class TokenInfo {
	private String accessToken;
	private String refreshToken;
	private Long expiresIn = 0L;

	public static TokenInfo parseJson(String json) {
		TokenInfo info = new TokenInfo();
		try {
			JSONObject data = new JSONObject(json).getJSONObject("data");
			info.accessToken = data.optString("access_token", null);
			info.refreshToken = data.optString("refresh_token", null);
			info.expiresIn = data.optLong("expires_in", 0L);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return info;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public String getRefreshToken() {
		return refreshToken;
	}

	/** Seconds. */
	public Long getExpiresIn() {
		return expiresIn;
	}
}
