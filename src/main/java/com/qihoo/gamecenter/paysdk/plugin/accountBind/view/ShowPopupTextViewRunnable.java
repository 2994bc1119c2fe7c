/*
 * Runnable that makes the given text view visible when run, so the caller decides when the view
 * appears; it must run on the UI thread.
 */
package com.qihoo.gamecenter.paysdk.plugin.accountBind.view;

import android.view.View;
import android.widget.TextView;

final class ShowPopupTextViewRunnable implements Runnable {
	
	ShowPopupTextViewRunnable(VerifyPhoneNumberDialogPopup popup,
			TextView textView) {
		this.popup = popup;
		this.textView = textView;
	}

	@Override
	public final void run() {
		textView.setVisibility(View.VISIBLE);
	}
	
	private final VerifyPhoneNumberDialogPopup popup;
	private final TextView textView;
}
