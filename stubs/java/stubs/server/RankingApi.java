/*
 * Stand-in for the plug-in's ranking server (part of StandInServer), as the friend ranking screen
 * calls it: friends.service.example/8/rank/top and /8/rank/all?token&start&count. The token must be
 * one the account server issued at login (server-data.json "qihoo".tokens -> qid). "top" ranks the
 * user and the user's friends ("qihoo".friends), "all" every player; both by the scores of
 * "qihoo_ranking".players, highest first, one page from start. "top" adds the time left until the
 * weekly reset ("qihoo_ranking".reset_epoch + a multiple of reset_period_hours) as "<D>d<H>h<M>m";
 * "all" adds the user's place (rank_status "0" and no place when the user has no score).
 */
package stubs.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class RankingApi {
	private RankingApi() {
	}

	static void install(StandInServer s) {
		s.route("friends.service.example", "/8/rank/", r -> {
			String qid = AccountApi.qid(s, r.param("token"));
			if (qid == null)
				return StandInServer.Response.json(new JSONObject().put("errno", 4010).put("errmsg", "invalid token"));
			JSONObject ranking = s.data().getJSONObject("qihoo_ranking");
			JSONObject players = ranking.getJSONObject("players");
			List<String> ranked = new ArrayList<String>();
			boolean all = r.path().equals("/8/rank/all");
			if (all) {
				players.keys().forEachRemaining(ranked::add);
			} else {
				ranked.add(qid);
				JSONArray friends = s.data().getJSONObject("qihoo").getJSONObject("friends").optJSONArray(qid);
				for (int i = 0; friends != null && i < friends.length(); i++)
					ranked.add(friends.getString(i));
				ranked.removeIf(p -> !players.has(p));
			}
			ranked.sort(Comparator.comparingLong((String p) -> -players.optJSONObject(p).optLong("score")).thenComparing(p -> p));
			int start = Integer.parseInt(r.param("start"));
			int end = Math.min(ranked.size(), start + Integer.parseInt(r.param("count")));
			JSONArray page = new JSONArray();
			for (String p : ranked.subList(Math.min(start, end), end))
				page.put(new JSONObject().put("qid", p).put("nick", players.getJSONObject(p).getString("nick"))
						.put("score", players.getJSONObject(p).getLong("score")));
			if (all)
				return StandInServer.Response.json(new JSONObject().put("errno", 0).put("data", new JSONObject().put("all", page)
						.put("total", ranked.size()).put("rank_status", players.has(qid) ? "1" : "0")
						.put("my_rank", players.has(qid) ? String.valueOf(ranked.indexOf(qid) + 1) : "")));
			long period = ranking.getLong("reset_period_hours") * 3600000L;
			long minutes = (period - Math.floorMod(System.currentTimeMillis() - ranking.getLong("reset_epoch"), period)) / 60000;
			return StandInServer.Response.json(new JSONObject().put("errno", 0).put("data", page).put("total", ranked.size())
					.put("reset_countdown", minutes / 1440 + "d" + minutes / 60 % 24 + "h" + minutes % 60 + "m"));
		});
	}
}
