package com.qihoo.gamecenter.paysdk.plugin.register.rapid;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

final class SmsEditorActionListener implements OnEditorActionListener {
	final RegisterSMS owner;

	SmsEditorActionListener(RegisterSMS owner){
		this.owner = owner;
	}

	@Override
	public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
		// Submits on Done or unspecified only if a code was entered. Returning false
		// leaves default handling, such as closing the keyboard, in place.
		if ((actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) && !TextUtils.isEmpty(this.owner.codeEdit.getText().toString())) {
			this.owner.submit();
		}

		return false;
	}
}
