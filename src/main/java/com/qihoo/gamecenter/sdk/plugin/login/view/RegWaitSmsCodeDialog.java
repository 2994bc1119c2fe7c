package com.qihoo.gamecenter.sdk.plugin.login.view;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.widget.EditText;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.plugin.utils.AppInfoUtils;

/** Registration, second step: the SMS code sent to the phone registers it (with a generated password). */
public final class RegWaitSmsCodeDialog extends AccountDialog {
	final String phoneNumber;
	String password;
	final EditText smsCodeInput;
	final TextView confirmButton;
	final TextView resendButton;
	final TextView backButton;

	public RegWaitSmsCodeDialog(Activity activity, Intent params, ActionCallback callback, String phoneNumber) {
		super(activity, params, callback, "输入验证码");
		this.phoneNumber = phoneNumber;
		text("验证码已发送至 " + phoneNumber);
		smsCodeInput = input("短信验证码", InputType.TYPE_CLASS_NUMBER, null);
		RegWaitSmsCodeClickListener listener = new RegWaitSmsCodeClickListener(this);
		confirmButton = button("注册", listener);
		resendButton = button("重新发送", listener);
		backButton = button("返回", listener);
	}

	void onSmsCodeSent() {
		loadingView.show("验证码已重新发送");
	}

	/** Puts the keyboard away and registers with the code typed. */
	static void dismissDialog(RegWaitSmsCodeDialog dialog) {
		AppInfoUtils.hideSoftInput(dialog.mContext);
		dialog.loadingView.show("正在注册...");
		new RegSmsCodeTask(dialog).execute();
	}
}
