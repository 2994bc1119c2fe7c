/*
 * Dialog counterpart of the popup runnable: running it makes the given text view visible, and it
 * must run on the UI thread.
 */
package com.qihoo.gamecenter.paysdk.plugin.accountBind.view;

import android.view.View;
import android.widget.TextView;

final class ShowTextViewRunnable implements Runnable {
	
	ShowTextViewRunnable(VerifyPhoneNumberDialog dialog, TextView textView) {
		this.dialog = dialog;
		this.textView = textView;
	}

	@Override
	public final void run() {
		textView.setVisibility(View.VISIBLE);
	}
	
	private final VerifyPhoneNumberDialog dialog;
	private final TextView textView;
}
