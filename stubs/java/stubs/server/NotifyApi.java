/*
 * Stand-in for the plug-in's push message server (part of StandInServer), from the
 * server-data.json "qihoo_notify" section, per app id:
 * - notify-api.example/system/getnoti?appid&qid&mid&id&nofiy_from&notify_to&notify_action: the
 *   app's "timings" as conf, and as noti the message kept for the qid in "messages" when its id is
 *   newer than the id sent ({} otherwise). A stat sent (notify_action not empty) is kept in "stats".
 */
package stubs.server;

import org.json.JSONObject;

final class NotifyApi {
	private NotifyApi() {
	}

	static void install(StandInServer s) {
		s.route("notify-api.example", "/system/getnoti", r -> {
			String appid = r.param("appid"), qid = r.param("qid");
			JSONObject app = s.data().getJSONObject("qihoo_notify").optJSONObject(appid);
			if (app == null)
				return StandInServer.Response.json(new JSONObject().put("errno", 1).put("errmsg", "unknown appid"));
			if (!r.param("notify_action").isEmpty())
				app.getJSONArray("stats").put(new JSONObject().put("qid", qid).put("from", r.param("nofiy_from"))
						.put("to", r.param("notify_to")).put("action", r.param("notify_action")));
			JSONObject message = app.getJSONObject("messages").optJSONObject(qid);
			JSONObject noti = new JSONObject();
			if (message != null && message.getInt("id") > Integer.parseInt(r.param("id")))
				noti = new JSONObject(message.toString()).put("appid", appid);
			JSONObject conf = new JSONObject().put("timings", app.getJSONArray("timings"));
			return StandInServer.Response.json(new JSONObject().put("errno", 0)
					.put("data", new JSONObject().put("conf", conf).put("noti", noti)));
		});
	}
}
