/*
 * Stand-in for the Facebook Graph API (graph.facebook.com, part of StandInServer): the OAuth that
 * the login stand-in asks for a token of the signed-in account, and a token's user, friends,
 * pictures, feed posts and app requests, all from the "facebook" section of the server's state.
 */
package stubs.server;

import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

final class FacebookApi {
	private FacebookApi() {
	}

	static void install(StandInServer s) {
		s.route("graph.facebook.com", "/", r -> {
			synchronized (s) {
				JSONObject f = s.data().getJSONObject("facebook");
				if (r.path().equals("/oauth/access_token")) {
					// Issues a token for the configured account without checking client_id,
					// client_secret or code, unlike the real Graph API, which requires them.
					String token = "EAA" + UUID.randomUUID().toString().replace("-", "");
					f.getJSONObject("tokens").put(token, f.getString("account"));
					return StandInServer.Response.json(new JSONObject().put("access_token", token).put("token_type", "bearer").put("expires_in", 5183999));
				}
				String me = f.getJSONObject("tokens").optString(String.valueOf(r.param("access_token")), null);
				if (me == null) {
					return error(190, "Invalid OAuth access token.");
				}
				String[] p = r.path().substring(1).split("/");
				String id = p[0].equals("me") ? me : p[0];
				String edge = p.length > 1 ? p[1] : "";
				if (!f.getJSONObject("users").has(id) || p.length > 2) {
					return error(100, "Unsupported request: " + r.path());
				}
				JSONArray friends = f.getJSONObject("friends").optJSONArray(id);
				friends = friends == null ? new JSONArray() : friends;
				if (edge.isEmpty()) {
					return StandInServer.Response.json(user(f, id));
				} else if (edge.equals("friends")) {
					JSONArray data = new JSONArray();
					for (int i = 0; i < friends.length(); i++) {
						data.put(user(f, friends.getString(i)));
					}
					// Lists every stored friend with no paging or summary, both of which the real
					// friends edge includes.
					return StandInServer.Response.json(new JSONObject().put("data", data));
				} else if (edge.equals("picture")) {
					// Always answers JSON data, which the real API does only with redirect=false;
					// by default it redirects to the image.
					String size = r.param("width") + "x" + r.param("height");
					return StandInServer.Response.json(new JSONObject().put("data", new JSONObject().put("is_silhouette", false)
							.put("url", "https://fbcdn.example/" + id + "_" + r.param("type") + "_" + size + ".jpg")));
				} else if (edge.equals("feed") && r.method().equals("POST") && id.equals(me)) {
					JSONArray feed = f.getJSONArray("feed");
					JSONObject post = new JSONObject(r.params()).put("from", me).put("id", me + "_" + (feed.length() + 1));
					post.remove("access_token");
					feed.put(post);
					return StandInServer.Response.json(new JSONObject().put("id", post.getString("id")));
				} else if (edge.equals("apprequests") && r.method().equals("POST") && id.equals(me)) {
					JSONArray requests = f.getJSONArray("apprequests");
					JSONObject req = new JSONObject().put("request", String.valueOf(requests.length() + 1)).put("from", me).put("to", friends)
							.put("title", r.param("title")).put("message", r.param("message"));
					requests.put(req);
					return StandInServer.Response.json(new JSONObject().put("request", req.getString("request")).put("to", friends));
				}
				return error(100, "Unsupported request: " + r.method() + " " + r.path());
			}
		});
	}

	private static JSONObject user(JSONObject f, String id) throws Exception {
		return new JSONObject().put("id", id).put("name", f.getJSONObject("users").getJSONObject(id).getString("name"));
	}

	private static StandInServer.Response error(int code, String message) throws Exception {
		return StandInServer.Response.json(new JSONObject().put("error", new JSONObject().put("message", message).put("type", "OAuthException")
				.put("code", code))).code(400);
	}
}
