/*
 * When the name input gains focus, opens the soft keyboard, restores the name hint if the field is
 * empty and marks input inactive. When it loses focus, it calls the owner's onFocusLost.
 */
package com.qihoo.gamecenter.paysdk.plugin.register.rapid;

import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.View.OnFocusChangeListener;

import com.qihoo.gamecenter.paysdk.plugin.utils.KeyboardUtils;

final class NameFocusListener implements OnFocusChangeListener {
	final RegisterName owner;

	NameFocusListener(RegisterName owner) {
		this.owner = owner;
	}

	@Override
	public final void onFocusChange(View view, boolean hasFocus) {

		if (hasFocus) {
			// SOFT_INPUT_STATE_VISIBLE asks for the soft keyboard to be visible when the window gains focus.
			owner.activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
			KeyboardUtils.showKeyboard(owner.activity, owner.nameEdit);
			String text = String.valueOf(owner.nameEdit.getText());
			if (TextUtils.isEmpty(text)) {
				owner.resetNameHint();
			}

			owner.setInputActive(false);
			// The clear button is only hidden here; NameTextWatcher shows it again once text is
			// typed.
			if (TextUtils.isEmpty(owner.nameEdit.getText().toString())) {
				owner.clearNameButton.setVisibility(View.GONE);
			}
		} else {
			owner.onFocusLost();
		}
	}
}
