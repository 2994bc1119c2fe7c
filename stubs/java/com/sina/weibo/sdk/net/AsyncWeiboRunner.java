/*
 * Stand-in for the Sina Weibo SDK 2.x AsyncWeiboRunner: runs one HTTP request on a new thread and
 * reports to the listener there. GET sends the parameters as the query string, POST as a form body.
 * A status other than 200 is a WeiboException carrying the answer; a failed connection an
 * IOException.
 */
package com.sina.weibo.sdk.net;

import com.sina.weibo.sdk.auth.WeiboParameters;
import com.sina.weibo.sdk.exception.WeiboException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class AsyncWeiboRunner {
	public static void request(final String url, final WeiboParameters params, final String httpMethod, final RequestListener listener) {
		new Thread("AsyncWeiboRunner") {
			@Override
			public void run() {
				try {
					String query = params.encodeUrl();
					boolean post = "POST".equals(httpMethod);
					HttpURLConnection c = (HttpURLConnection) new URL(post || query.isEmpty() ? url : url + "?" + query).openConnection();
					c.setRequestMethod(httpMethod);
					if (post) {
						c.setDoOutput(true);
						c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
						try (OutputStream out = c.getOutputStream()) {
							out.write(query.getBytes(StandardCharsets.UTF_8));
						}
					}
					int status = c.getResponseCode();
					ByteArrayOutputStream body = new ByteArrayOutputStream();
					try (InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream()) {
						if (in != null) {
							in.transferTo(body);
						}
					}
					String text = body.toString(StandardCharsets.UTF_8);
					if (status != 200) {
						listener.onError(new WeiboException(text.isEmpty() ? "HTTP " + status : text));
					} else {
						listener.onComplete(text);
					}
				} catch (IOException e) {
					listener.onIOException(e);
				}
			}
		}.start();
	}
}
