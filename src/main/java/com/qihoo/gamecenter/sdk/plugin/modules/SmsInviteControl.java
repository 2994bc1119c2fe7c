/*
 * Shows an SMS invitation in a confirm dialog built from the launching intent's extras, then makes
 * a callback answer and finishes the activity. Send texts each listed number and then reports the
 * numbers to the friends service on a worker thread. The service's reply goes back to the UI
 * thread to be answered. Cancel, dismissing the dialog and Back all answer null.
 */
package com.qihoo.gamecenter.sdk.plugin.modules;

import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsManager;

import com.qihoo.gamecenter.sdk.common.ActivityControlInterface;
import com.qihoo.gamecenter.sdk.common.ActivityInitInterface;
import com.qihoo.gamecenter.sdk.plugin.BaseActivityControl;
import com.qihoo.gamecenter.sdk.plugin.DispatchTask;
import com.qihoo.gamecenter.sdk.plugin.StringKeys;
import com.qihoo.gamecenter.sdk.plugin.register.view.ConfirmDialog;
import com.qihoo.gamecenter.sdk.plugin.task.FriendsRequest;
import com.qihoo.gamecenter.sdk.plugin.utils.AppInfoUtils;
import com.qihoo.gamecenter.sdk.plugin.utils.DeviceUtils;

/**
 * The SMS invite (function code 19): shows the invitation (extras "phones", comma-separated,
 * "nick_name" and "sms", its text); "发送" sends it by SMS to each number and tells the friends
 * service, which answers the callback ({"errno":0,...}); "取消" or Back answers null.
 */
public class SmsInviteControl extends BaseActivityControl {
	public SmsInviteControl(ActivityControlInterface controlInterface) {
		super(controlInterface);
	}

	@Override
	public void onCreateControl(Bundle savedInstanceState) {
		super.onCreateControl(savedInstanceState);
		Intent intent = activity.getIntent();
		ConfirmDialog dialog = new ConfirmDialog(activity, DeviceUtils.getPluginKey(intent));
		dialog.setTitle("邀请" + intent.getStringExtra("nick_name"));
		dialog.showMessage(intent.getStringExtra("sms"));
		dialog.setConfirmButton("发送", () -> send(intent.getStringExtra("phones"), intent.getStringExtra("sms")));
		dialog.setCancelButton(DispatchTask.getString(StringKeys.cancel), () -> answer(null));
		dialog.setOnCancelListener(d -> answer(null));
		dialog.show();
	}

	@Override
	public void onBackPressedControl() {
		answer(null);
	}

	/**
	 * A null phones extra throws inside the try and is answered like a send failure. If a later
	 * number fails, the earlier numbers have already been texted and the friends service is not
	 * told.
	 */
	private void send(String phones, String text) {
		try {
			for (String phone : phones.split(","))
				SmsManager.getDefault().sendTextMessage(phone.trim(), null, text, null, null);
		} catch (Exception e) {
			// getMessage may return null, and String.valueOf turns that into the text "null".
			answer(AppInfoUtils.buildErrorJson(-1, String.valueOf(e.getMessage())));
			return;
		}
		// The HTTP call runs off the UI thread, and its raw, unparsed reply is what the callback
		// receives.
		new Thread(() -> {
			String result = FriendsRequest.get(activity, "/8/invite/sms", "phones", phones);
			activity.runOnUiThread(() -> answer(result));
		}).start();
	}

	/**
	 * The activity must implement ActivityInitInterface or this cast throws. The callback is made
	 * before finish().
	 */
	private void answer(String result) {
		((ActivityInitInterface) activity).execCallback(result);
		activity.finish();
	}
}
