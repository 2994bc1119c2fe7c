package com.qihoo.gamecenter.paysdk.plugin.register.rapid;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

final class SmsEditorActionListener implements OnEditorActionListener {
	final RegisterSMS owner;

	SmsEditorActionListener(RegisterSMS owner){
		this.owner = owner;
	}

	@Override
	public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
		// Submits on 6 (Done) or 0 (unspecified) only if a code was entered. Returning false
		// leaves default handling, such as closing the keyboard, in place.
		if ((actionId == 6 || actionId == 0) && !TextUtils.isEmpty(this.owner.codeEdit.getText().toString())) {
			this.owner.submit();
		}

		return false;
	}
}
