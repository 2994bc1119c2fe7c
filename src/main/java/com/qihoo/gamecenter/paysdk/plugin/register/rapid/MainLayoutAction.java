package com.qihoo.gamecenter.paysdk.plugin.register.rapid;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;

import com.netease.doctor.R;
import com.qihoo.gamecenter.plugin.common.quc.QucIntfUtil;
import com.qihoo.gamecenter.plugin.common.utils.ToastUtil;
import com.qihoo.gamecenter.sdk.common.ActivityControlInterface;
import com.qihoo.gamecenter.sdk.common.ActivityInitInterface;
import com.qihoo.gamecenter.sdk.plugin.BaseActivityControl;

import java.util.Map;

import org.json.JSONObject;

/**
 * The rapid registration screen: shows RegisterMainLayout and registers in the background
 * (RegisterSubmitTask), for the game's channel, the passport's "from". The new account's
 * {"errno":0,"errmsg","qid","username"} goes to the caller.
 */
public final class MainLayoutAction extends BaseActivityControl implements RegisterActionListener {
	RegisterMainLayout layout;

	public MainLayoutAction(ActivityControlInterface controlInterface) {
		super(controlInterface);
	}

	@Override
	public void onCreateControl(Bundle savedInstanceState) {
		super.onCreateControl(savedInstanceState);
		layout = new RegisterMainLayout(activity, this);
		activity.setContentView(layout);
	}

	@Override
	public void onResult(String key, Object result) {
		Map map = (Map) result;
		ToastUtil.show(activity, activity.getString(R.string.reg_success, map.get("username")), Gravity.BOTTOM);
		((ActivityInitInterface) activity).execCallback(new JSONObject(map).toString());
		activity.finish();
	}

	/** Registers the phone number if one is given, else the account; with neither, a quick account. */
	@Override
	public void requestRegister(String account, String phoneNo, String password, String captcha, ResultCallback callback) {
		layout.showProgress();
		new RegisterSubmitTask(this, TextUtils.isEmpty(phoneNo) ? account : phoneNo, QucIntfUtil.getQucFrom(activity),
				password, captcha, callback, System.currentTimeMillis()).execute();
	}
}
