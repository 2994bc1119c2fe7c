package com.qihoo.gamecenter.paysdk.plugin.register.view;

/** An event of a registration view. */
public interface ViewCallback {
	void onEvent();
}
