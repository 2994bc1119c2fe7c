package com.qihoo.gamecenter.paysdk.plugin.register.rapid;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.qihoo.gamecenter.paysdk.config.PassportConfig;
import com.qihoo.gamecenter.paysdk.plugin.register.common.RegisterArgs;
import com.qihoo.gamecenter.plugin.common.account.AccountUtils;
import com.qihoo.gamecenter.plugin.common.account.CurrentUser;
import com.qihoo.gamecenter.plugin.common.account.LoginUtils;
import com.qihoo.gamecenter.plugin.common.http.HttpServerAgentImpl;
import com.qihoo.gamecenter.plugin.common.quc.QucIntf;
import com.qihoo.gamecenter.plugin.common.quc.QucIntfUtil;
import com.qihoo.gamecenter.sdk.plugin.DispatchTask;
import com.qihoo.gamecenter.sdk.plugin.StringKeys;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The registration screen's view: the form or the SMS-code step, the hint bubble over them and the
 * progress while registering. It makes the passport calls: sending the SMS code, registering (then
 * signing the new account in, which keeps its Q and T cookies) and the quick registration.
 */
final class RegisterMainLayout extends FrameLayout implements ResultCallback {
	final Activity activity;
	final MainLayoutAction action;
	final RegisterName registerName;
	RegisterSMS registerSms;
	FrameLayout hintLayout;
	private final ProgressBar progress;

	RegisterMainLayout(Activity activity, MainLayoutAction action) {
		super(activity);
		this.activity = activity;
		this.action = action;
		registerName = new RegisterName(this);
		addView(registerName.view);
		progress = new ProgressBar(activity);
		progress.setVisibility(View.GONE);
		addView(progress, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
	}

	/** The anchor's position in this layout. */
	void locateAnchor(View anchor, int[] position) {
		int[] mine = new int[2];
		getLocationInWindow(mine);
		anchor.getLocationInWindow(position);
		position[0] -= mine[0];
		position[1] -= mine[1];
	}

	void showHint(String hint, View anchor) {
		hideHint();
		post(new ShowHintRunnable(this, anchor, hint));
	}

	void hideHint() {
		if (hintLayout != null)
			removeView(hintLayout);
		hintLayout = null;
	}

	void showProgress() {
		progress.setVisibility(View.VISIBLE);
	}

	void hideProgress() {
		progress.setVisibility(View.GONE);
	}

	/** Has the passport send the phone a code, then shows the SMS-code step. */
	void sendSmsCode(final String phone, final String password) {
		showProgress();
		new AsyncTask<Object, Object, JSONObject>() {
			@Override
			protected JSONObject doInBackground(Object... params) {
				HashMap<String, String> data = new HashMap<String, String>();
				data.put("method", QucIntf.METHOD_SEND_SMS_CODE);
				data.put("account", phone);
				return passport(QucIntfUtil.getPassortUrl(data, PassportConfig.of(activity)));
			}

			@Override
			protected void onPostExecute(JSONObject reply) {
				hideProgress();
				if (reply.optInt("errno", -1) != 0) {
					showHint(reply.optString("errmsg"), registerName.nameLayout);
					return;
				}
				registerSms = new RegisterSMS(RegisterMainLayout.this, phone, password);
				removeView(registerName.view);
				addView(registerSms.view, 0);
			}
		}.execute();
	}

	/** Registers account (a phone number with its SMS code, else a name with the captcha if shown). */
	Map doRegister(String account, String channel, String password, String code) {
		HashMap<String, String> data = new HashMap<String, String>();
		data.put("method", QucIntf.METHOD_REGISTER);
		data.put("account", account);
		data.put("password", password);
		data.put("channel", channel);
		boolean phone = AccountUtils.isPhoneNumValid(account);
		data.put("type", phone ? "1" : "4");
		if (phone) {
			data.put("smscode", code);
		} else if (registerName.captchaLayout.getVisibility() == View.VISIBLE) {
			data.put("sc", String.valueOf(registerName.captchaSc));
			data.put("uc", code);
		}
		return signIn(passport(QucIntfUtil.getPassortUrl(data, PassportConfig.of(activity))), password);
	}

	/** Makes an account of the passport's choosing for this device, with the password in args. */
	Map doQuickRegister(String channel, RegisterArgs args) {
		HashMap<String, String> data = new HashMap<String, String>();
		data.put("method", QucIntf.METHOD_TRIAL_REGISTER);
		data.put("channel", channel);
		data.put("device_id", args.deviceId);
		data.put("password", args.password);
		Map result = signIn(passport(QucIntfUtil.getPassortUrl(data, PassportConfig.of(activity))), args.password);
		if (Integer.valueOf(0).equals(result.get("errno")))
			result.put("password", args.password);
		return result;
	}

	/** After a registration: signs the new account in; the map holds errno, errmsg and the user's qid and name. */
	private Map signIn(JSONObject reply, String password) {
		JSONObject user = reply.optJSONObject("user");
		if (user != null)
			reply = passport(LoginUtils.getQucLoginUrl(user.optString("username"), password, null, true, null, null,
					PassportConfig.of(activity)));
		HashMap<String, Object> result = new HashMap<String, Object>();
		result.put("errno", reply.optInt("errno", -1));
		result.put("errmsg", reply.optString("errmsg"));
		user = reply.optJSONObject("user");
		if (user != null && result.get("errno").equals(0)) {
			result.put("qid", user.optString("qid"));
			result.put("username", user.optString("username"));
			CurrentUser.cookies.put("Q", user.optString("q"));
			CurrentUser.cookies.put("T", user.optString("t"));
		}
		return result;
	}

	/** The passport's decrypted reply to url, or errno -1 when none came. */
	private JSONObject passport(String url) {
		try {
			return new JSONObject(HttpServerAgentImpl.getInstance(activity).doGetHttpRespIgnoreLocal(url, false));
		} catch (Exception e) {
			return new JSONObject();
		}
	}

	/** A registration's end: success goes to the screen; a refusal shows as a hint on the field it concerns. */
	@Override
	public void onComplete(Map map) {
		if (Integer.valueOf(0).equals(map.get("errno"))) {
			action.onResult("register", map);
			return;
		}
		String errmsg = (String) map.get("errmsg");
		showHint(TextUtils.isEmpty(errmsg) ? DispatchTask.getString(StringKeys.reg_network_error) : errmsg,
				registerSms != null ? registerSms.codeEdit : registerName.nameLayout);
		if (registerName.captchaLayout.getVisibility() == View.VISIBLE)
			RegisterName.refreshCaptcha();
	}
}
