package com.qihoo.gamecenter.paysdk.plugin.register.rapid;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.netease.doctor.R;
import com.qihoo.gamecenter.plugin.common.account.AccountUtils;
import com.qihoo.gamecenter.plugin.common.task.QucGetCaptcha;

/**
 * The name, password and captcha form. The name is checked with the passport when the password
 * field takes the focus (and while typing, at lengths the passport refuses); the captcha row shows
 * once the passport asks for one. Submitting registers the name, or for a phone number first sends
 * it an SMS code (RegisterSMS); with no name it makes a quick account.
 */
final class RegisterName {
	/** The form on screen, whose captcha refreshCaptcha loads. */
	private static RegisterName current;

	final RegisterMainLayout layout;
	final Activity activity;
	final Context mContext;
	final View view;
	final EditText nameEdit, passwordEdit, captchaEdit;
	final View clearPasswordButton, clearNameButton, captchaLayout, nameLayout;
	final ImageView captchaImage;
	String captchaSc;
	boolean isPhoneAccount;
	String usedName;
	long usedNameTime;
	private boolean passwordActive;

	final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 100)
				validateName(String.valueOf(msg.obj));
		}
	};

	RegisterName(RegisterMainLayout layout) {
		this.layout = layout;
		activity = layout.activity;
		mContext = activity;
		view = View.inflate(activity, R.layout.register_name, null);
		nameEdit = (EditText) view.findViewById(R.id.reg_name);
		passwordEdit = (EditText) view.findViewById(R.id.reg_password);
		captchaEdit = (EditText) view.findViewById(R.id.reg_captcha);
		clearNameButton = view.findViewById(R.id.reg_name_clear);
		clearPasswordButton = view.findViewById(R.id.reg_password_clear);
		captchaLayout = view.findViewById(R.id.reg_captcha_layout);
		nameLayout = view.findViewById(R.id.reg_name_layout);
		captchaImage = (ImageView) view.findViewById(R.id.reg_captcha_image);

		nameEdit.addTextChangedListener(new NameTextWatcher(this));
		nameEdit.setOnFocusChangeListener(new NameFocusListener(this));
		passwordEdit.setOnFocusChangeListener(new AccountFocusListener(this));
		NameEditorActionListener editorListener = new NameEditorActionListener(this);
		passwordEdit.setOnEditorActionListener(editorListener);
		captchaEdit.setOnEditorActionListener(editorListener);
		clearNameButton.setOnClickListener(new ClearNameClickListener(this));
		clearPasswordButton.setOnClickListener(new ClearPasswordClickListener(this));
		view.findViewById(R.id.reg_submit).setOnClickListener(new SubmitClickListener(this));
		FinishListener finish = new FinishListener(this);
		view.findViewById(R.id.reg_back).setOnClickListener(v -> finish.onEvent());
		HideKeyboardListener hideKeyboard = new HideKeyboardListener(this);
		view.setOnClickListener(v -> hideKeyboard.onEvent());
		current = this;
	}

	/** Asks the passport whether the name can be registered; CheckAccountTask shows the answer. */
	void validateName(String name) {
		if (TextUtils.isEmpty(name))
			return;
		isPhoneAccount = AccountUtils.isPhoneNumValid(name);
		new CheckAccountTask(this, name).execute();
	}

	void setInputActive(boolean passwordActive) {
		this.passwordActive = passwordActive;
		updateViewState();
	}

	/** Shows the password's clear button while the password field is in use and holds text. */
	void updateViewState() {
		boolean show = passwordActive && passwordEdit.getText().length() > 0;
		clearPasswordButton.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	void onFocusLost() {
		clearNameButton.setVisibility(View.GONE);
		clearPasswordButton.setVisibility(View.GONE);
	}

	static void refreshCaptcha() {
		new QucGetCaptcha(current.activity).execute(new CaptchaLoadCallback(current));
	}

	void showHint(String hint, View anchor) {
		layout.showHint(hint, anchor);
	}

	void hideError() {
		layout.hideHint();
	}

	void resetNameHint() {
		layout.hideHint();
	}

	void submit() {
		String name = nameEdit.getText().toString();
		String password = passwordEdit.getText().toString();
		isPhoneAccount = AccountUtils.isPhoneNumValid(name);
		hideError();
		if (isPhoneAccount)
			layout.sendSmsCode(name, password);
		else
			layout.action.requestRegister(name, null, password, captchaEdit.getText().toString(), layout);
	}
}
