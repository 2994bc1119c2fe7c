/*
 * Shown after a registration's login succeeds. The constructor adds the account line, the password
 * field, a hidden hint line, a hidden clear icon and the start-game button. submit chooses the
 * path: an empty field logs in with the generated password through the callback; a typed one goes
 * to SetPasswordTask. The handler, the hints and the hint methods are there for the listeners and
 * tasks that receive the dialog.
 */
package com.qihoo.gamecenter.sdk.plugin.login.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.InputType;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.plugin.DispatchTask;
import com.qihoo.gamecenter.sdk.plugin.StringKeys;
import com.qihoo.gamecenter.sdk.plugin.image.ImageLoader2;

import java.util.HashMap;
import java.util.Map;

/**
 * After registering: the user's own password (6 to 20 characters) for the new account, or none,
 * keeping the generated one. Either way the account then logs in.
 */
public final class SetPasswordDialog extends AccountDialog {
	final String loginName;
	final String token;
	/**
	 * The password generated at registration, used only when the user leaves the field empty.
	 */
	private final String password;
	/**
	 * Built with the dialog itself as a field initializer, so it exists before the constructor
	 * body runs.
	 */
	final Handler handler = new SetPasswordDialogHandler(this);
	/**
	 * Index 0 is the too-long message and index 1 the too-short one, matching the 6 to 20 range in
	 * the field's hint.
	 */
	final String[] passwordHints = { "密码不能超过20个字符", "密码不能少于6个字符" };
	final EditText passwordInput;
	private final TextView hintView;
	final TextView submitButton;

	public SetPasswordDialog(Activity activity, Intent params, ActionCallback callback, String loginName, String token, String password) {
		super(activity, params, callback, "设置密码");
		this.loginName = loginName;
		this.token = token;
		this.password = password;
		text("帐号：" + loginName);
		passwordInput = input("6-20位密码", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, new SetPasswordDialogEditorListener(this));
		hintView = text(null);
		hintView.setVisibility(GONE);
		ImageView clearIcon = new ImageView(activity);
		// The icon image is loaded by file name under this plug-in's container key.
		ImageLoader2.getInstance(activity).setImage(clearIcon, "reg_clear_input.png", container);
		clearIcon.setVisibility(GONE);
		// The clear icon starts hidden. It is handed to the text watcher, and tapping it empties
		// the field.
		clearIcon.setOnClickListener(v -> passwordInput.setText(""));
		addView(clearIcon);
		passwordInput.addTextChangedListener(new SetPasswordDialogTextWatcher(this, clearIcon));
		submitButton = button(DispatchTask.getString(StringKeys.reg_start_game), new SetPasswordDialogClickListener(this));
	}

	static void submit(SetPasswordDialog dialog) {
		String typed = dialog.passwordInput.getText().toString();
		// With the field empty, action 2 with data makes LoginHandler.onAction log in with
		// login_name and login_pwd as an ordinary password login, so the result is saved and
		// handed back.
		if (typed.length() == 0) {
			Map<String, String> login = new HashMap<String, String>();
			login.put("login_name", dialog.loginName);
			login.put("login_pwd", dialog.password);
			login.put("login_type", "4");
			dialog.callback.onAction(2, login);
		} else {
			dialog.loadingView.show("正在设置密码...");
			// The typed text goes to the task as it is; this method does not check the 6 to 20
			// length.
			new SetPasswordTask(dialog, typed).execute();
		}
	}

	/**
	 * Static like submit, so listeners holding the dialog can call it.
	 */
	static void showPasswordHint(SetPasswordDialog dialog, String hint) {
		dialog.hintView.setText(hint);
		dialog.hintView.setVisibility(VISIBLE);
	}

	void hidePasswordHint() {
		hintView.setVisibility(GONE);
	}
}
