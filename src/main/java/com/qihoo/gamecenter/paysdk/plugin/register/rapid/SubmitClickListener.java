/*
 * Click handler that calls the owner's submit, the same method the name editor's Done action
 * calls.
 */
package com.qihoo.gamecenter.paysdk.plugin.register.rapid;

import android.view.View;
import android.view.View.OnClickListener;

final class SubmitClickListener implements OnClickListener {
	final RegisterName owner;

	SubmitClickListener(RegisterName owner){
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		owner.submit();
	}
}
