/*
 * Watches the name input. Each change cancels any pending message 100 on the owner's handler,
 * posts a new one carrying the text if the text is non-empty, and shows or hides the clear-name
 * button.
 */
package com.qihoo.gamecenter.paysdk.plugin.register.rapid;

import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

final class NameTextWatcher implements TextWatcher {
	final RegisterName owner;

	NameTextWatcher(RegisterName owner) {
		this.owner = owner;
	}

	public final void afterTextChanged(Editable s) {

		// This runs right after onTextChanged, before the queued message is handled. A name of 2
		// to 100 characters therefore cancels it at once; a 1-character or 101-character name
		// keeps it.
		if (TextUtils.isEmpty(s) || s.length() <= 100 && s.length() >= 2) {

			this.owner.handler.removeMessages(100);
			this.owner.resetNameHint();

		}
	}

	public final void beforeTextChanged(CharSequence s, int start,
			int count, int after) {
	}

	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		this.owner.handler.removeMessages(100);

		if (!TextUtils.isEmpty(s)) {
			Message msg = owner.handler.obtainMessage(100, s);
			owner.handler.sendMessage(msg);

			this.owner.clearNameButton.setVisibility(View.VISIBLE);
		} else {
			this.owner.clearNameButton.setVisibility(View.GONE);
		}
	}
}
