/*
 * Stand-in for Yixin's servers. open.yixin.im: /oauth/authorize (GET: the login page; POST with
 * account and password: a code, by redirect to redirect_url) and /oauth/token (authorization_code
 * and refresh_token grants). game.yixin.im/api/: user/info and friend/list, and what the Yixin SDK
 * stand-in sends: message/circle, message/friend, friend/invite, game/start, game/end,
 * board/update. State: server-data.json "yixin" (clients, accounts, friends, players); codes,
 * tokens, messages, invites, boards and who is playing are kept there as requests come.
 */
package stubs.server;

import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

final class YixinApi {
	static final int EXPIRES_IN = 7200;

	static void install(StandInServer s) {
		s.route("open.yixin.im", "/oauth/", r -> {
			synchronized (s) {
				return oauth(s.data().getJSONObject("yixin"), r);
			}
		});
		s.route("game.yixin.im", "/api/", r -> {
			synchronized (s) {
				return game(s.data().getJSONObject("yixin"), r);
			}
		});
	}

	private static StandInServer.Response error(int status, int code, String text) throws Exception {
		return StandInServer.Response.json(new JSONObject().put("error_code", code).put("error", text)).code(status);
	}

	private static JSONObject section(JSONObject y, String name) throws Exception {
		if (!y.has(name)) {
			y.put(name, new JSONObject());
		}
		return y.getJSONObject(name);
	}

	private static StandInServer.Response oauth(JSONObject y, StandInServer.Request r) throws Exception {
		String client = r.param("client_id");
		if (client == null || !y.getJSONObject("clients").has(client)) {
			return error(400, 40101, "unknown client_id");
		}
		if (r.path().equals("/oauth/authorize")) {
			JSONObject account = y.getJSONObject("accounts").optJSONObject(String.valueOf(r.param("account")));
			if (r.method().equals("GET") || account == null || !account.getString("password").equals(r.param("password"))) {
				StringBuilder form = new StringBuilder("<html><body><form method=\"post\" action=\"/oauth/authorize\">");
				for (String k : new String[] {"response_type", "client_id", "redirect_url", "state", "scope"}) {
					if (r.param(k) != null) {
						form.append("<input type=\"hidden\" name=\"").append(k).append("\" value=\"").append(r.param(k)).append("\">");
					}
				}
				form.append(r.method().equals("GET") ? "" : "<p>Wrong account or password</p>")
						.append("<input name=\"account\"><input name=\"password\" type=\"password\"><input type=\"submit\" value=\"Log in\"></form></body></html>");
				return StandInServer.Response.bytes("text/html; charset=utf-8", form.toString().getBytes("UTF-8")).code(r.method().equals("GET") ? 200 : 401);
			}
			String code = UUID.randomUUID().toString();
			section(y, "codes").put(code, new JSONObject().put("account", r.param("account")).put("client", client));
			String to = r.param("redirect_url");
			return StandInServer.Response.status(302, "").header("Location", to + (to.contains("?") ? "&" : "?") + "code=" + code
					+ (r.param("state") != null ? "&state=" + r.param("state") : ""));
		}
		if (!r.path().equals("/oauth/token") || !r.method().equals("POST")) {
			return error(404, 40400, "no such call");
		}
		if (!y.getJSONObject("clients").getString(client).equals(r.param("client_secret"))) {
			return error(401, 40102, "wrong client_secret");
		}
		Object grant;
		if ("authorization_code".equals(r.param("grant_type"))) {
			grant = section(y, "codes").remove(String.valueOf(r.param("code")));
		} else if ("refresh_token".equals(r.param("grant_type"))) {
			grant = section(y, "refreshTokens").remove(String.valueOf(r.param("refresh_token")));
		} else {
			return error(400, 40103, "unsupported grant_type");
		}
		if (grant == null || !client.equals(((JSONObject) grant).getString("client"))) {
			return error(400, 40104, "invalid grant");
		}
		String account = ((JSONObject) grant).getString("account");
		String access = UUID.randomUUID().toString(), refresh = UUID.randomUUID().toString();
		section(y, "tokens").put(access, new JSONObject().put("account", account).put("expires", System.currentTimeMillis() + EXPIRES_IN * 1000L));
		section(y, "refreshTokens").put(refresh, new JSONObject().put("account", account).put("client", client));
		if (!has(y.getJSONArray("players"), account)) {
			y.getJSONArray("players").put(account);
		}
		return StandInServer.Response.json(new JSONObject().put("access_token", access).put("refresh_token", refresh).put("expires_in", EXPIRES_IN));
	}

	private static boolean has(JSONArray a, String v) throws Exception {
		for (int i = 0; i < a.length(); i++) {
			if (a.getString(i).equals(v)) {
				return true;
			}
		}
		return false;
	}

	private static JSONObject user(JSONObject y, String id) throws Exception {
		JSONObject a = y.getJSONObject("accounts").getJSONObject(id);
		return new JSONObject().put("accountId", id).put("nick", a.getString("nick")).put("icon", a.getString("icon"));
	}

	private static StandInServer.Response game(JSONObject y, StandInServer.Request r) throws Exception {
		JSONObject token = section(y, "tokens").optJSONObject(String.valueOf(r.param("access_token")));
		if (token == null || token.getLong("expires") < System.currentTimeMillis()) {
			return error(401, 40105, "invalid access_token");
		}
		String me = token.getString("account");
		JSONArray friends = y.getJSONObject("friends").optJSONArray(me);
		boolean friend = friends != null && has(friends, r.param("to"));
		switch (r.path()) {
		case "/api/user/info":
			return StandInServer.Response.json(new JSONObject().put("userinfo", user(y, me)));
		case "/api/friend/list":
			JSONArray list = new JSONArray();
			for (int i = 0; friends != null && i < friends.length(); i++) {
				list.put(user(y, friends.getString(i)).put("ingame", has(y.getJSONArray("players"), friends.getString(i))));
			}
			return StandInServer.Response.json(new JSONObject().put("list", list));
		case "/api/message/circle":
		case "/api/message/friend":
		case "/api/friend/invite":
			if (!r.path().equals("/api/message/circle") && !friend) {
				return error(403, 40301, "not a friend");
			}
			JSONObject m = new JSONObject().put("from", me).put("to", r.path().equals("/api/message/circle") ? "circle" : r.param("to"));
			for (String k : new String[] {"title", "desc", "comment", "image", "appextend"}) {
				m.put(k, r.param(k));
			}
			if (!y.has(r.path().endsWith("invite") ? "invites" : "messages")) {
				y.put(r.path().endsWith("invite") ? "invites" : "messages", new JSONArray());
			}
			y.getJSONArray(r.path().endsWith("invite") ? "invites" : "messages").put(m);
			return StandInServer.Response.json(new JSONObject().put("result", true));
		case "/api/game/start":
		case "/api/game/end":
			section(y, "playing").put(me, r.path().endsWith("start"));
			return StandInServer.Response.json(new JSONObject().put("result", true));
		case "/api/board/update":
			JSONObject board = section(section(y, "boards"), String.valueOf(r.param("board")));
			board.put(me, Math.max(board.optLong(me, Long.MIN_VALUE), Long.parseLong(r.param("score"))));
			return StandInServer.Response.json(new JSONObject().put("result", true).put("best", board.getLong(me)));
		}
		return error(404, 40400, "no such call");
	}
}
