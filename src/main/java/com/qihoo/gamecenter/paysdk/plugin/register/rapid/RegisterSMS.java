/*
 * Holds the SMS-code step of a phone registration. It shows which number the code went to.
 * Submitting, from the button or the keyboard's action, hands the phone, its password and the
 * typed code to the screen's requestRegister, with RegisterMainLayout as the callback.
 */
package com.qihoo.gamecenter.paysdk.plugin.register.rapid;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.doctor.R;

/** The SMS-code step of a phone number's registration: the code sent to it registers the number. */
final class RegisterSMS {
	final RegisterMainLayout layout;
	final String phone, password;
	final View view;
	final EditText codeEdit;

	RegisterSMS(RegisterMainLayout layout, String phone, String password) {
		this.layout = layout;
		this.phone = phone;
		this.password = password;
		view = View.inflate(layout.activity, R.layout.register_sms, null);
		((TextView) view.findViewById(R.id.reg_sms_text)).setText(layout.activity.getString(R.string.reg_sms_sent, phone));
		codeEdit = (EditText) view.findViewById(R.id.reg_sms_code);
		codeEdit.setOnEditorActionListener(new SmsEditorActionListener(this));
		view.findViewById(R.id.reg_sms_submit).setOnClickListener(v -> submit());
	}

	void submit() {
		layout.hideHint();
		// The account is null and the phone is given, so requestRegister registers the phone
		// number, and doRegister sends the code as smscode.
		layout.action.requestRegister(null, phone, password, codeEdit.getText().toString(), layout);
	}
}
