/*
 * Callback that is told when the player's login state changes.
 */
package com.bridetra.unrayo.service.monitor.listener;

public interface LoginStateListener {
	void onLoginChanged();
}
