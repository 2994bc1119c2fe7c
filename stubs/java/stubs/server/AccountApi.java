/*
 * Stand-in for the account plug-in's (com.qihoo.gamecenter) login server, login.service.example,
 * and its friends service's login, friends.service.example/8/user/login (part of StandInServer),
 * from the "qihoo" section of the server's state: "accounts" by qid ({name, password, phone, nick,
 * avatar, weibo}), "tokens" (access token -> qid; a logout drops its token), "refresh" (auto-login
 * token -> qid), "friends" (qid -> qids), "verified" (SMS-verified ticket -> phone).
 * - user/login?type&from&...: 3 verified phone (token: the ticket), 4 password (account: name or
 *   phone, password), 5 auto-login token (token), 6 Weibo (token: {"uid", "access_token"} of a
 *   token api.weibo.com gave; uid: the Weibo user; the first time a new account "360U<qid>" without
 *   nick). Answers {errno, errmsg, data:{qid, username, nickname, avatar, phone, access_token,
 *   refresh_token, expires_in}}; 1020 no such account, 1021 wrong password, 1022 bad token.
 * - user/logout?access_token; user/weibocheck?access_token&qid&weibo_token&rename&setnick: gives the
 *   account its Weibo user's nick, and renames a "360U" account after it; user/bindcheck?access_token:
 *   the account's phone and name; user/bindphone?access_token&ticket: binds the ticket's phone.
 * - sms/send?phone&reset: an SMS code to the phone, to register it (1106 if it has an account) or to
 *   reset its password (1020 if none); the codes are "next_sms_code", counting up (the passport's
 *   too), kept in "sms_codes". user/register?phone&password&smscode: a new account named by its phone;
 *   user/resetpwd?phone&smscode&password (its MD5); user/setpwd?account&access_token&password. A
 *   wrong code is 1351, a password not of 6 to 20 characters 1030.
 * - sms/check?ticket: the SMS network is a device's part: "sms" hands the server the SMS the device
 *   sent last ({from, to, text}); one to "sms_number" holding the ticket verifies its sender.
 * - friends.service.example/8/user/login?appid&nonce&rkey&signid: rkey is the Base64 of the gzipped
 *   DES key, signid the Base64 of DES "sign=<md5>&access_token=..." (key = IV); sign is the MD5 of
 *   all "name=value" pairs sorted. The answer (errno, the account's profile and bound Weibo user as
 *   its "weibotoken", friends and privacy lists) is DES-encrypted under that key, Base64. signed()
 *   and sealed() serve other such routes.
 */
package stubs.server;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.function.Supplier;
import java.util.zip.GZIPInputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AccountApi {
	/** The SMS network: the last SMS the device sent, as {from, to, text}, or null. */
	public static volatile Supplier<String[]> sms = () -> null;

	private AccountApi() {
	}

	static void install(StandInServer s) {
		s.route("login.service.example", "/user/login", r -> {
			synchronized (s) {
				JSONObject q = s.data().getJSONObject("qihoo");
				String qid = null;
				switch (String.valueOf(r.param("type"))) {
				case "3":
					qid = byField(q, "phone", q.getJSONObject("verified").optString(String.valueOf(r.param("token")), null));
					break;
				case "4":
					qid = byField(q, "name", r.param("account"));
					qid = qid != null ? qid : byField(q, "phone", r.param("account"));
					if (qid != null && !passwordOk(q.getJSONObject("accounts").getJSONObject(qid), r.param("password")))
						return error(1021, "密码错误");
					break;
				case "5":
					qid = q.getJSONObject("refresh").optString(String.valueOf(r.param("token")), null);
					if (qid == null)
						return error(1022, "登录已失效，请重新登录");
					break;
				case "6":
					JSONObject sso = new JSONObject(String.valueOf(r.param("token")));
					String weiboUser = s.data().getJSONObject("weibo").getJSONObject("tokens").optString(sso.optString("access_token"), null);
					if (weiboUser == null || !weiboUser.equals(r.param("uid")))
						return error(1022, "微博授权无效");
					qid = byField(q, "weibo", weiboUser);
					if (qid == null) {
						qid = String.valueOf(q.getInt("next_qid"));
						q.put("next_qid", q.getInt("next_qid") + 1);
						q.getJSONObject("accounts").put(qid, new JSONObject().put("name", "360U" + qid).put("password", UUID.randomUUID())
								.put("phone", "").put("nick", "").put("avatar", "").put("weibo", weiboUser));
					}
					break;
				default:
					return error(1001, "bad type");
				}
				if (qid == null)
					return error(1020, "帐号不存在");
				JSONObject a = q.getJSONObject("accounts").getJSONObject(qid);
				String access = "AT" + UUID.randomUUID().toString().replace("-", "");
				String refresh = "RT" + UUID.randomUUID().toString().replace("-", "");
				q.getJSONObject("tokens").put(access, qid);
				q.getJSONObject("refresh").put(refresh, qid);
				return ok(new JSONObject().put("qid", qid).put("username", a.getString("name")).put("nickname", a.getString("nick"))
						.put("avatar", a.getString("avatar")).put("phone", a.getString("phone"))
						.put("access_token", access).put("refresh_token", refresh).put("expires_in", 36000));
			}
		});
		s.route("login.service.example", "/user/logout", r -> {
			synchronized (s) {
				s.data().getJSONObject("qihoo").getJSONObject("tokens").remove(String.valueOf(r.param("access_token")));
				return ok(null);
			}
		});
		s.route("login.service.example", "/user/weibocheck", r -> {
			synchronized (s) {
				JSONObject q = s.data().getJSONObject("qihoo");
				String qid = qid(s, r.param("access_token"));
				JSONObject weibo = s.data().getJSONObject("weibo");
				String weiboUser = weibo.getJSONObject("tokens").optString(String.valueOf(r.param("weibo_token")), null);
				if (qid == null || !qid.equals(r.param("qid")) || weiboUser == null)
					return error(1022, "登录已失效，请重新登录");
				JSONObject a = q.getJSONObject("accounts").getJSONObject(qid);
				String nick = weibo.getJSONObject("users").getJSONObject(weiboUser).getString("screen_name");
				if ("true".equals(r.param("setnick")))
					a.put("nick", nick);
				if ("true".equals(r.param("rename")) && a.getString("name").startsWith("360U"))
					a.put("name", byField(q, "name", nick) == null ? nick : "wb" + weiboUser);
				return ok(new JSONObject().put("username", a.getString("name")).put("nickname", a.getString("nick")));
			}
		});
		s.route("login.service.example", "/sms/check", r -> {
			synchronized (s) {
				JSONObject q = s.data().getJSONObject("qihoo");
				String[] sent = sms.get();
				if (sent == null || !q.getString("sms_number").equals(sent[1]) || !sent[2].contains(String.valueOf(r.param("ticket"))))
					return error(1350, "没有收到验证短信");
				if (sent[0] == null || sent[0].isEmpty())
					return error(1351, "无法识别手机号");
				q.getJSONObject("verified").put(r.param("ticket"), sent[0]);
				return ok(new JSONObject().put("phone", sent[0]));
			}
		});
		s.route("login.service.example", "/sms/send", r -> {
			synchronized (s) {
				JSONObject q = s.data().getJSONObject("qihoo");
				String phone = String.valueOf(r.param("phone"));
				if (!phone.matches("1[3-8][0-9]{9}"))
					return error(1105, "请输入正确的手机号");
				boolean registered = byField(q, "phone", phone) != null;
				if ("1".equals(r.param("reset")) != registered)
					return registered ? error(1106, "该手机号已注册") : error(1020, "帐号不存在");
				q.getJSONObject("sms_codes").put(phone, nextSmsCode(s));
				return ok(null);
			}
		});
		s.route("login.service.example", "/user/register", r -> {
			synchronized (s) {
				JSONObject q = s.data().getJSONObject("qihoo");
				String phone = String.valueOf(r.param("phone"));
				String password = String.valueOf(r.param("password"));
				if (!smsCodeOk(q, phone, r.param("smscode")))
					return error(1351, "验证码错误");
				if (password.length() < 6 || password.length() > 20)
					return error(1030, "密码应为6-20个字符");
				if (byField(q, "phone", phone) != null)
					return error(1106, "该手机号已注册");
				q.getJSONObject("sms_codes").remove(phone);
				String qid = String.valueOf(q.getInt("next_qid"));
				q.put("next_qid", q.getInt("next_qid") + 1);
				q.getJSONObject("accounts").put(qid, new JSONObject().put("name", phone).put("password", password)
						.put("phone", phone).put("nick", "").put("avatar", "").put("weibo", ""));
				q.getJSONObject("friends").put(qid, new JSONArray());
				return ok(new JSONObject().put("qid", qid));
			}
		});
		s.route("login.service.example", "/user/resetpwd", r -> {
			synchronized (s) {
				JSONObject q = s.data().getJSONObject("qihoo");
				String phone = String.valueOf(r.param("phone"));
				String qid = byField(q, "phone", phone);
				if (qid == null)
					return error(1020, "帐号不存在");
				if (!smsCodeOk(q, phone, r.param("smscode")))
					return error(1351, "验证码错误");
				q.getJSONObject("sms_codes").remove(phone);
				q.getJSONObject("accounts").getJSONObject(qid).put("password", r.param("password"));
				for (Iterator<String> it = q.getJSONObject("refresh").keys(); it.hasNext();)
					if (qid.equals(q.getJSONObject("refresh").getString(it.next())))
						it.remove();
				return ok(null);
			}
		});
		s.route("login.service.example", "/user/setpwd", r -> {
			synchronized (s) {
				JSONObject q = s.data().getJSONObject("qihoo");
				String qid = qid(s, r.param("access_token"));
				if (qid == null || !q.getJSONObject("accounts").getJSONObject(qid).getString("name").equals(r.param("account")))
					return error(1022, "登录已失效，请重新登录");
				String password = String.valueOf(r.param("password"));
				if (password.length() < 6 || password.length() > 20)
					return error(1030, "密码应为6-20个字符");
				q.getJSONObject("accounts").getJSONObject(qid).put("password", password);
				return ok(null);
			}
		});
		s.route("login.service.example", "/user/bindcheck", r -> {
			synchronized (s) {
				JSONObject q = s.data().getJSONObject("qihoo");
				String qid = qid(s, r.param("access_token"));
				if (qid == null)
					return error(1022, "登录已失效，请重新登录");
				JSONObject a = q.getJSONObject("accounts").getJSONObject(qid);
				return ok(new JSONObject().put("phone", a.getString("phone")).put("account", a.getString("name")));
			}
		});
		s.route("login.service.example", "/user/bindphone", r -> {
			synchronized (s) {
				JSONObject q = s.data().getJSONObject("qihoo");
				String qid = qid(s, r.param("access_token"));
				String phone = q.getJSONObject("verified").optString(String.valueOf(r.param("ticket")), null);
				if (qid == null || phone == null)
					return error(1022, "登录已失效，请重新登录");
				if (byField(q, "phone", phone) != null)
					return error(1106, "该手机号已绑定其他帐号");
				q.getJSONObject("accounts").getJSONObject(qid).put("phone", phone);
				return ok(null);
			}
		});
		s.route("friends.service.example", "/8/user/login", r -> {
			synchronized (s) {
				Map<String, String> p = signed(r);
				JSONObject q = s.data().getJSONObject("qihoo");
				String qid = p == null ? null : qid(s, p.get("access_token"));
				if (qid == null)
					return sealed(r, new JSONObject().put("errno", p == null ? 1003 : 1022).put("errmsg", p == null ? "bad sign" : "bad token"));
				JSONObject a = q.getJSONObject("accounts").getJSONObject(qid);
				JSONArray friends = new JSONArray();
				JSONArray ids = q.getJSONObject("friends").optJSONArray(qid);
				for (int i = 0; ids != null && i < ids.length(); i++) {
					JSONObject f = q.getJSONObject("accounts").getJSONObject(ids.getString(i));
					friends.put(new JSONObject().put("id", ids.getString(i)).put("nick", f.getString("nick")).put("name", f.getString("name"))
							.put("face", f.getString("avatar")).put("phone", phoneHash(f)));
				}
				JSONObject me = new JSONObject().put("id", qid).put("name", a.getString("name")).put("nick", a.getString("nick"))
						.put("avatar", a.getString("avatar"));
				return sealed(r, new JSONObject().put("errno", 0).put("errmsg", "ok").put("data", new JSONObject().put("qid", qid)
						.put("nick", a.getString("nick")).put("phone", phoneHash(a)).put("weibotoken", a.getString("weibo"))
						.put("newfriends", friends).put("privacy", q.getJSONObject("privacy")).put("accessinfo", new JSONObject().put("user_me", me))));
			}
		});
	}

	/** An account's password is the one given, or that one's MD5 (which a reset stores). */
	private static boolean passwordOk(JSONObject account, String password) throws Exception {
		return password != null && (account.getString("password").equals(password) || account.getString("password").equals(md5(password)));
	}

	/** The next SMS code that a server sends to a phone: "next_sms_code", counting up. */
	static String nextSmsCode(StandInServer s) throws Exception {
		JSONObject q = s.data().getJSONObject("qihoo");
		int code = q.getInt("next_sms_code");
		q.put("next_sms_code", code + 1);
		return String.valueOf(code);
	}

	/** The code is the one last sent to the phone. */
	private static boolean smsCodeOk(JSONObject q, String phone, String code) throws Exception {
		return code != null && code.equals(q.getJSONObject("sms_codes").optString(phone, null));
	}

	/** The qid of the account whose field has the value, or null. */
	static String byField(JSONObject q, String field, String value) throws Exception {
		JSONObject accounts = q.getJSONObject("accounts");
		for (Iterator<String> it = accounts.keys(); value != null && !value.isEmpty() && it.hasNext();) {
			String qid = it.next();
			if (value.equals(accounts.getJSONObject(qid).optString(field)))
				return qid;
		}
		return null;
	}

	static StandInServer.Response ok(JSONObject data) throws Exception {
		return StandInServer.Response.json(new JSONObject().put("errno", 0).put("errmsg", "").putOpt("data", data));
	}

	static StandInServer.Response error(int errno, String errmsg) throws Exception {
		return StandInServer.Response.json(new JSONObject().put("errno", errno).put("errmsg", errmsg));
	}

	/**
	 * The parameters of a signed friends-service request, the url's with those of its signid, or
	 * null when the signature doesn't hold.
	 */
	static Map<String, String> signed(StandInServer.Request r) throws Exception {
		String key = key(r);
		byte[] text = des(Cipher.DECRYPT_MODE, key, Base64.getMimeDecoder().decode(r.param("signid")));
		Map<String, String> p = new TreeMap<String, String>(r.params());
		p.remove("signid");
		String sign = null;
		for (String pair : new String(text, StandardCharsets.UTF_8).split("&")) {
			int eq = pair.indexOf('=');
			if (pair.startsWith("sign="))
				sign = pair.substring(5);
			else
				p.put(pair.substring(0, eq), pair.substring(eq + 1));
		}
		List<String> pairs = new ArrayList<String>();
		for (Map.Entry<String, String> e : p.entrySet())
			pairs.add(e.getKey() + "=" + e.getValue());
		Collections.sort(pairs);
		return md5(String.join("", pairs)).equals(sign) ? p : null;
	}

	/** The answer to a friends-service request: the JSON, DES-encrypted under its key, Base64. */
	static StandInServer.Response sealed(StandInServer.Request r, JSONObject json) throws Exception {
		byte[] body = des(Cipher.ENCRYPT_MODE, key(r), json.toString().getBytes(StandardCharsets.UTF_8));
		return StandInServer.Response.text(Base64.getEncoder().encodeToString(body));
	}

	private static String key(StandInServer.Request r) throws Exception {
		byte[] zipped = Base64.getMimeDecoder().decode(r.param("rkey"));
		return new String(new GZIPInputStream(new ByteArrayInputStream(zipped)).readAllBytes(), StandardCharsets.UTF_8);
	}

	static byte[] des(int mode, String key, byte[] data) throws Exception {
		Cipher c = Cipher.getInstance("DES/CBC/PKCS5Padding");
		c.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "DES"), new IvParameterSpec(key.getBytes(StandardCharsets.UTF_8)));
		return c.doFinal(data);
	}

	/** An account's phone as the friends service gives it: its MD5, or "" without one. */
	static String phoneHash(JSONObject account) throws Exception {
		return account.getString("phone").isEmpty() ? "" : md5(account.getString("phone"));
	}

	/** The account that the access token was issued to, or null. */
	static String qid(StandInServer s, Object token) throws Exception {
		return s.data().getJSONObject("qihoo").getJSONObject("tokens").optString(String.valueOf(token), null);
	}

	static String md5(String s) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))
			sb.append(String.format("%02x", b & 0xff));
		return sb.toString();
	}
}
