package com.qihoo.gamecenter.sdk.plugin.account;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.buildin.Matrix;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.plugin.login.LoginRequest;
import com.qihoo.gamecenter.sdk.plugin.login.view.LoginCallback;
import com.qihoo.gamecenter.sdk.plugin.model.LoginParams;
import com.qihoo.gamecenter.sdk.plugin.modules.weibologin.WeiboLoginParams;
import com.qihoo.gamecenter.sdk.plugin.request.ServerRequest;
import com.qihoo.gamecenter.sdk.plugin.storage.LoginCache;
import com.qihoo.gamecenter.sdk.plugin.utils.AppInfoUtils;
import com.qihoo.gamecenter.sdk.plugin.utils.DeviceInfoUtils;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;
import com.qihoo.gamecenter.sdk.plugin.utils.PrefUtils;

import org.json.JSONObject;

/**
 * Runs the logins of a login screen with its LoginParams, and keeps the account last signed in. A
 * login asks the account server, then, as the new session, signs in to the friends service
 * (AddFriendsTask, through Matrix): that answer, converted, is the result's data.user_login_res.
 */
public class LoginManager {
	/** The function code of the friends service's login (AddFriendsTask). */
	public static final int FRIENDS_LOGIN = 122;
	private final Context context;
	private final LoginParams params;
	private String lastUsername;
	private String lastToken;
	private String lastUserId;

	public LoginManager(Context context, LoginCallback callback) {
		this.context = context.getApplicationContext();
		this.params = AppInfoUtils.getLoginModel(callback);
	}

	/** Loads the account last signed in on this device: its name, auto-login token and qid. */
	public void loadLastAccount() {
		lastUsername = PrefUtils.getString(context, "last_username");
		lastToken = PrefUtils.getString(context, "last_token");
		lastUserId = PrefUtils.getString(context, "last_userid");
	}

	public String getLastUsername() {
		return lastUsername;
	}

	public String getLastToken() {
		return lastToken;
	}

	public String getLastUserId() {
		return lastUserId;
	}

	/** The access token of the login saved last. */
	public String getSessionId() {
		return PrefUtils.getString(context, "session_id");
	}

	/**
	 * Keeps a login's result: its account as the last one (remember: also as the last user of its own
	 * credentials), and the whole result in the LoginCache under the new session instead of the old.
	 */
	public void saveLoginData(JSONObject result, String oldSession, String mode, boolean remember) {
		JSONObject data = result.optJSONObject("data");
		String session = data.optString("access_token");
		PrefUtils.putString(context, "last_username", data.optString("username"));
		PrefUtils.putString(context, "last_token", data.optString("refresh_token"));
		PrefUtils.putString(context, "last_userid", data.optString("qid"));
		PrefUtils.putString(context, "session_id", session);
		if (remember)
			PasswordRequestBuilder.setLastUser(data.optString("username"));
		LoginCache cache = LoginCache.getInstance(context);
		if (!TextUtils.isEmpty(oldSession) && !oldSession.equals(session))
			cache.remove(oldSession);
		cache.save(session, data.optString("qid"), result.toString());
		Logger.d("LoginManager", mode, " login saved for ", data.optString("qid"));
	}

	public void setThirdPartyLogin(boolean thirdParty) {
		params.thirdPartyLogin = thirdParty;
	}

	public void setLoginType(int type) {
		params.loginType = type;
	}

	public void setThirdPartyId(String id) {
		params.thirdPartyId = id;
	}

	public void setAccountLabel(String label) {
		params.accountLabel = label;
	}

	public void setToken(String token) {
		params.token = token;
	}

	/** A request of the parameters set, with the account and password of a password login. */
	public LoginRequest createRequest(boolean auto, String account, String password, WeiboLoginParams weibo) {
		return new LoginRequest(params.loginType, params.token, account, password, params.thirdPartyLogin ? params.thirdPartyId : null);
	}

	public void login(final LoginListener listener, final LoginRequest request, boolean quiet) {
		new ServerRequest(context, null).get(request.url(), json -> {
			final JSONObject result = parse(json);
			final JSONObject data = result.optJSONObject("data");
			if (result.optInt("errno", -1) != 0) {
				listener.onLoginResult(result);
				return;
			}
			DeviceInfoUtils.setSession(data.optString("access_token"), data.optString("qid"),
					request.isThirdParty() ? "sinaweibo" : data.optString("username"), data.optString("phone"));
			Matrix.execute(context, new Intent().putExtra("function_code", FRIENDS_LOGIN), answer -> {
				JSONObject friends = parse(answer);
				JSONObject converted = AppInfoUtils.convertJson(friends);
				if (converted == null) {
					AppInfoUtils.clearLoginCache();
					listener.onLoginResult(friends);
					return;
				}
				try {
					data.put("user_login_res", converted);
				} catch (Exception e) {
					Logger.e("LoginManager", "login", e);
				}
				listener.onLoginResult(result);
			});
		});
	}

	public boolean isLoggedIn() {
		return !TextUtils.isEmpty(DeviceInfoUtils.getToken());
	}

	/** Forgets the parameters of the login that ended (the token it carried). */
	public void endLogin() {
		params.loginType = 0;
		params.token = null;
		params.thirdPartyLogin = false;
		params.thirdPartyId = null;
		params.accountLabel = null;
	}

	/** Signs the session out (function code 36): the server drops its token, and answers the callback. */
	public static void logout(Context context, IDispatcherCallback callback) {
		String token = DeviceInfoUtils.getAccessToken();
		AppInfoUtils.clearLoginCache();
		new ServerRequest(context, null).get(ServerRequest.url("user/logout", "access_token", token), callback::onFinished);
	}

	private static JSONObject parse(String json) {
		try {
			return new JSONObject(json);
		} catch (Exception e) {
			return new JSONObject();
		}
	}
}
