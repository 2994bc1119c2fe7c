/*
 * The first registration step, opened from the panel's "other account" link. submit shows the
 * progress line and asks the server to send an SMS code to the typed number. The response goes to
 * UseOtherPhoneNumRegResponseCallback. LoginHandler opens the next step, RegWaitSmsCodeDialog, on
 * action 8.
 */
package com.qihoo.gamecenter.sdk.plugin.login.view;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.widget.EditText;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.plugin.request.ServerRequest;

/** Registration with a phone number: the number, which the server sends an SMS code to. */
public final class UseOtherPhoneNumRegDialog extends AccountDialog {
	final EditText phoneInput;
	final TextView submitButton;
	final TextView backButton;

	public UseOtherPhoneNumRegDialog(Activity activity, Intent params, ActionCallback callback) {
		super(activity, params, callback, "注册新帐号");
		// The field's editor listener lets Enter act on the number as well as the submit button.
		phoneInput = input("手机号", InputType.TYPE_CLASS_PHONE, new UseOtherPhoneNumRegEditorListener(this));
		UseOtherPhoneNumRegClickListener listener = new UseOtherPhoneNumRegClickListener(this);
		submitButton = button("获取验证码", listener);
		backButton = button("返回", listener);
	}

	static void submit(UseOtherPhoneNumRegDialog dialog) {
		dialog.loadingView.show("正在发送验证码...");
		// The number is sent exactly as typed; this method neither trims nor checks it.
		new ServerRequest(dialog.mContext, dialog.container).sendSmsCode(dialog.phoneInput.getText().toString(), false, false,
				new UseOtherPhoneNumRegResponseCallback(dialog));
	}
}
