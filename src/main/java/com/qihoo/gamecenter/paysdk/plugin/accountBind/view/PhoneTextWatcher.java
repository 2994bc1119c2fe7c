/*
 * Text watcher for the popup's phone field that shows the clear icon only while the field has text
 * and hides the alert once text is present.
 */
package com.qihoo.gamecenter.paysdk.plugin.accountBind.view;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

final class PhoneTextWatcher implements TextWatcher {

	PhoneTextWatcher(VerifyPhoneNumberDialogPopup popup) {
		this.popup = popup;
	}
	
	/**
	 * An edit that empties the field leaves any shown alert in place.
	 */
	@Override
	public final void afterTextChanged(Editable s) {
		if (!TextUtils.isEmpty(s)) {
			popup.hideAlertTextView();
		}
	}
	
	@Override
	public final void beforeTextChanged(CharSequence s,
			int start, int count, int after) {}
	
	@Override
	public final void onTextChanged(CharSequence s,
			int start, int before,int count) {
		if (!TextUtils.isEmpty(s)) {
			popup.clearIcon.setVisibility(View.VISIBLE);
		} else {
			popup.clearIcon.setVisibility(View.GONE);
		}
	}
	
	private final VerifyPhoneNumberDialogPopup popup;
}
