package com.qihoo.gamecenter.sdk.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.qihoo.gamecenter.sdk.common.ActivityControlInterface;

/**
 * A screen of the plug-in. ContainerActivity creates one per function code and forwards its
 * lifecycle to it; subclasses override what they need and call super. Back closes the screen.
 */
public class BaseActivityControl {
	protected final ActivityControlInterface controlInterface;
	public final Activity activity;

	public BaseActivityControl(ActivityControlInterface controlInterface) {
		this.controlInterface = controlInterface;
		this.activity = controlInterface.getActivity();
	}

	public void onCreateControl(Bundle savedInstanceState) {
	}

	public void onRestartControl() {
	}

	public void onResumeControl() {
	}

	public void onPauseControl() {
	}

	public void onDestroyControl() {
	}

	public void onBackPressedControl() {
		activity.finish();
	}

	public void onActivityResultControl(int requestCode, int resultCode, Intent data) {
	}
}
