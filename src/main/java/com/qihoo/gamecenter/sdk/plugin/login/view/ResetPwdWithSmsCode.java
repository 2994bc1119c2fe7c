/*
 * The reset-password dialog for when the SMS code is already known, for example from the
 * "sms_code" extra that LoginHandler reads. So it asks only for the new password. submit shows the
 * progress line and starts ResetPwdWithSmsCodeTask, which is given the whole dialog.
 */
package com.qihoo.gamecenter.sdk.plugin.login.view;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.widget.EditText;
import android.widget.TextView;

/** A new password for the phone's account, with the SMS code the caller already holds. */
public final class ResetPwdWithSmsCode extends AccountDialog {
	final String phoneNumber;
	final String smsCode;
	final String loginName;
	final EditText passwordInput;
	final TextView submitButton;

	/**
	 * loginName is shown only as the account line; LoginHandler passes the phone number here when
	 * no "login_name" extra is given.
	 */
	public ResetPwdWithSmsCode(Activity activity, Intent params, ActionCallback callback, String phoneNumber, String smsCode, String loginName) {
		super(activity, params, callback, "重置密码");
		this.phoneNumber = phoneNumber;
		this.smsCode = smsCode;
		this.loginName = loginName;
		text("帐号：" + loginName);
		// Enter in the password field is handled by its own editor listener, separate from the
		// submit button's click listener.
		passwordInput = input("新密码", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, new ResetPwdWithSmsCodeEditorListener(this));
		submitButton = button("确定", new ResetPwdWithSmsCodeClickListener(this));
	}

	static void submit(ResetPwdWithSmsCode dialog) {
		dialog.loadingView.show("正在设置...");
		new ResetPwdWithSmsCodeTask(dialog).execute();
	}
}
