package com.bridetra.unrayo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bridetra.unrayo.util.ResourceUtil;

/**
 * Holds a panel's content and shows its state over it: a spinner while loading, else a line for an
 * error or for no data. Each call shows its state at once; refresh shows it again.
 */
public class UnrayoViewWrapper extends FrameLayout {
	private boolean loading;
	private boolean empty;
	private boolean error;
	private ProgressBar spinner;
	private TextView message;

	public UnrayoViewWrapper(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		spinner = new ProgressBar(getContext());
		addView(spinner, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		message = new TextView(getContext());
		addView(message, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		refreshState();
	}

	/** A new load: its spinner, and no earlier error or emptiness. */
	public void showLoading() {
		loading = true;
		error = false;
		empty = false;
		refreshState();
	}

	public void hideLoading() {
		loading = false;
		refreshState();
	}

	/** There is data to show. */
	public void showContent() {
		empty = false;
		refreshState();
	}

	public void showEmpty() {
		empty = true;
		refreshState();
	}

	/** The load failed: the error replaces the spinner. */
	public void showError() {
		error = true;
		loading = false;
		refreshState();
	}

	public void refreshData() {
		refreshState();
	}

	public void refreshState() {
		spinner.setVisibility(loading ? View.VISIBLE : View.GONE);
		message.setVisibility(!loading && (error || empty) ? View.VISIBLE : View.GONE);
		message.setText(ResourceUtil.getStringId(getContext(), error ? "yx_net_error" : "yx_no_data"));
	}
}
