/*
 * Clear action for the popup variant: it hides the popup's alert text, then empties its phone
 * input field for new entry.
 */
package com.qihoo.gamecenter.paysdk.plugin.accountBind.view;

import android.view.View;

final class ClearPopupClickListener implements View.OnClickListener {

	ClearPopupClickListener(VerifyPhoneNumberDialogPopup popup) {
		this.popup = popup;
	}
	
	@Override
	public final void onClick(View view) {
		
		popup.hideAlertTextView();
				
		// 清空输入框
		popup.phoneEditText.setText("");
	}
	
	private final VerifyPhoneNumberDialogPopup popup;
}
