/*
 * Stand-in for the account and friends plug-in's open API server (part of StandInServer); the
 * plug-in's other servers have their routes in the *Api files beside this one.
 * - openapi.service.example/oauth2/authorize?response_type=code&appid&mid&scope: an authorization
 *   code for the app whose key is server-data.json "qihoo_auth".appkey; each code given is kept in
 *   "qihoo_auth".codes.
 */
package stubs.server;

import java.security.SecureRandom;

import org.json.JSONObject;

final class QihooApi {
	private QihooApi() {
	}

	static void install(StandInServer s) {
		s.route("openapi.service.example", "/oauth2/authorize", r -> {
			JSONObject auth = s.data().getJSONObject("qihoo_auth");
			if (!"code".equals(r.param("response_type")) || r.param("scope") == null || r.param("mid") == null)
				return StandInServer.Response.json(new JSONObject().put("errno", 4010202).put("errmsg", "bad request"));
			if (!auth.getString("appkey").equals(r.param("appid")))
				return StandInServer.Response.json(new JSONObject().put("errno", 4010201).put("errmsg", "unknown appid"));
			byte[] b = new byte[8];
			new SecureRandom().nextBytes(b);
			StringBuilder code = new StringBuilder();
			for (byte x : b)
				code.append(String.format("%02x", x));
			auth.getJSONObject("codes").put(code.toString(), new JSONObject().put("mid", r.param("mid")).put("scope", r.param("scope")));
			return StandInServer.Response.json(new JSONObject().put("errno", 0)
					.put("data", new JSONObject().put("code", code).put("scope", r.param("scope"))));
		});
	}
}
