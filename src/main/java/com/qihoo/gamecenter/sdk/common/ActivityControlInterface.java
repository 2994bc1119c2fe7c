package com.qihoo.gamecenter.sdk.common;

import android.app.Activity;

/** The host Activity a screen control runs in (ContainerActivity). */
public interface ActivityControlInterface {
	Activity getActivity();
}
