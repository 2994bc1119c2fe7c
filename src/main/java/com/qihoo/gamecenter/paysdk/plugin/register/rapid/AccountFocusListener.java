/*
 * Handles focus changes for a RegisterName field: on gaining focus it validates the current name
 * and marks input active; on losing focus it defers to the owner's onFocusLost.
 */
package com.qihoo.gamecenter.paysdk.plugin.register.rapid;

import android.text.TextUtils;
import android.view.View;
import android.view.View.OnFocusChangeListener;

final class AccountFocusListener implements OnFocusChangeListener {
	final RegisterName owner;

	AccountFocusListener(RegisterName owner) {
		this.owner = owner;
	}

	@Override
	public final void onFocusChange(View view, boolean hasFocus) {
		if (hasFocus) {
			String text = String.valueOf(owner.nameEdit.getText());
			owner.validateName(text);
			owner.setInputActive(true);

			// The password clear button is only hidden here, and only while the password is empty.
			if (TextUtils.isEmpty(owner.passwordEdit.getText().toString())) {
				owner.clearPasswordButton.setVisibility(View.GONE);
			}
		} else {
			owner.onFocusLost();
		}
	}
}
