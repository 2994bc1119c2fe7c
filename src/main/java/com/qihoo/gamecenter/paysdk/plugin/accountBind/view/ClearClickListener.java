/*
 * Click handler that hides the dialog's alert text, then empties its phone input field so the user
 * can enter a new value.
 */
package com.qihoo.gamecenter.paysdk.plugin.accountBind.view;

import android.view.View;

final class ClearClickListener implements View.OnClickListener {
	
	ClearClickListener(VerifyPhoneNumberDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(View view) {
		
		dialog.hideAlertTextView();
		
		// 清空输入框
		dialog.phoneEditText.setText("");
	}
	
	private final VerifyPhoneNumberDialog dialog;
}
