package tms.social.weibo;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * Keeps the Weibo token in the app's own preferences between runs, as the Yixin keeper does.
 */
public class AccessTokenKeeper {
	private static final String PREFERENCES_NAME = "com_weibo_sdk_android";

	public static void writeAccessToken(Context context, Oauth2AccessToken token) {
		tms.social.yixin.AccessTokenKeeper.writeAccessToken(context, PREFERENCES_NAME, token);
	}

	public static Oauth2AccessToken readAccessToken(Context context) {
		return tms.social.yixin.AccessTokenKeeper.readAccessToken(context, PREFERENCES_NAME);
	}

	public static void clear(Context context) {
		tms.social.yixin.AccessTokenKeeper.clear(context, PREFERENCES_NAME);
	}
}
