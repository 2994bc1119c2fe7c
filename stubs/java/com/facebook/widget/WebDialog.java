/*
 * Stand-in for the Facebook SDK 3.x WebDialog (feed and requests dialogs). It shows the texts it
 * will send and a Send button (android.R.id.button1); Send posts them to the stand-in server's
 * me/feed or me/apprequests and answers the listener with post_id (or request), or the error.
 * Cancelling the dialog answers FacebookOperationCanceledException.
 */
package com.facebook.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Session;

import org.json.JSONObject;

/**
 * Builds plain native views, one TextView per parameter value, where the SDK's WebDialog loads
 * Facebook's dialog page in a WebView; the post is made here with Request.call on a worker thread
 * rather than by that page.
 */
public class WebDialog extends Dialog {
	private final OnCompleteListener listener;
	private boolean answered;

	public interface OnCompleteListener {
		void onComplete(Bundle values, FacebookException error);
	}

	WebDialog(Context context, final String action, final Session session, final Bundle params, OnCompleteListener listener) {
		super(context);
		this.listener = listener;
		LinearLayout box = new LinearLayout(context);
		box.setOrientation(LinearLayout.VERTICAL);
		for (String k : params.keySet()) {
			TextView text = new TextView(context);
			text.setText(params.getString(k));
			box.addView(text);
		}
		Button send = new Button(context);
		send.setId(android.R.id.button1);
		send.setText("Send");
		send.setOnClickListener(v -> send(action, session, params));
		box.addView(send);
		setContentView(box);
		setOnCancelListener(d -> answer(null, new FacebookOperationCanceledException()));
	}

	private void send(final String action, final Session session, final Bundle params) {
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(() -> {
			Bundle values = null;
			FacebookException error = null;
			try {
				JSONObject json = Request.call("me/" + action, params, HttpMethod.POST, session);
				values = new Bundle();
				values.putString(action.equals("feed") ? "post_id" : "request", json.getString(action.equals("feed") ? "id" : "request"));
			} catch (FacebookException e) {
				error = e;
			} catch (Exception e) {
				error = new FacebookException(e.toString());
			}
			final Bundle v = values;
			final FacebookException err = error;
			main.post(() -> {
				dismiss();
				answer(v, err);
			});
		}).start();
	}

	private void answer(Bundle values, FacebookException error) {
		if (!answered) {
			answered = true;
			listener.onComplete(values, error);
		}
	}

	public static class Builder {
		private final Context context;
		private final String action;
		private final Session session;
		private final Bundle params;
		private OnCompleteListener listener;

		Builder(Context context, String action, Session session, Bundle params) {
			this.context = context;
			this.action = action;
			this.session = session;
			this.params = params;
		}

		public Builder setOnCompleteListener(OnCompleteListener listener) {
			this.listener = listener;
			return this;
		}

		public WebDialog build() {
			return new WebDialog(context, action, session, params, listener);
		}
	}

	public static class FeedDialogBuilder extends Builder {
		public FeedDialogBuilder(Context context, Session session, Bundle parameters) {
			super(context, "feed", session, parameters);
		}
	}

	public static class RequestsDialogBuilder extends Builder {
		public RequestsDialogBuilder(Context context, Session session, Bundle parameters) {
			super(context, "apprequests", session, parameters);
		}
	}
}
