/*
 * Click handler that pairs clearing the password with a captcha refresh; it ignores which view was
 * clicked, so any button can use it.
 */
package com.qihoo.gamecenter.paysdk.plugin.register.rapid;

import android.view.View;
import android.view.View.OnClickListener;

final class ClearPasswordClickListener implements OnClickListener {
	final RegisterName owner;

	ClearPasswordClickListener(RegisterName owner){
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		// Empties the password input, then calls the static RegisterName.refreshCaptcha.
		owner.passwordEdit.setText("");
		RegisterName.refreshCaptcha();
	}
}
