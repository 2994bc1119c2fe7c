/*
 * Stand-in for the plug-in's sharing and messages on its friends service (part of StandInServer),
 * signed and encrypted as /8/user/login is (AccountApi.signed, sealed), for an access token the
 * account server issued ("qihoo".tokens); and for the pay centre's Weibo bind page. An account's
 * bound Weibo user is its "weibo" in "qihoo".accounts ("" : none).
 * - friends.service.example/8/weibo/bindcheck: data {status: "1" bound, "0" not}.
 * - /8/weibo/share?content&pic: posts to the bound Weibo (1410 without one), kept in
 *   "qihoo_share".shares[qid] as {weibo, content, pic}.
 * - /8/msg/send?qid&content&type: a message to the account qid (1020 if none), kept in
 *   "qihoo_share".messages[sender qid] as {to, type, content}.
 * - i.paycenter.example/weibo/bind?access_token: the bind page, showing the Weibo bound or a link
 *   binding the Weibo user signed in on the device ("weibo".account); &weibo=<uid> binds that user.
 */
package stubs.server;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

final class ShareApi {
	private ShareApi() {
	}

	static void install(StandInServer s) {
		s.route("friends.service.example", "/8/weibo/", r -> share(s, r));
		s.route("friends.service.example", "/8/msg/send", r -> share(s, r));
		s.route("i.paycenter.example", "/weibo/bind", r -> {
			synchronized (s) {
				JSONObject accounts = s.data().getJSONObject("qihoo").getJSONObject("accounts");
				String token = String.valueOf(r.param("access_token"));
				String qid = AccountApi.qid(s, token);
				if (qid == null)
					return page("<p>登录已失效，请重新登录</p>");
				JSONObject a = accounts.getJSONObject(qid);
				JSONObject users = s.data().getJSONObject("weibo").getJSONObject("users");
				if (users.has(String.valueOf(r.param("weibo"))))
					a.put("weibo", r.param("weibo"));
				String me = s.data().getJSONObject("weibo").getString("account");
				return page("<h1>" + a.getString("nick") + "</h1>" + (a.getString("weibo").isEmpty()
						? "<a href=\"/weibo/bind?access_token=" + token + "&weibo=" + me + "\">绑定新浪微博 " + users.getJSONObject(me).getString("screen_name") + "</a>"
						: "<p>已绑定新浪微博 " + users.getJSONObject(a.getString("weibo")).getString("screen_name") + "</p>"));
			}
		});
	}

	private static StandInServer.Response share(StandInServer s, StandInServer.Request r) throws Exception {
		synchronized (s) {
			Map<String, String> p = AccountApi.signed(r);
			JSONObject accounts = s.data().getJSONObject("qihoo").getJSONObject("accounts");
			String qid = p == null ? null : AccountApi.qid(s, p.get("access_token"));
			if (qid == null)
				return reply(r, p == null ? 1003 : 1022, p == null ? "bad sign" : "bad token", null);
			String weibo = accounts.getJSONObject(qid).getString("weibo");
			JSONObject kept = s.data().getJSONObject("qihoo_share");
			switch (r.path()) {
			case "/8/weibo/bindcheck":
				return reply(r, 0, "", new JSONObject().put("status", weibo.isEmpty() ? "0" : "1"));
			case "/8/weibo/share":
				if (weibo.isEmpty())
					return reply(r, 1410, "未绑定新浪微博", null);
				keep(kept, "shares", qid, new JSONObject().put("weibo", weibo).put("content", p.get("content")).putOpt("pic", p.get("pic")));
				return reply(r, 0, "", null);
			case "/8/msg/send":
				if (!accounts.has(String.valueOf(p.get("qid"))))
					return reply(r, 1020, "帐号不存在", null);
				keep(kept, "messages", qid, new JSONObject().put("to", p.get("qid")).put("type", p.get("type")).put("content", p.get("content")));
				return reply(r, 0, "", null);
			default:
				return reply(r, 1001, "bad path", null);
			}
		}
	}

	private static void keep(JSONObject kept, String kind, String qid, JSONObject item) throws Exception {
		JSONObject byQid = kept.getJSONObject(kind);
		if (!byQid.has(qid))
			byQid.put(qid, new JSONArray());
		byQid.getJSONArray(qid).put(item);
	}

	private static StandInServer.Response reply(StandInServer.Request r, int errno, String errmsg, JSONObject data) throws Exception {
		return AccountApi.sealed(r, new JSONObject().put("errno", errno).put("errmsg", errmsg).putOpt("data", data));
	}

	private static StandInServer.Response page(String body) {
		String html = "<html><head><meta charset=\"utf-8\"><title>绑定新浪微博</title></head><body>" + body + "</body></html>";
		return StandInServer.Response.bytes("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
	}
}
