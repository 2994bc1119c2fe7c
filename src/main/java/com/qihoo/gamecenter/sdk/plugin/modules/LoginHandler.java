package com.qihoo.gamecenter.sdk.plugin.modules;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.qihoo.gamecenter.sdk.common.ActivityControlInterface;
import com.qihoo.gamecenter.sdk.common.ActivityInitInterface;
import com.qihoo.gamecenter.sdk.plugin.BaseActivityControl;
import com.qihoo.gamecenter.sdk.plugin.account.LoginManager;
import com.qihoo.gamecenter.sdk.plugin.login.view.LoginCallback;
import com.qihoo.gamecenter.sdk.plugin.login.view.ManualLoginProgress;
import com.qihoo.gamecenter.sdk.plugin.login.view.OneKeyLoginDlg;
import com.qihoo.gamecenter.sdk.plugin.model.LoginParams;
import com.qihoo.gamecenter.sdk.plugin.utils.DeviceUtils;

/**
 * The login screen (function code 1): the one-key login panel with its progress line. It runs a
 * login with its parameters (LoginManager) and shows the login's events on the progress line: what
 * it does while it runs, the error when it fails. The panel hands a login's result JSON back itself; closing the
 * screen hands back null, which leaves the caller's session as it was.
 */
public class LoginHandler extends BaseActivityControl implements LoginCallback
{
	public LoginParams loginParams = new LoginParams();
	public final LoginManager loginManager;
	private OneKeyLoginDlg panel;
	private ManualLoginProgress progress;

	public LoginHandler(ActivityControlInterface controlInterface)
	{
		super(controlInterface);
		loginManager = new LoginManager(activity, this);
	}

	@Override
	public void onCreateControl(Bundle savedInstanceState)
	{
		super.onCreateControl(savedInstanceState);
		Intent intent = activity.getIntent();
		panel = new OneKeyLoginDlg(activity, DeviceUtils.getPluginKey(intent), intent, this);
		progress = new ManualLoginProgress(activity);
		panel.setManualLoginProgress(progress);
		LinearLayout root = new LinearLayout(activity);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setGravity(Gravity.CENTER);
		root.addView(panel);
		root.addView(progress);
		activity.setContentView(root);
		panel.show();
	}

	public void onLoginEvent(int event, Object data)
	{
		if (event == 4)
			progress.show("正在登录...");
		else if (event == 0)
			progress.hide();
		else
			progress.show(data != null ? data.toString() : "登录失败，请稍后重试");
	}

	@Override
	public void onActivityResultControl(int requestCode, int resultCode, Intent data)
	{
		panel.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressedControl()
	{
		((ActivityInitInterface)activity).execCallback(null);
		activity.finish();
	}
}
