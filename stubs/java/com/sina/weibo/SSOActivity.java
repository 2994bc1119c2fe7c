/*
 * Stand-in for the Weibo app's single sign-on screen. Its user is signed in at the stand-in server
 * and allows the game: it asks the server's OAuth endpoint for a token and returns the answer's
 * values (access_token, expires_in, uid, ...), or the error. Back (before the answer) cancels.
 */
package com.sina.weibo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.WeiboParameters;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.sina.weibo.sdk.net.RequestListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Iterator;

import org.json.JSONObject;

public class SSOActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WeiboParameters params = new WeiboParameters();
		params.add("response_type", "token");
		AsyncWeiboRunner.request("https://api.weibo.com/oauth2/authorize", params, "POST", new RequestListener() {
			public void onComplete(String response) {
				Intent result = new Intent();
				try {
					JSONObject json = new JSONObject(response);
					for (Iterator<String> keys = json.keys(); keys.hasNext();) {
						String k = keys.next();
						result.putExtra(k, json.getString(k));
					}
				} catch (Exception e) {
					result.putExtra("error", e.toString());
				}
				answer(result);
			}

			public void onComplete4binary(ByteArrayOutputStream responseOS) {
			}

			public void onIOException(IOException e) {
				answer(new Intent().putExtra("error", e.toString()));
			}

			public void onError(WeiboException e) {
				answer(new Intent().putExtra("error", e.getMessage()));
			}
		});
	}

	private void answer(final Intent result) {
		runOnUiThread(() -> {
			if (!isFinishing()) {
				setResult(RESULT_OK, result);
				finish();
			}
		});
	}
}
