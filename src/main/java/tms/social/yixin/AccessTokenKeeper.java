package tms.social.yixin;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * Keeps the login token (uid, access and refresh token, expiry time) in the app's preferences. The
 * Weibo keeper uses the same code with a store of its own.
 */
public class AccessTokenKeeper {
    private static final String PREFERENCES_NAME = "yixin_token";

    public static void writeAccessToken(Context context, Oauth2AccessToken token) {
        writeAccessToken(context, PREFERENCES_NAME, token);
    }

    /** The stored token; an empty one when nothing is stored. */
    public static Oauth2AccessToken readAccessToken(Context context) {
        return readAccessToken(context, PREFERENCES_NAME);
    }

    public static void clear(Context context) {
        clear(context, PREFERENCES_NAME);
    }

    public static void writeAccessToken(Context context, String store, Oauth2AccessToken token) {
        context.getSharedPreferences(store, Context.MODE_PRIVATE).edit()
                .putString("uid", token.getUid())
                .putString("access_token", token.getToken())
                .putString("refresh_token", token.getRefreshToken())
                .putLong("expires_time", token.getExpiresTime())
                .commit();
    }

    public static Oauth2AccessToken readAccessToken(Context context, String store) {
        SharedPreferences pref = context.getSharedPreferences(store, Context.MODE_PRIVATE);
        Oauth2AccessToken token = new Oauth2AccessToken();
        token.setUid(pref.getString("uid", null));
        token.setToken(pref.getString("access_token", null));
        token.setRefreshToken(pref.getString("refresh_token", null));
        token.setExpiresTime(pref.getLong("expires_time", 0));
        return token;
    }

    public static void clear(Context context, String store) {
        context.getSharedPreferences(store, Context.MODE_PRIVATE).edit().clear().commit();
    }
}
