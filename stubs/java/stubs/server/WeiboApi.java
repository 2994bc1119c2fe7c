/*
 * Stand-in for the Sina Weibo open API (api.weibo.com, part of StandInServer): the OAuth that the
 * SSO stand-in asks for a token of the signed-in account, and friend ids, user info and posts of a
 * token's account, all from the "weibo" section of the server's state.
 */
package stubs.server;

import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

final class WeiboApi {
	private WeiboApi() {
	}

	static void install(StandInServer s) {
		// Unlike Weibo's OAuth2 authorize, which has the user sign in and redirects with a code,
		// this route at once returns a token for the account signed in on the device ("account"),
		// whoever asks.
		s.route("api.weibo.com", "/oauth2/authorize", r -> {
			synchronized (s) {
				JSONObject w = s.data().getJSONObject("weibo");
				String token = "2.00" + UUID.randomUUID().toString().replace("-", "");
				w.getJSONObject("tokens").put(token, w.getString("account"));
				return StandInServer.Response.json(new JSONObject().put("access_token", token).put("expires_in", 157679999)
						.put("remind_in", 157679999).put("uid", w.getString("account")));
			}
		});
		s.route("api.weibo.com", "/2/", r -> {
			synchronized (s) {
				JSONObject w = s.data().getJSONObject("weibo");
				String me = w.getJSONObject("tokens").optString(String.valueOf(r.param("access_token")), null);
				if (me == null) {
					return error(r, 21332, "invalid_access_token");
				}
				if (r.path().equals("/2/friendships/friends/ids.json")) {
					JSONArray all = w.getJSONObject("friends").optJSONArray(me);
					all = all == null ? new JSONArray() : all;
					// The cursor parameter is ignored, so each call starts at the first id;
					// next_cursor is count whenever more ids exist, and asking again gives the
					// same first page.
					int count = Integer.parseInt(r.param("count"));
					JSONArray ids = new JSONArray();
					for (int i = 0; i < Math.min(count, all.length()); i++) {
						ids.put(all.getLong(i));
					}
					return StandInServer.Response.json(new JSONObject().put("ids", ids).put("next_cursor", all.length() > count ? count : 0)
							.put("previous_cursor", 0).put("total_number", all.length()));
				} else if (r.path().equals("/2/users/show.json")) {
					JSONObject u = w.getJSONObject("users").optJSONObject(String.valueOf(r.param("uid")));
					return u == null ? error(r, 20003, "User does not exists!") : StandInServer.Response.json(user(w, r.param("uid")));
				} else if (r.path().equals("/2/statuses/upload_url_text.json") && r.method().equals("POST")) {
					if (r.param("status") == null || r.param("status").isEmpty()) {
						return error(r, 10016, "miss required parameter (status)");
					}
					JSONArray statuses = w.getJSONArray("statuses");
					JSONObject post = new JSONObject().put("id", statuses.length() + 1).put("text", r.param("status"))
							.put("original_pic", r.param("url")).put("user", user(w, me));
					statuses.put(post);
					return StandInServer.Response.json(post);
				}
				return error(r, 10014, "unsupported request");
			}
		});
	}

	private static JSONObject user(JSONObject w, String uid) throws Exception {
		return new JSONObject(w.getJSONObject("users").getJSONObject(uid).toString()).put("id", Long.parseLong(uid));
	}

	private static StandInServer.Response error(StandInServer.Request r, int code, String message) throws Exception {
		return StandInServer.Response.json(new JSONObject().put("error", message).put("error_code", code).put("request", r.path())).code(400);
	}
}
