/*
 * Lets the keyboard's Done action on the name form submit, but only when the field that is filled
 * last has text: the captcha input if the captcha row is visible, otherwise the password.
 */
package com.qihoo.gamecenter.paysdk.plugin.register.rapid;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.qihoo.gamecenter.paysdk.plugin.utils.PayLogger;

final class NameEditorActionListener implements OnEditorActionListener {
	final RegisterName owner;

	NameEditorActionListener(RegisterName owner) {
		this.owner = owner;
	}

	@Override
	public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
		PayLogger.debug("RegisterName", "actionId = " + actionId);
		boolean handled;
		// Only the Done and unspecified actions are handled. Any other action returns false
		// so default handling applies.
		if (actionId != EditorInfo.IME_ACTION_DONE && actionId != EditorInfo.IME_ACTION_UNSPECIFIED) {
			handled = false;
		} else {
			// A visible captcha row takes precedence, so the password is not checked then, and an
			// empty captcha consumes the action without submitting.
			if (this.owner.captchaLayout.getVisibility() == View.VISIBLE) {
				if (!TextUtils.isEmpty(this.owner.captchaEdit.getText().toString())) {
					this.owner.submit();
					PayLogger.debug("RegisterName", "验证码注册");
				}
			} else if (!TextUtils.isEmpty(this.owner.passwordEdit.getText().toString())) {
				this.owner.submit();
				PayLogger.debug("RegisterName", "密码注册");
			}

			// true is returned even when nothing was submitted, so Done on an empty field does not
			// fall through to default IME handling.
			handled = true;
		}

		return handled;
	}
}
