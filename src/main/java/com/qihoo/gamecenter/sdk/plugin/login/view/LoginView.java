package com.qihoo.gamecenter.sdk.plugin.login.view;

/** A login screen's panel. */
public interface LoginView {
	void dismiss();
}
