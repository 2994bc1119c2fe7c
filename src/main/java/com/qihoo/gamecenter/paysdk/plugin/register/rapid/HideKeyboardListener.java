/*
 * ViewCallback that hides the soft keyboard through KeyboardUtils, using the owner's mContext,
 * each time its event fires; it changes no form state.
 */
package com.qihoo.gamecenter.paysdk.plugin.register.rapid;

import com.qihoo.gamecenter.paysdk.plugin.register.view.ViewCallback;
import com.qihoo.gamecenter.paysdk.plugin.utils.KeyboardUtils;

final class HideKeyboardListener implements ViewCallback {
	final RegisterName owner;

	HideKeyboardListener(RegisterName owner) {
		this.owner = owner;
	}

	@Override
	public final void onEvent() {
		KeyboardUtils.hideKeyboard(owner.mContext);
	}
}
