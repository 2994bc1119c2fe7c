/*
 * Stand-in for the Facebook SDK 3.x Session. Opening starts the login screen (LoginActivity) for a
 * result; the Activity hands that result to onActivityResult, which opens the session with the
 * token the stand-in server gave, or fails it.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import java.util.List;

public class Session {
	static final int LOGIN_REQUEST = 64206;
	private static Session active;
	private SessionState state = SessionState.CREATED;
	private StatusCallback callback;
	String token;

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	public static Session getActiveSession() {
		return active;
	}

	public static Session openActiveSession(Activity activity, boolean allowLoginUI, List<String> permissions, StatusCallback callback) {
		active = new Session();
		active.callback = callback;
		activity.startActivityForResult(new Intent(activity, LoginActivity.class).putExtra("scope", String.join(",", permissions)), LOGIN_REQUEST);
		active.change(SessionState.OPENING, null);
		return active;
	}

	public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		if (requestCode != LOGIN_REQUEST || state != SessionState.OPENING) {
			return false;
		}
		if (resultCode == Activity.RESULT_OK) {
			token = data.getStringExtra("access_token");
			change(SessionState.OPENED, null);
		} else {
			change(SessionState.CLOSED_LOGIN_FAILED, data == null ? new FacebookOperationCanceledException() : new FacebookException(data.getStringExtra("error")));
		}
		return true;
	}

	public boolean isOpened() {
		return state == SessionState.OPENED;
	}

	public SessionState getState() {
		return state;
	}

	public void closeAndClearTokenInformation() {
		token = null;
		state = SessionState.CLOSED;
	}

	private void change(SessionState s, Exception e) {
		state = s;
		callback.call(this, s, e);
	}
}
