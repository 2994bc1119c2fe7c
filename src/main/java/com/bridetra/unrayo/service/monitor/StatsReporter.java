package com.bridetra.unrayo.service.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.bridetra.unrayo.App;
import com.bridetra.unrayo.service.monitor.listener.LoginStateListener;
import com.bridetra.unrayo.service.monitor.listener.NetworkStateListener;

import java.util.ArrayList;

/** Tells its listeners when the device's network or the signed-in player changes. */
public class StatsReporter {
	private static final ArrayList<NetworkStateListener> networkListeners = new ArrayList<NetworkStateListener>();
	private static final ArrayList<LoginStateListener> loginListeners = new ArrayList<LoginStateListener>();
	private static Context watched;
	private static final BroadcastReceiver connectivity = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (!isInitialStickyBroadcast()) {
				for (NetworkStateListener l : new ArrayList<NetworkStateListener>(networkListeners)) {
					l.onNetworkChanged();
				}
			}
		}
	};

	public static void addListener(NetworkStateListener listener) {
		networkListeners.add(listener);
		Context app = App.context.getApplicationContext();
		if (watched != app) {
			app.registerReceiver(connectivity, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
			watched = app;
		}
	}

	public static void addListener(LoginStateListener listener) {
		loginListeners.add(listener);
	}

	public static void removeListener(NetworkStateListener listener) {
		networkListeners.remove(listener);
	}

	public static void removeListener(LoginStateListener listener) {
		loginListeners.remove(listener);
	}

	public static void loginChanged() {
		for (LoginStateListener l : new ArrayList<LoginStateListener>(loginListeners)) {
			l.onLoginChanged();
		}
	}
}
