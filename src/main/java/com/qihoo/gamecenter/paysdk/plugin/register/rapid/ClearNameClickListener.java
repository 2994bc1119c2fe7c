/*
 * Click handler that empties the RegisterName name input, leaving any follow-up to the listeners
 * on that field.
 */
package com.qihoo.gamecenter.paysdk.plugin.register.rapid;

import android.view.View;
import android.view.View.OnClickListener;

final class ClearNameClickListener implements OnClickListener {
	final RegisterName owner;

	ClearNameClickListener(RegisterName owner){
		this.owner = owner;
	}
	
	@Override
	public final void onClick(View v) {
		owner.nameEdit.setText("");
	}
}
