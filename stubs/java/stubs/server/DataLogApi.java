/*
 * Stand-in for the game's analytics log server (part of StandInServer): /bidatalog.html keeps each
 * report it gets, in the "datalog" section of the server's state.
 */
package stubs.server;

import org.json.JSONObject;

final class DataLogApi {
	private DataLogApi() {
	}

	static void install(StandInServer s) {
		s.route(null, "/bidatalog.html", r -> {
			if (r.param("type") == null) {
				return StandInServer.Response.status(400, "no type");
			}
			synchronized (s) {
				s.data().getJSONObject("datalog").getJSONArray("reports").put(new JSONObject(r.params()));
				return StandInServer.Response.text("ok " + s.data().getJSONObject("datalog").getJSONArray("reports").length());
			}
		});
	}
}
