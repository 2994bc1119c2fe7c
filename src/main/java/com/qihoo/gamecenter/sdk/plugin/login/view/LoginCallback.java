package com.qihoo.gamecenter.sdk.plugin.login.view;

/**
 * Receives the events of a login: 4 started (with the account's data, if any), 0 signed in, 2
 * failed (with the error to show, if any), 12 failed while no one is signed in and a SIM is ready.
 */
public interface LoginCallback
{
	void onLoginEvent(int event, Object data);
}
