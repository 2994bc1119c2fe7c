/*
 * Focus handler for the popup's phone field that acts only when focus is gained. It puts the
 * cursor at the end of the stored phone number and shows the clear icon only when that number is
 * non-empty. When no local phone number can be read for the activity and the field is visible, it
 * also requests the soft keyboard.
 */
package com.qihoo.gamecenter.paysdk.plugin.accountBind.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.qihoo.gamecenter.plugin.common.utils.Utils;

final class FocusChangeListener implements View.OnFocusChangeListener {

	FocusChangeListener(VerifyPhoneNumberDialogPopup popup,
			Context context) {
		this.popup = popup;
		this.context = context;
	}
	
	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			if (TextUtils.isEmpty(popup.phoneNumber)) {
				popup.phoneEditText.setSelection(0);
				popup.clearIcon.setVisibility(View.GONE);
			} else {
				// The stored number's length must not exceed the field's current text length,
				// because setSelection rejects positions past the end.
				popup.phoneEditText.setSelection(popup.phoneNumber.length());
				popup.clearIcon.setVisibility(View.VISIBLE);
			}
			
			String localPhoneNumber = Utils.getLocalPhoneNumber(popup.activity);
			if (TextUtils.isEmpty(localPhoneNumber) &&
					popup.phoneEditText.getVisibility() == View.VISIBLE) {
				popup.activity.getWindow().setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
				InputMethodManager inputMethodManager = (InputMethodManager) 
						context.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (inputMethodManager != null) {
					inputMethodManager.showSoftInput(
							popup.phoneEditText, InputMethodManager.SHOW_IMPLICIT);
				}
			}
		}
	}
	
	private final VerifyPhoneNumberDialogPopup popup;
	private final Context context;
}
