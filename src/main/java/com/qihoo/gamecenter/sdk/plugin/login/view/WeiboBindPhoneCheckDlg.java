package com.qihoo.gamecenter.sdk.plugin.login.view;

import android.text.TextUtils;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.plugin.account.PhoneVerifier;
import com.qihoo.gamecenter.sdk.plugin.modules.weibologin.WeiboUserInfo;
import com.qihoo.gamecenter.sdk.plugin.modules.weibologin.WeiboUserInfoChecker;

import org.json.JSONObject;

/**
 * After a Weibo login matched its account to the Weibo profile: shows the phone the account is
 * bound to, and offers to bind this phone's number (verified by SMS). Either way the Weibo login
 * then ends, logging the account in again.
 */
public final class WeiboBindPhoneCheckDlg extends AccountDialog {
	private final OneKeyLoginDlg panel;
	private final WeiboUserInfo info;
	private final String ssoData;
	private final TextView bindInfo;
	final TextView confirmButton;
	final TextView declineButton;

	WeiboBindPhoneCheckDlg(OneKeyLoginDlg panel, ActionCallback callback, WeiboUserInfo info, String ssoData) {
		super(panel.activity, panel.intent, callback, "绑定手机");
		this.panel = panel;
		this.info = info;
		this.ssoData = ssoData;
		bindInfo = text(null);
		WeiboBindPhoneCheckClickListener listener = new WeiboBindPhoneCheckClickListener(this);
		confirmButton = button("绑定本机号码", listener);
		declineButton = button("以后再说", listener);
		loadingView.show("正在查询...");
		new WeiboUserInfoChecker(mContext, params).checkBindPhone(new WeiboBindPhoneCheckCallback(this));
	}

	static void showBindInfo(WeiboBindPhoneCheckDlg dialog, String phone, String account) {
		dialog.bindInfo.setText(TextUtils.isEmpty(phone) ? "帐号 " + account + " 还没有绑定手机" : "帐号 " + account + " 已绑定手机 " + phone);
	}

	static void handleChoice(final WeiboBindPhoneCheckDlg dialog, boolean bind) {
		if (!bind) {
			dialog.finish();
			return;
		}
		dialog.loadingView.show("正在验证手机号...");
		new PhoneVerifier().verify(dialog.mContext, dialog.params, (errno, errmsg, ticket) -> {
			if (errno != 0)
				showError(dialog, errmsg);
			else
				new WeiboUserInfoChecker(dialog.mContext, dialog.params).bindPhone(ticket, new WeiboBindPhoneResultCallback(dialog));
		});
	}

	static void handleBindResult(WeiboBindPhoneCheckDlg dialog, JSONObject json) {
		if (json.optInt("errno", -1) == 0)
			dialog.finish();
		else
			showError(dialog, json.optString("errmsg"));
	}

	/** Back to the panel, and the Weibo login again. */
	private void finish() {
		callback.onAction(2, null);
		OneKeyLoginDlg.loginByWeibo(panel, info, ssoData);
	}
}
