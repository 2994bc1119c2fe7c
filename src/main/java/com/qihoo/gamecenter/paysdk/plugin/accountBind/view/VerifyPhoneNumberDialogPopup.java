package com.qihoo.gamecenter.paysdk.plugin.accountBind.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.netease.doctor.R;
import com.qihoo.gamecenter.plugin.common.utils.Utils;
import com.qihoo.gamecenter.sdk.common.ActivityControlInterface;

/**
 * The phone binding as a popup: the field starts with this phone's own number, its clear icon shows
 * while it holds text, the keyboard's Done key goes on, and the keyboard comes up by itself only
 * when the phone's number is not known.
 */
public class VerifyPhoneNumberDialogPopup extends VerifyPhoneNumberDialog {
	View clearIcon;

	public VerifyPhoneNumberDialogPopup(ActivityControlInterface controlInterface) {
		super(controlInterface);
	}

	@Override
	public void onCreateControl(Bundle savedInstanceState) {
		super.onCreateControl(savedInstanceState);
		clearIcon = activity.findViewById(R.id.verify_phone_clear);
		clearIcon.setOnClickListener(new ClearPopupClickListener(this));
		phoneNumber = Utils.getLocalPhoneNumber(activity);
		phoneEditText.setText(phoneNumber);
		clearIcon.setVisibility(TextUtils.isEmpty(phoneNumber) ? View.GONE : View.VISIBLE);
		phoneEditText.addTextChangedListener(new PhoneTextWatcher(this));
		phoneEditText.setOnEditorActionListener(new EditorActionListener(this));
		phoneEditText.setOnFocusChangeListener(new FocusChangeListener(this, activity));
	}

	@Override
	void showAlertTextView(String text) {
		alertTextView.setText(text);
		alertTextView.post(new ShowPopupTextViewRunnable(this, alertTextView));
	}
}
