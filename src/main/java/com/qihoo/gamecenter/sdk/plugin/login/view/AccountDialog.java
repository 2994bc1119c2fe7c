/*
 * Base of the account dialogs. The constructor builds a vertical column in a fixed order: the
 * title, a hidden error line, then the hidden progress line. Each subclass then calls text, input
 * and button, which append rows below in the order they are called. Subclasses use container,
 * params and callback for their server calls and their outcome. showError swaps the progress line
 * for the error text.
 */
package com.qihoo.gamecenter.sdk.plugin.login.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.plugin.utils.AppInfoUtils;
import com.qihoo.gamecenter.sdk.plugin.utils.DeviceUtils;

/**
 * An account dialog of the login screen (registration, passwords, Weibo phone binding): a titled
 * column with an error line, a progress line (loadingView), then its fields and buttons. Its outcome
 * goes to the screen's ActionCallback.
 */
abstract class AccountDialog extends LinearLayout {
	final Context mContext;
	final Context appContext;
	final String container;
	final Intent params;
	final ActionCallback callback;
	final ManualLoginProgress loadingView;
	private final TextView errorView;

	AccountDialog(Activity activity, Intent params, ActionCallback callback, String title) {
		super(activity);
		mContext = activity;
		appContext = activity.getApplicationContext();
		// The plug-in key from the intent; subclasses pass it to ServerRequest and ImageLoader2.
		container = DeviceUtils.getPluginKey(params);
		this.params = params;
		this.callback = callback;
		setOrientation(VERTICAL);
		setBackgroundColor(Color.parseColor("#f4f4f4"));
		int padding = AppInfoUtils.dip2px(activity, 16);
		setPadding(padding, padding, padding, padding);
		text(title).setTextSize(18);
		// The error line is created empty and hidden, so it takes no space until showError fills
		// it.
		errorView = text(null);
		errorView.setTextColor(Color.parseColor("#d32f2f"));
		errorView.setVisibility(GONE);
		// ManualLoginProgress hides itself when built. Its default white text would not show on
		// the light #f4f4f4 background, hence the dark gray.
		loadingView = new ManualLoginProgress(activity);
		loadingView.setTextColor(Color.DKGRAY);
		addView(loadingView);
	}

	/**
	 * Appends to the end of the column, so the order of calls fixes the order on screen; null
	 * gives an empty line that a subclass can fill later.
	 */
	final TextView text(String text) {
		TextView view = new TextView(getContext());
		view.setText(text);
		view.setTextColor(Color.BLACK);
		addView(view);
		return view;
	}

	/**
	 * Adds a full-width single-line field. Callers pass null where pressing Enter needs no action.
	 */
	final EditText input(String hint, int inputType, TextView.OnEditorActionListener listener) {
		EditText input = new EditText(getContext());
		input.setHint(hint);
		input.setInputType(inputType);
		input.setSingleLine();
		input.setOnEditorActionListener(listener);
		addView(input, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		return input;
	}

	/**
	 * Typed as TextView, which Button extends, so the subclasses' button fields can hold it.
	 */
	final TextView button(String text, OnClickListener listener) {
		Button button = new Button(getContext());
		button.setText(text);
		button.setOnClickListener(listener);
		addView(button, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		return button;
	}

	/**
	 * Hides the progress line so the error does not sit beside a running message. Nothing in this
	 * class hides the error line again once it is shown.
	 */
	static void showError(AccountDialog dialog, String message) {
		dialog.loadingView.hide();
		dialog.errorView.setText(message);
		dialog.errorView.setVisibility(VISIBLE);
	}

	/** The text to show for a server error: its own message. */
	static String getErrorMessage(int errno, String errmsg) {
		return errmsg;
	}
}
