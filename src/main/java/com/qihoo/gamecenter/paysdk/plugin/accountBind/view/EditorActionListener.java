/*
 * Keyboard action handler for the popup's input field. On a done or unspecified action with
 * non-empty text, it asks the popup to verify the SMS code.
 */
package com.qihoo.gamecenter.paysdk.plugin.accountBind.view;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class EditorActionListener implements TextView.OnEditorActionListener {

	EditorActionListener(VerifyPhoneNumberDialogPopup popup) {
		this.popup = popup;
	}
	
	@Override
	public final boolean onEditorAction(TextView v,
			int actionId, KeyEvent event) {
		
		if (EditorInfo.IME_ACTION_DONE == actionId ||
				EditorInfo.IME_ACTION_UNSPECIFIED == actionId) {
			
			String content = popup.phoneEditText.getText().toString();
			if (!TextUtils.isEmpty(content)) {
				
				// 进行验证码的验证
				popup.verifySmsCode();
			}
		}
		// Returning false leaves the action unconsumed, so the TextView's default handling still
		// runs.
		return false;
	}
	
	private final VerifyPhoneNumberDialogPopup popup;
}
