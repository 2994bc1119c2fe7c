/*
 * Stand-in for the Yixin game SDK's YXGameApi, and for the Yixin app it talks to. An auth request is
 * answered as that app would: signed in as appAccount, it asks the Yixin OAuth server (the stand-in
 * server's open.yixin.im /oauth/authorize) for a code and starts <package>.yxapi.YXEntryActivity
 * with the answer. Shares, game events, scores and invites go to the stand-in server's Yixin game
 * API (game.yixin.im); a call succeeds when the server answers 200.
 */
package im.yixin.gamesdk.api;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import im.yixin.gamesdk.meta.AppMessage;
import im.yixin.sdk.api.BaseReq;
import im.yixin.sdk.api.SendAuthToYX;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class YXGameApi {
	static final String EXTRA_TYPE = "_yx_type", EXTRA_ERRCODE = "_yx_errcode", EXTRA_ERRSTR = "_yx_errstr",
			EXTRA_TRANSACTION = "_yx_transaction", EXTRA_CODE = "_yx_code";
	/** Whether the Yixin app is on the device (a test may clear it to take the web login). */
	public static boolean installed = true;
	/** The account signed in to the Yixin app, as seeded in stubs/server-data.json ("yixin"). */
	public static String appAccount = "10001", appPassword = "ann-pw";

	private final Context context;
	private final String appId;

	YXGameApi(Context context, String appId) {
		this.context = context.getApplicationContext();
		this.appId = appId;
	}

	public boolean registerGame() {
		return installed;
	}

	public boolean isYXAppInstalled() {
		return installed;
	}

	public void sendRequest(BaseReq req) {
		if (!installed || !(req instanceof SendAuthToYX.Req)) {
			return;
		}
		final SendAuthToYX.Req auth = (SendAuthToYX.Req) req;
		new Thread("YixinApp") {
			@Override
			public void run() {
				final Intent answer = new Intent().setComponent(new ComponentName(context.getPackageName(), context.getPackageName() + ".yxapi.YXEntryActivity"))
						.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra(EXTRA_TYPE, 2).putExtra(EXTRA_TRANSACTION, auth.transaction);
				try {
					HttpURLConnection c = post("https://open.yixin.im/oauth/authorize", "response_type", "code", "client_id", appId,
							"redirect_url", auth.redirectUrl, "state", auth.state, "scope", auth.scope, "account", appAccount, "password", appPassword);
					String location = c.getHeaderField("Location");
					int at = location == null ? -1 : location.indexOf("code=");
					if (c.getResponseCode() / 100 == 3 && at >= 0) {
						answer.putExtra(EXTRA_ERRCODE, 0).putExtra(EXTRA_CODE, location.substring(at + 5).split("&")[0]);
					} else {
						answer.putExtra(EXTRA_ERRCODE, -1).putExtra(EXTRA_ERRSTR, "HTTP " + c.getResponseCode());
					}
				} catch (IOException e) {
					answer.putExtra(EXTRA_ERRCODE, -1).putExtra(EXTRA_ERRSTR, e.toString());
				}
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
						context.startActivity(answer);
					}
				});
			}
		}.start();
	}

	public boolean sendAppMessageToCircle(String token, AppMessage msg) throws IOException {
		return game("message/circle", token, msg.params());
	}

	public boolean sendAppMessageToGameFriend(String token, String uid, AppMessage msg) throws IOException {
		return game("message/friend", token, concat(msg.params(), "to", uid));
	}

	public void onGameStart(String token) throws IOException {
		game("game/start", token);
	}

	public void onGameEnd(String token) throws IOException {
		game("game/end", token);
	}

	public void updateBoardScore(String token, String board, BigDecimal score) throws IOException {
		game("board/update", token, "board", board, "score", score.toPlainString());
	}

	public void inviteFriend(String token, String uid, AppMessage msg) throws IOException {
		game("friend/invite", token, concat(msg.params(), "to", uid));
	}

	private boolean game(String path, String token, String... params) throws IOException {
		return post("https://game.yixin.im/api/" + path, concat(params, "access_token", token)).getResponseCode() == 200;
	}

	private static String[] concat(String[] a, String... b) {
		String[] all = java.util.Arrays.copyOf(a, a.length + b.length);
		System.arraycopy(b, 0, all, a.length, b.length);
		return all;
	}

	/** POSTs the name/value pairs as a form; redirects are not followed. */
	private static HttpURLConnection post(String url, String... pairs) throws IOException {
		StringBuilder form = new StringBuilder();
		for (int i = 0; i < pairs.length; i += 2) {
			if (pairs[i + 1] != null) {
				form.append(form.length() > 0 ? "&" : "").append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], StandardCharsets.UTF_8));
			}
		}
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setInstanceFollowRedirects(false);
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.toString().getBytes(StandardCharsets.UTF_8));
		}
		c.getResponseCode();
		return c;
	}
}
