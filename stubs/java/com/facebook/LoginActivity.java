/*
 * Stand-in for the Facebook SDK 3.x LoginActivity, the login dialog. The user of the device is
 * signed in at the stand-in server and allows the app: it asks the server's OAuth endpoint for a token
 * and returns it. Back (before the answer) cancels.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONObject;

public class LoginActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Bundle params = new Bundle();
		params.putString("scope", getIntent().getStringExtra("scope"));
		new Thread(() -> {
			Intent result = new Intent();
			int code = RESULT_OK;
			try {
				JSONObject json = Request.call("oauth/access_token", params, HttpMethod.GET, null);
				result.putExtra("access_token", json.getString("access_token"));
			} catch (Exception e) {
				code = RESULT_CANCELED;
				result.putExtra("error", e.getMessage());
			}
			final int c = code;
			runOnUiThread(() -> {
				if (!isFinishing()) {
					setResult(c, result);
					finish();
				}
			});
		}).start();
	}
}
