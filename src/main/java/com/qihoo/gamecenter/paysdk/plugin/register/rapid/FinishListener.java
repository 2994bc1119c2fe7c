/*
 * ViewCallback that closes the owner's activity when its event fires, ending that screen.
 */
package com.qihoo.gamecenter.paysdk.plugin.register.rapid;

import com.qihoo.gamecenter.paysdk.plugin.register.view.ViewCallback;

final class FinishListener implements ViewCallback {
	final RegisterName owner;

	FinishListener(RegisterName owner) {
		this.owner = owner;
	}

	@Override
	public final void onEvent() {
		owner.activity.finish();
	}
}
