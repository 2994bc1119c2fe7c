/*
 * Checks an account name in the background and updates the RegisterName form from the reply.
 * doInBackground builds a passport URL with QucIntfUtil for the check-account-exist method and
 * does an HTTP GET. onPostExecute, on the UI thread, maps three errno values to hints or the
 * captcha row, then always refreshes the view state.
 */
package com.qihoo.gamecenter.paysdk.plugin.register.rapid;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.qihoo.gamecenter.paysdk.config.PassportConfig;
import com.qihoo.gamecenter.paysdk.plugin.StringIds;
import com.qihoo.gamecenter.paysdk.plugin.StringResources;
import com.qihoo.gamecenter.paysdk.plugin.utils.PayLogger;
import com.qihoo.gamecenter.plugin.common.http.HttpServerAgentImpl;
import com.qihoo.gamecenter.plugin.common.quc.QucIntf;
import com.qihoo.gamecenter.plugin.common.quc.QucIntfUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

final class CheckAccountTask extends AsyncTask {
	final RegisterName owner;
	final String account;
	
	CheckAccountTask(RegisterName owner, String account) {
		this.owner = owner;
		this.account = account;
	}

	protected final Object doInBackground(Object[] params) {
		HashMap data = new HashMap();
		data.put("account", this.account);
		data.put("type", this.owner.isPhoneAccount ? "1" : "4");
		data.put("method", QucIntf.METHOD_CHECK_ACCOUNT_EXIST);
		String url = QucIntfUtil.getPassortUrl(data, PassportConfig.of(this.owner.activity));
		
		String response;
		// getPassortUrl can give null; the task then returns null, and onPostExecute skips parsing
		// but still calls updateViewState.
		if (url != null) {
			HttpServerAgentImpl agent = HttpServerAgentImpl
					.getInstance(this.owner.activity);
			response = agent.doGetHttpRespIgnoreLocal(url, false);
		} else {
			response = null;
		}

		return response;
	}
	
	protected final void onPostExecute(Object result) {
		String response = (String) result;
		PayLogger.info("RegisterName", "Async Check result: ++++++++++++++++ " + response);
		// A null or empty response skips parsing, and malformed JSON is only printed; both still
		// fall through to updateViewState.
		if (!TextUtils.isEmpty(response)) {
			try {
				JSONObject json = new JSONObject(response);
				// optInt gives 0 when errno is absent, which matches no branch, so no hint is
				// shown.
				int errno = json.optInt("errno");
				PayLogger.info("RegisterName", "Async Check: " + errno);
				// errno 5010 clears any error, reveals the captcha row, reloads the captcha and
				// anchors a hint to that row.
				if (errno == 5010) {

					this.owner.hideError();
					this.owner.captchaLayout.setVisibility(View.VISIBLE);
					RegisterName.refreshCaptcha();
					this.owner.showHint(StringResources.getString(StringIds.reg_verify_need),
							owner.captchaLayout);
				} else if (errno == 225) {
					owner.showHint(
							StringResources.getString(StringIds.reg_name_invalid),
							owner.nameLayout);
				} else if (errno == 1037) {

					// Stores the rejected name, and the time it was rejected only when that name
					// is non-empty.
					owner.usedName = this.account;
					if (!TextUtils.isEmpty(owner.usedName)) {
						owner.usedNameTime = System.currentTimeMillis();
					}
					owner.showHint(StringResources.getString(StringIds.reg_name_used), owner.nameLayout);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Runs after every outcome, including a failed request, so the form is refreshed after
		// each check.
		this.owner.updateViewState();
	}
}
