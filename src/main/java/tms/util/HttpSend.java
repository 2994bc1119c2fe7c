package tms.util;

import android.util.Log;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Fire-and-forget HTTP requests: the caller never waits and never sees the answer. */
public class HttpSend {
	private static final String TAG = "HttpSend";

	public static void sendGet(final String url) {
		new Thread(new Runnable() {
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					InputStream in = conn.getInputStream();
					while (in.read() >= 0) {
						// drain the answer so the request completes
					}
					in.close();
					conn.disconnect();
				} catch (Exception e) {
					Log.w(TAG, "GET " + url + " failed: " + e);
				}
			}
		}).start();
	}
}
