package com.qihoo.gamecenter.sdk.plugin.modules;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.qihoo.gamecenter.sdk.common.ActivityControlInterface;
import com.qihoo.gamecenter.sdk.common.ActivityInitInterface;
import com.qihoo.gamecenter.sdk.plugin.BaseActivityControl;
import com.qihoo.gamecenter.sdk.plugin.account.LoginManager;
import com.qihoo.gamecenter.sdk.plugin.login.view.ActionCallback;
import com.qihoo.gamecenter.sdk.plugin.login.view.LoginCallback;
import com.qihoo.gamecenter.sdk.plugin.login.view.ManualLoginProgress;
import com.qihoo.gamecenter.sdk.plugin.login.view.OneKeyLoginDlg;
import com.qihoo.gamecenter.sdk.plugin.login.view.RegWaitSmsCodeDialog;
import com.qihoo.gamecenter.sdk.plugin.login.view.ResetPwdWithSmsCode;
import com.qihoo.gamecenter.sdk.plugin.login.view.ResetPwdWithoutSmsCode;
import com.qihoo.gamecenter.sdk.plugin.login.view.SetPasswordDialog;
import com.qihoo.gamecenter.sdk.plugin.model.LoginParams;
import com.qihoo.gamecenter.sdk.plugin.utils.DeviceUtils;

import java.util.Map;

import org.json.JSONObject;

/**
 * The login screen (function code 1): the one-key login panel, or one of the account dialogs in its
 * place, with a progress line. It runs a login with its parameters (LoginManager) and shows the
 * login's events on the progress line: what it does while it runs, the error when it fails. The
 * panel hands a login's result JSON back itself, the dialogs through onAction; closing the screen
 * hands back null, which leaves the caller's session as it was. Function code 121 opens it on the
 * reset-password dialog of the extra "phone_number" (account "login_name", else that number), with
 * the SMS code of the extra "sms_code" if given.
 */
public class LoginHandler extends BaseActivityControl implements LoginCallback, ActionCallback
{
	public static final int RESET_PASSWORD = 121;
	public LoginParams loginParams = new LoginParams();
	public final LoginManager loginManager;
	private OneKeyLoginDlg panel;
	private ManualLoginProgress progress;
	private LinearLayout root;
	private View dialog;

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
		root = new LinearLayout(activity);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setGravity(Gravity.CENTER);
		root.addView(panel);
		root.addView(progress);
		activity.setContentView(root);
		panel.show();
		if (intent.getIntExtra("function_code", 0) == RESET_PASSWORD) {
			String phone = intent.getStringExtra("phone_number");
			String name = intent.hasExtra("login_name") ? intent.getStringExtra("login_name") : phone;
			show(intent.hasExtra("sms_code") ? new ResetPwdWithSmsCode(activity, intent, this, phone, intent.getStringExtra("sms_code"), name)
					: new ResetPwdWithoutSmsCode(activity, intent, this, phone, name));
		}
	}

	/** Shows an account dialog in the panel's place; null: the panel again. */
	public void show(View next)
	{
		if (dialog != null)
			root.removeView(dialog);
		dialog = next;
		if (next == null) {
			panel.show();
		} else {
			panel.dismiss();
			root.addView(next, 0);
		}
	}

	public void onAction(int action, Map data)
	{
		if (action == 8)
			show(new RegWaitSmsCodeDialog(activity, activity.getIntent(), this, (String)data.get("phone_number")));
		else if (action == 5)
			login((String)data.get("mobile_phone_number"), (String)data.get("mobile_password"), true);
		else if (action == 2 && data != null)
			login((String)data.get("login_name"), (String)data.get("login_pwd"), false);
		else if (action == 2)
			show(null);
	}

	/**
	 * A password login. Of a new registration, it goes on to the account's own password
	 * (SetPasswordDialog); otherwise its result is kept and handed back.
	 */
	private void login(String name, final String password, final boolean registered)
	{
		onLoginEvent(4, null);
		loginManager.setLoginType(4);
		loginManager.login(result -> {
			JSONObject data = result.optJSONObject("data");
			if (result.optInt("errno", -1) != 0) {
				onLoginEvent(2, result.optString("errmsg", null));
			} else if (registered) {
				onLoginEvent(0, null);
				show(new SetPasswordDialog(activity, activity.getIntent(), this, data.optString("username"), data.optString("access_token"), password));
			} else {
				loginManager.saveLoginData(result, loginManager.getSessionId(), "password", true);
				onLoginEvent(0, null);
				((ActivityInitInterface)activity).execCallback(result.toString());
				activity.finish();
			}
			loginManager.endLogin();
		}, loginManager.createRequest(false, name, password, null), false);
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
