/*
 * Stand-in for the plug-in's friends service, as the friends jobs call it (part of StandInServer),
 * with the "qihoo" accounts, tokens and friends, and the "qihoo_friends" section of the server's
 * state: "played" (app key -> qids who play that game), "recommended" (qids the service may
 * recommend), "invited" (qid -> {phone: time of the last SMS invitation, in seconds}) and
 * "invite_text" (the invitation file). Requests are signed and answers encrypted as the service's
 * login (AccountApi.signed / sealed); the access token names the user.
 * - friends.service.example/8/friend/list: data.friends [{qid, nick, avatar, phone (its MD5),
 *   is_played_this_game (for the request's appid)}] and data.invitedfriends [{qid ("" without an
 *   account), phone (MD5), nick, avatar, is_friend, is_invited, last_invited_time}].
 * - /8/friend/recommend: data.recommusers, the recommended accounts that are neither the user nor a
 *   friend, as friends are listed.
 * - /8/invite/sms?phones (comma-separated): keeps the invitations.
 * - cdn.invite.example/html/gamecenter/invitetext.json: the invitation file, "invite_text".
 */
package stubs.server;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

final class FriendsApi {
	private FriendsApi() {
	}

	/** A request's answer, for the user qid of the signed request p, from the "qihoo" and "qihoo_friends" state. */
	private interface Answer {
		JSONObject answer(Map<String, String> p, String qid, JSONObject q, JSONObject f) throws Exception;
	}

	static void install(StandInServer s) {
		signed(s, "/8/friend/recommend", (p, qid, q, f) -> {
			JSONArray users = new JSONArray();
			JSONArray recommended = f.getJSONArray("recommended");
			for (int i = 0; i < recommended.length(); i++)
				if (!recommended.getString(i).equals(qid) && !contains(friends(q, qid), recommended.getString(i)))
					users.put(user(q, recommended.getString(i)));
			return ok(new JSONObject().put("recommusers", users));
		});
		signed(s, "/8/friend/list", (p, qid, q, f) -> {
			JSONArray friends = friends(q, qid);
			JSONArray list = new JSONArray();
			JSONArray players = f.getJSONObject("played").optJSONArray(String.valueOf(p.get("appid")));
			for (int i = 0; i < friends.length(); i++)
				list.put(user(q, friends.getString(i)).put("is_played_this_game",
						players != null && contains(players, friends.getString(i)) ? 1 : 0));
			JSONArray invited = new JSONArray();
			JSONObject phones = f.getJSONObject("invited").optJSONObject(qid);
			for (Iterator<String> it = phones != null ? phones.keys() : new JSONObject().keys(); it.hasNext();) {
				String phone = it.next(), account = AccountApi.byField(q, "phone", phone);
				JSONObject entry = account != null ? user(q, account) : new JSONObject().put("qid", "").put("nick", "").put("avatar", "")
						.put("phone", AccountApi.md5(phone));
				invited.put(entry.put("is_friend", contains(friends, account) ? 1 : 0).put("is_invited", 1)
						.put("last_invited_time", phones.getLong(phone)));
			}
			return ok(new JSONObject().put("friends", list).put("invitedfriends", invited));
		});
		signed(s, "/8/invite/sms", (p, qid, q, f) -> {
			String[] phones = String.valueOf(p.get("phones")).split(",");
			JSONObject invited = f.getJSONObject("invited");
			if (!invited.has(qid))
				invited.put(qid, new JSONObject());
			for (String phone : phones)
				invited.getJSONObject(qid).put(phone, System.currentTimeMillis() / 1000);
			return ok(new JSONObject().put("invited", phones.length));
		});
		s.route("cdn.invite.example", "/html/gamecenter/invitetext.json", r -> {
			synchronized (s) {
				return StandInServer.Response.json(s.data().getJSONObject("qihoo_friends").getJSONObject("invite_text"));
			}
		});
	}

	/** Serves the friends service's path: checks the signature and the token, and seals the answer. */
	private static void signed(StandInServer s, String path, Answer answer) {
		s.route("friends.service.example", path, r -> {
			synchronized (s) {
				Map<String, String> p = AccountApi.signed(r);
				JSONObject q = s.data().getJSONObject("qihoo");
				String qid = p == null ? null : AccountApi.qid(s, p.get("access_token"));
				if (qid == null)
					return AccountApi.sealed(r, new JSONObject().put("errno", p == null ? 1003 : 1022).put("errmsg", p == null ? "bad sign" : "bad token"));
				return AccountApi.sealed(r, answer.answer(p, qid, q, s.data().getJSONObject("qihoo_friends")));
			}
		});
	}

	private static JSONObject ok(JSONObject data) throws Exception {
		return new JSONObject().put("errno", 0).put("errmsg", "ok").put("data", data);
	}

	private static JSONArray friends(JSONObject q, String qid) throws Exception {
		JSONArray friends = q.getJSONObject("friends").optJSONArray(qid);
		return friends != null ? friends : new JSONArray();
	}

	private static boolean contains(JSONArray qids, String qid) throws Exception {
		for (int i = 0; i < qids.length(); i++)
			if (qids.getString(i).equals(qid))
				return true;
		return false;
	}

	/** An account as the service lists it. */
	private static JSONObject user(JSONObject q, String qid) throws Exception {
		JSONObject a = q.getJSONObject("accounts").getJSONObject(qid);
		return new JSONObject().put("qid", qid).put("nick", a.getString("nick")).put("avatar", a.getString("avatar"))
				.put("phone", AccountApi.phoneHash(a));
	}
}
