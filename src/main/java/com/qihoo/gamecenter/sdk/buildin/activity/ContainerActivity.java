/*
 * Styles the window from the launch intent, then builds the screen's control. Every later
 * lifecycle call goes to that control. The caller's callback lives in ActivityCallbackManager
 * under the intent's id for as long as this activity does.
 */
package com.qihoo.gamecenter.sdk.buildin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.qihoo.gamecenter.plugin.common.utils.DrawableUtil;
import com.qihoo.gamecenter.sdk.buildin.Matrix;
import com.qihoo.gamecenter.sdk.common.ActivityCallbackManager;
import com.qihoo.gamecenter.sdk.common.ActivityControlInterface;
import com.qihoo.gamecenter.sdk.common.ActivityInitInterface;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.plugin.BaseActivityControl;

/**
 * Hosts the plug-in's screens: makes the control for the intent's "function_code" (Matrix) and
 * forwards its lifecycle to it. execCallback hands the screen's result to the callback kept under
 * the intent's "callback_id".
 */
public class ContainerActivity extends Activity implements ActivityControlInterface, ActivityInitInterface {
	/**
	 * Set once in onCreate. The lifecycle methods below call it without a null check, so they rely
	 * on onCreate having run first.
	 */
	private BaseActivityControl control;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing "screen_orientation" extra counts as true. Orientation and background are
		// applied before the control exists, so the control starts in a window already set up.
		DrawableUtil.setOrientation(getIntent().getBooleanExtra("screen_orientation", true), this);
		DrawableUtil.setBackground(this);
		control = Matrix.createControl(this, getIntent());
		control.onCreateControl(savedInstanceState);
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public void execCallback(String data) {
		// A missing "callback_id" reads as 0. ActivityCallbackManager hands out ids from 1 up, so
		// 0 finds nothing and the null check makes the call a no-op.
		IDispatcherCallback callback = ActivityCallbackManager.getCallback(getIntent().getIntExtra("callback_id", 0));
		if (callback != null)
			callback.onFinished(data);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		control.onRestartControl();
	}

	@Override
	protected void onResume() {
		super.onResume();
		control.onResumeControl();
	}

	@Override
	protected void onPause() {
		super.onPause();
		control.onPauseControl();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		control.onDestroyControl();
		// The callback is removed only after onDestroyControl, so a result sent during the
		// control's teardown still reaches the caller. After this, execCallback finds nothing.
		ActivityCallbackManager.removeCallback(getIntent().getIntExtra("callback_id", 0));
	}

	@Override
	public void onBackPressed() {
		// super is not called, so the control alone decides what back does. BaseActivityControl
		// finishes the activity.
		control.onBackPressedControl();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		control.onActivityResultControl(requestCode, resultCode, data);
	}
}
