/*
 * The reset-password dialog for when the SMS code is not yet known. The user fetches a code with
 * the resend button, then types the code and a new password. submit starts
 * ResetPwdWithoutSmsCodeTask with the dialog. onSendSuccess and showFieldError report the outcomes
 * on the progress line or on a field.
 */
package com.qihoo.gamecenter.sdk.plugin.login.view;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.widget.EditText;
import android.widget.TextView;

/** A new password for the phone's account, with the SMS code the user has sent to it and types. */
public final class ResetPwdWithoutSmsCode extends AccountDialog {
	final String phoneNumber;
	final String loginName;
	final EditText smsCodeInput;
	final EditText passwordInput;
	final TextView resendButton;
	final TextView submitButton;
	final TextView backButton;

	public ResetPwdWithoutSmsCode(Activity activity, Intent params, ActionCallback callback, String phoneNumber, String loginName) {
		super(activity, params, callback, "重置密码");
		this.phoneNumber = phoneNumber;
		this.loginName = loginName;
		text("帐号：" + loginName);
		// The code field has no editor listener; only Enter in the password field is handled.
		smsCodeInput = input("短信验证码", InputType.TYPE_CLASS_NUMBER, null);
		passwordInput = input("新密码", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, new ResetPwdWithoutSmsCodeEditorListener(this));
		ResetPwdWithoutSmsCodeClickListener listener = new ResetPwdWithoutSmsCodeClickListener(this);
		// A single listener instance serves all three buttons.
		resendButton = button("获取验证码", listener);
		submitButton = button("确定", listener);
		backButton = button("返回", listener);
	}

	static void submit(ResetPwdWithoutSmsCode dialog) {
		dialog.loadingView.show("正在设置...");
		new ResetPwdWithoutSmsCodeTask(dialog).execute();
	}

	/**
	 * Reuses the progress line to confirm the send, e.g. "验证码已发送至 " followed by the number.
	 */
	static void onSendSuccess(ResetPwdWithoutSmsCode dialog) {
		dialog.loadingView.show("验证码已发送至 " + dialog.phoneNumber);
	}

	/** Marks the field (a ResetPwdField's ordinal) with the error. */
	void showFieldError(String message, int field) {
		// Hides "正在设置..." before marking the field. Only ordinal 1 (the SMS code) marks the code
		// field; 0, or any other value such as 5, marks the password field.
		loadingView.hide();
		(field == ResetPwdField.RESET_PWD_SMSCODE_INPUT_ID.ordinal() ? smsCodeInput : passwordInput).setError(message);
	}
}
