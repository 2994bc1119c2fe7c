/*
 * Runs the phone-binding screen inside a host activity. It shows the verify_phone layout, wires
 * the send and back buttons to one SendCodeClickListener, and wires the clear icon to a
 * ClearClickListener. requestSmsCode reads the typed number, calls the send-code URL on a
 * background task, and hands the parsed JSON reply, or code -1 on any failure, to
 * SmsCodeResponseCallback. Once smsCode holds a code, verifySmsCode runs VerifySmsCodeTask
 * instead. onVerifySmsCodeSuccess then shows the gift and passes the reply to the host's callback.
 */
package com.qihoo.gamecenter.paysdk.plugin.accountBind.view;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.doctor.R;
import com.qihoo.gamecenter.paysdk.plugin.StringIds;
import com.qihoo.gamecenter.paysdk.plugin.StringResources;
import com.qihoo.gamecenter.paysdk.plugin.accountBind.api.SmsRequestBuilder;
import com.qihoo.gamecenter.paysdk.plugin.http.ResponseCallback;
import com.qihoo.gamecenter.plugin.common.http.HttpServerAgentImpl;
import com.qihoo.gamecenter.sdk.common.ActivityControlInterface;
import com.qihoo.gamecenter.sdk.common.ActivityInitInterface;
import com.qihoo.gamecenter.sdk.plugin.BaseActivityControl;
import com.qihoo.gamecenter.sdk.plugin.DispatchTask;
import com.qihoo.gamecenter.sdk.plugin.StringKeys;
import com.qihoo.gamecenter.sdk.plugin.utils.DeviceInfoUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Binds a phone number to this device for a gift: one button asks the pay centre for a code for the
 * number typed, which then shows on the phone gift page, and claims the gift with it. The reply of a
 * successful claim goes to the caller.
 */
public class VerifyPhoneNumberDialog extends BaseActivityControl {
	EditText phoneEditText;
	View sendCodeButton, backButton;
	TextView alertTextView;
	/**
	 * phoneNumber is read when a code is requested. smsCode stays empty until a code is stored,
	 * and whether it is empty decides if the button requests a code or claims the gift.
	 */
	String phoneNumber, smsCode, verifiedPhoneNumber;
	boolean allowRetry;

	public VerifyPhoneNumberDialog(ActivityControlInterface controlInterface) {
		super(controlInterface);
	}

	@Override
	public void onCreateControl(Bundle savedInstanceState) {
		super.onCreateControl(savedInstanceState);
		activity.setContentView(R.layout.verify_phone);
		phoneEditText = (EditText) activity.findViewById(R.id.verify_phone_number);
		alertTextView = (TextView) activity.findViewById(R.id.verify_phone_alert);
		sendCodeButton = activity.findViewById(R.id.verify_phone_send);
		backButton = activity.findViewById(R.id.verify_phone_back);
		SendCodeClickListener listener = new SendCodeClickListener(this);
		sendCodeButton.setOnClickListener(listener);
		backButton.setOnClickListener(listener);
		activity.findViewById(R.id.verify_phone_clear).setOnClickListener(new ClearClickListener(this));
	}

	boolean isSmsCodeSent() {
		return !TextUtils.isEmpty(smsCode);
	}

	void requestSmsCode() {
		hideAlertTextView();
		// Read at request time, so the gift page shows the number the code was sent to.
		phoneNumber = phoneEditText.getText().toString();
		final String url = SmsRequestBuilder.buildSendSmsCodeUrl(activity, phoneNumber, DeviceInfoUtils.getDeviceId());
		final ResponseCallback callback = new SmsCodeResponseCallback(this);
		new AsyncTask<Object, Object, String>() {
			@Override
			protected String doInBackground(Object... params) {
				// Runs off the main thread; onPostExecute then gets the reply on the main thread,
				// where the views can be changed.
				return HttpServerAgentImpl.getInstance(activity).doGetHttpRespIgnoreLocal(url, false);
			}

			@Override
			protected void onPostExecute(String response) {
				try {
					// A reply that is not a JSON object makes the JSONObject constructor throw,
					// and that case is reported as code -1 with no body.
					callback.onResponse(0, null, new JSONObject(response));
				} catch (Exception e) {
					callback.onResponse(-1, null, null);
				}
			}
		}.execute();
	}

	/** Claims the gift with the code sent; asks for one first if none was. */
	void verifySmsCode() {
		if (isSmsCodeSent())
			new VerifySmsCodeTask(this).execute();
		else
			requestSmsCode();
	}

	void switchToPhoneGiftPage() {
		// Hides the number row, fills the code and number into the page text, and turns the send
		// button into the claim button.
		activity.findViewById(R.id.verify_phone_row).setVisibility(View.GONE);
		((TextView) activity.findViewById(R.id.verify_phone_text))
				.setText(activity.getString(R.string.verify_phone_gift_page, smsCode, phoneNumber));
		((Button) sendCodeButton).setText(R.string.verify_phone_claim);
	}

	/**
	 * Throws JSONException if the reply is not a JSON object; optString gives an empty gift name
	 * when the key is missing.
	 */
	void onVerifySmsCodeSuccess(String json) throws JSONException {
		((TextView) activity.findViewById(R.id.verify_phone_text))
				.setText(activity.getString(R.string.verify_phone_done, new JSONObject(json).optString("gift")));
		// The button is hidden so the claim cannot be sent again from this screen.
		sendCodeButton.setVisibility(View.GONE);
		((ActivityInitInterface) activity).execCallback(json);
	}

	void showErrorDialog() {
		new AlertDialog.Builder(activity).setMessage(StringResources.getString(StringIds.verify_phone_number_wrong))
				.setPositiveButton(DispatchTask.getString(StringKeys.confirm), null).show();
	}

	void showAlertTextView(String text) {
		alertTextView.setText(text);
		// The text is set at once, while showing it is left to a ShowTextViewRunnable posted to
		// the view's queue; the popup subclass posts its own runnable instead.
		alertTextView.post(new ShowTextViewRunnable(this, alertTextView));
	}

	void hideAlertTextView() {
		alertTextView.setVisibility(View.GONE);
	}

	void goBack() {
		// Finishing the host activity closes the whole screen.
		activity.finish();
	}
}
