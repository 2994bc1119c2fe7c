/*
 * Stand-in for the passport server (passport.360.cn/api.php, part of StandInServer) and the pay
 * centre's phone binding (i.paycenter.example/bindphone/), from the "passport" section of the
 * server's state.
 * - api.php?parad=...&from=...: parad is the DES/CBC text of "k=v&...&sig=..." under the client's
 *   placeholder key, sig the MD5 of the sorted "k=v" pairs and the placeholder secret. Replies are
 *   JSON {errno, errmsg, ...}, DES-encrypted and Base64 when res_mode=1. Methods:
 *   CommonAccount.checkAccountExist (225 invalid name, 1037 used, 5010 once more than "check_limit"
 *   checks were made: a captcha is then needed), UserIntf.getCaptcha (a PNG of 4 digits, its key in
 *   the "sc" cookie), CommonAccount.sendSmsCode (the account server's next SMS code, kept in "sms"),
 *   CommonAccount.register (the captcha or SMS code checked), CommonAccount.trialRegister,
 *   UserIntf.login (Q and T of a new session) and UserIntf.loginToSe (a session's redirect to
 *   dest_url).
 * - bindphone/sendsms?phone&deviceid: 1106 if another device bound the number, else a code that it
 *   keeps and answers as "smscode"; bindphone/verify?phone&code&deviceid: binds the number to the
 *   device when the code is the one kept, and answers the gift code.
 */
package stubs.server;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.imageio.ImageIO;

import org.json.JSONObject;

final class PassportApi {
	/** The client's placeholder keys (QucIntfUtil). */
	static final String DES_KEY = "<DESKEY>", SECRET = "<ONLINE_SECRET_KEY>";
	private static final SecureRandom random = new SecureRandom();

	private PassportApi() {
	}

	static void install(StandInServer s) {
		s.route("passport.360.cn", "/api.php", r -> {
			synchronized (s) {
				Map<String, String> p = new TreeMap<String, String>();
				String plain = new String(des(Cipher.DECRYPT_MODE, Base64.getDecoder().decode(r.param("parad"))), StandardCharsets.UTF_8);
				for (String pair : plain.split("&")) {
					int eq = pair.indexOf('=');
					p.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
				StringBuilder signed = new StringBuilder();
				for (Map.Entry<String, String> e : p.entrySet())
					if (!e.getKey().equals("sig"))
						signed.append(e.getKey()).append('=').append(e.getValue());
				if (!AccountApi.md5(signed + SECRET).equals(p.get("sig")))
					return reply(p, error(1002, "sig error"));
				return answer(s, p);
			}
		});
		s.route("i.paycenter.example", "/bindphone/", r -> {
			synchronized (s) {
				JSONObject state = s.data().getJSONObject("passport");
				JSONObject bound = state.getJSONObject("bound_phones"), codes = state.getJSONObject("sms");
				String phone = String.valueOf(r.param("phone")), device = r.param("deviceid");
				if (!phone.matches("1\\d{10}") || device == null)
					return StandInServer.Response.json(error(1105, "手机号码格式不正确"));
				if (bound.has(phone) && !bound.getString(phone).equals(device))
					return StandInServer.Response.json(error(1106, "该手机号已被绑定"));
				if (r.path().equals("/bindphone/sendsms")) {
					codes.put(phone, digits(6));
					return StandInServer.Response.json(error(0, "").put("smscode", codes.getString(phone)));
				}
				if (!codes.optString(phone).equals(r.param("code")))
					return StandInServer.Response.json(error(1107, "验证码错误"));
				codes.remove(phone);
				bound.put(phone, device);
				return StandInServer.Response.json(error(0, "").put("gift", state.getString("gift") + "-" + digits(8)));
			}
		});
	}

	private static StandInServer.Response answer(StandInServer s, Map<String, String> p) throws Exception {
		JSONObject st = s.data().getJSONObject("passport");
		JSONObject accounts = st.getJSONObject("accounts");
		String method = String.valueOf(p.get("method")), account = p.get("account");
		switch (method) {
		case "CommonAccount.checkAccountExist":
			st.put("checks", st.getInt("checks") + 1);
			if (st.getInt("checks") > st.getInt("check_limit"))
				return reply(p, error(5010, "需要验证码"));
			return reply(p, nameError(accounts, account, p.get("type")));
		case "UserIntf.getCaptcha": {
			String sc = digits(12), code = digits(4);
			st.getJSONObject("captchas").put(sc, code);
			return StandInServer.Response.bytes("image/png", captcha(code)).header("Set-Cookie", "sc=" + sc + "; path=/");
		}
		case "CommonAccount.sendSmsCode": {
			JSONObject e = nameError(accounts, account, "1");
			if (e.getInt("errno") == 0)
				st.getJSONObject("sms").put(account, AccountApi.nextSmsCode(s));
			return reply(p, e);
		}
		case "CommonAccount.register": {
			JSONObject e = nameError(accounts, account, p.get("type"));
			if (e.getInt("errno") != 0)
				return reply(p, e);
			boolean phone = "1".equals(p.get("type"));
			String expected = phone ? st.getJSONObject("sms").optString(account, null)
					: st.getInt("checks") > st.getInt("check_limit") ? st.getJSONObject("captchas").optString(String.valueOf(p.get("sc")), null) : "";
			String given = phone ? p.get("smscode") : p.containsKey("uc") ? p.get("uc") : "";
			if (expected == null || !expected.equals(given))
				return reply(p, error(5011, "验证码错误"));
			st.getJSONObject(phone ? "sms" : "captchas").remove(phone ? account : String.valueOf(p.get("sc")));
			return reply(p, created(st, account, p.get("password"), phone));
		}
		case "CommonAccount.trialRegister":
			return reply(p, created(st, "u" + st.getInt("next_qid"), p.get("password"), false));
		case "UserIntf.login": {
			JSONObject a = accounts.optJSONObject(String.valueOf(p.get("username")));
			if (a == null || !a.getString("password").equals(p.get("password")))
				return reply(p, error(220, "用户名或密码错误"));
			String t = digits(16), q = "u=" + URLEncoder.encode(p.get("username"), "UTF-8") + "&qid=" + a.getString("qid");
			st.getJSONObject("sessions").put(t, p.get("username"));
			return reply(p, error(0, "").put("user", new JSONObject().put("qid", a.getString("qid"))
					.put("username", p.get("username")).put("q", q).put("t", t)));
		}
		case "UserIntf.loginToSe": {
			String user = st.getJSONObject("sessions").optString(String.valueOf(p.get("T")), null);
			if (user == null || !String.valueOf(p.get("Q")).contains("qid=" + accounts.getJSONObject(user).getString("qid")))
				return StandInServer.Response.json(error(221, "登录状态已失效"));
			return StandInServer.Response.json(error(0, "").put("dest_url", p.get("dest_url")).put("username", user)).code(302)
					.header("Location", p.get("dest_url"));
		}
		default:
			return reply(p, error(1001, "unknown method " + method));
		}
	}

	/** 225 for a name the passport takes not (a phone number: 11 digits from 1), 1037 for a used one, else 0. */
	private static JSONObject nameError(JSONObject accounts, String account, String type) throws Exception {
		String name = String.valueOf(account);
		boolean valid = "1".equals(type) ? name.matches("1\\d{10}") : name.matches("[0-9a-zA-Z\\u4e00-\\u9fa5_.]{2,14}") && !name.matches("\\d+");
		if (!valid)
			return error(225, "用户名格式不正确");
		return accounts.has(name) ? error(1037, "用户名已被注册") : error(0, "");
	}

	private static JSONObject created(JSONObject st, String name, String password, boolean phone) throws Exception {
		String qid = String.valueOf(st.getInt("next_qid"));
		st.put("next_qid", st.getInt("next_qid") + 1);
		st.getJSONObject("accounts").put(name, new JSONObject().put("password", password).put("qid", qid).put("phone", phone ? name : ""));
		return error(0, "").put("user", new JSONObject().put("qid", qid).put("username", name));
	}

	private static JSONObject error(int errno, String errmsg) throws Exception {
		return new JSONObject().put("errno", errno).put("errmsg", errmsg);
	}

	private static StandInServer.Response reply(Map<String, String> p, JSONObject json) throws Exception {
		if (!"1".equals(p.get("res_mode")))
			return StandInServer.Response.json(json);
		return StandInServer.Response.text(Base64.getEncoder().encodeToString(des(Cipher.ENCRYPT_MODE, json.toString().getBytes(StandardCharsets.UTF_8))));
	}

	private static byte[] des(int mode, byte[] in) throws Exception {
		return AccountApi.des(mode, DES_KEY, in);
	}

	private static String digits(int n) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < n; i++)
			b.append(random.nextInt(10));
		return b.toString();
	}

	/** The code's digits drawn as seven-segment figures, dark on light. */
	private static byte[] captcha(String code) throws Exception {
		int[] segments = {0x3f, 0x06, 0x5b, 0x4f, 0x66, 0x6d, 0x7d, 0x07, 0x7f, 0x6f};
		int[][] bars = {{2, 0, 8, 2}, {10, 2, 2, 8}, {10, 12, 2, 8}, {2, 20, 8, 2}, {0, 12, 2, 8}, {0, 2, 2, 8}, {2, 10, 8, 2}};
		BufferedImage img = new BufferedImage(16 * code.length() + 4, 26, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(new Color(0xf0f0f0));
		g.fillRect(0, 0, img.getWidth(), img.getHeight());
		g.setColor(new Color(0x303030));
		for (int i = 0; i < code.length(); i++)
			for (int b = 0; b < 7; b++)
				if ((segments[code.charAt(i) - '0'] >> b & 1) != 0)
					g.fillRect(4 + 16 * i + bars[b][0], 2 + bars[b][1], bars[b][2], bars[b][3]);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}
}
