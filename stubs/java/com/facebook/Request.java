/*
 * Stand-in for the Facebook SDK 3.x Request: a Graph API call to https://graph.facebook.com (the
 * stand-in server), sent on a worker thread, its Response handed to the callback on the main thread.
 */
package com.facebook;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Request {
	private final Session session;
	private final String graphPath;
	private final Bundle parameters;
	private final HttpMethod httpMethod;
	private final Callback callback;

	public interface Callback {
		void onCompleted(Response response);
	}

	public interface GraphUserCallback {
		void onCompleted(GraphUser user, Response response);
	}

	public interface GraphUserListCallback {
		void onCompleted(List<GraphUser> users, Response response);
	}

	public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
		this.session = session;
		this.graphPath = graphPath;
		this.parameters = parameters;
		this.httpMethod = httpMethod;
		this.callback = callback;
	}

	public static Request newMeRequest(Session session, final GraphUserCallback callback) {
		return new Request(session, "me", null, HttpMethod.GET,
				r -> callback.onCompleted(r.getError() == null ? new GraphUser(r.getGraphObject().getInnerJSONObject()) : null, r));
	}

	public static Request newMyFriendsRequest(Session session, final GraphUserListCallback callback) {
		return new Request(session, "me/friends", null, HttpMethod.GET, r -> {
			List<GraphUser> users = null;
			if (r.getError() == null) {
				users = new ArrayList<GraphUser>();
				JSONArray data = r.getGraphObject().getInnerJSONObject().optJSONArray("data");
				for (int i = 0; i < data.length(); i++) {
					users.add(new GraphUser(data.optJSONObject(i)));
				}
			}
			callback.onCompleted(users, r);
		});
	}

	/**
	 * Returns nothing in this stub, unlike the SDK 3.x executeAsync, which returns the
	 * RequestAsyncTask it starts. Here a plain thread makes the call, and the Response, with any
	 * failure wrapped as a FacebookException, is posted to the main looper.
	 */
	public void executeAsync() {
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(() -> {
			Response response;
			try {
				response = new Response(new GraphObject(call(graphPath, parameters, httpMethod, session)), null);
			} catch (FacebookException e) {
				response = new Response(null, e);
			} catch (Exception e) {
				response = new Response(null, new FacebookException(e.toString()));
			}
			final Response r = response;
			main.post(() -> callback.onCompleted(r));
		}).start();
	}

	/** One Graph call: PATH with the parameters (and the session's token) in the query or, for POST, the form. */
	public static JSONObject call(String path, Bundle params, HttpMethod method, Session session) throws Exception {
		Uri.Builder query = new Uri.Builder();
		if (params != null) {
			for (String k : params.keySet()) {
				query.appendQueryParameter(k, String.valueOf(params.get(k)));
			}
		}
		if (session != null && session.token != null) {
			query.appendQueryParameter("access_token", session.token);
		}
		String q = query.build().getEncodedQuery();
		q = q == null ? "" : q;
		String url = "https://graph.facebook.com/" + path.replaceFirst("^/", "");
		HttpURLConnection c = (HttpURLConnection) new URL(method == HttpMethod.GET ? url + "?" + q : url).openConnection();
		c.setRequestMethod(method.name());
		if (method == HttpMethod.POST) {
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			c.getOutputStream().write(q.getBytes(StandardCharsets.UTF_8));
		}
		boolean ok = c.getResponseCode() < 400;
		try (InputStream in = ok ? c.getInputStream() : c.getErrorStream()) {
			JSONObject json = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			if (!ok) {
				throw new FacebookException(json.getJSONObject("error").getString("message"));
			}
			return json;
		}
	}
}
