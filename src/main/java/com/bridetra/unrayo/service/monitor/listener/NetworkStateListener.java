/*
 * Callback that is told when the device's network state changes.
 */
package com.bridetra.unrayo.service.monitor.listener;

public interface NetworkStateListener {
	void onNetworkChanged();
}
