/*
 * Stand-in for the unrayo social panels' server (ld.m.api.example, part of StandInServer): random
 * players, batch friend requests, friend list pages, stats and the players' pictures, from the
 * "unrayo" section of the server's state. The asking player is the uid query parameter. While
 * "outage" is above 0, each request counts it down and gets 504, as when the server is unreachable.
 */
package stubs.server;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

final class UnrayoApi {
	static final String HOST = "ld.m.api.example";

	private UnrayoApi() {
	}

	static void install(StandInServer s) {
		s.route(HOST, "/avatar/", r -> {
			String uid = r.path().substring("/avatar/".length()).replace(".png", "");
			BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
			int rgb = new Color(Math.abs(uid.hashCode()) % 0xffffff).getRGB();
			for (int i = 0; i < 48 * 48; i++) {
				img.setRGB(i % 48, i / 48, rgb);
			}
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			ImageIO.write(img, "png", png);
			return StandInServer.Response.bytes("image/png", png.toByteArray());
		});
		s.route(HOST, "/thunder/", r -> {
			synchronized (s) {
				JSONObject u = s.data().getJSONObject("unrayo");
				if (u.getInt("outage") > 0) {
					u.put("outage", u.getInt("outage") - 1);
					return StandInServer.Response.status(504, "Gateway Timeout");
				}
				String body = new String(r.body(), StandardCharsets.UTF_8);
				JSONObject in = body.isEmpty() ? new JSONObject() : new JSONObject(body);
				String op = r.path().substring("/thunder/".length());
				if (op.equals("stats")) {
					u.getJSONArray("stats").put(in);
					return answer(0, null);
				}
				String me = r.param("uid");
				if (me == null || !u.getJSONObject("users").has(me)) {
					return answer(1001, "not signed in");
				}
				JSONArray friends = u.getJSONObject("friends").optJSONArray(me);
				friends = friends == null ? new JSONArray() : friends;
				if (op.equals("randomPlayers")) {
					List<String> others = new ArrayList<String>(u.getJSONObject("users").keySet());
					others.remove(me);
					for (int i = 0; i < friends.length(); i++) {
						others.remove(friends.getString(i));
					}
					Collections.shuffle(others);
					JSONArray players = new JSONArray();
					for (String uid : others.subList(0, Math.min(6, others.size()))) {
						players.put(player(u, uid));
					}
					return StandInServer.Response.json(new JSONObject().put("code", 0).put("players", players));
				} else if (op.equals("makeFriends")) {
					JSONArray asked = in.optJSONArray("friends");
					if (asked == null || asked.length() == 0) {
						return answer(1002, "no players");
					}
					for (int i = 0; i < asked.length(); i++) {
						String to = asked.getJSONObject(i).getString("uid");
						if (!u.getJSONObject("users").has(to)) {
							return answer(1003, "no player " + to);
						}
						u.getJSONArray("requests").put(new JSONObject().put("from", me).put("to", to));
					}
					return answer(0, null);
				} else if (op.equals("friendList")) {
					int index = in.getInt("pageIndex");
					int size = in.getInt("pageSize");
					JSONArray page = new JSONArray();
					for (int i = index * size; i < Math.min(friends.length(), (index + 1) * size); i++) {
						page.put(player(u, friends.getString(i)));
					}
					return StandInServer.Response.json(new JSONObject().put("code", 0).put("totalCount", friends.length()).put("friends", page)
							.put("updateTime", String.valueOf(System.currentTimeMillis())));
				}
				return answer(1004, "unknown request " + op);
			}
		});
	}

	static JSONObject player(JSONObject u, String uid) throws Exception {
		JSONArray user = u.getJSONObject("users").getJSONArray(uid);
		return new JSONObject().put("userId", uid).put("nickname", user.getString(0)).put("score", user.getString(1))
				.put("avatarUrl", "http://" + HOST + "/avatar/" + uid + ".png");
	}

	/** An answer of code 0, or of an error code and its message. */
	static StandInServer.Response answer(int code, String message) throws Exception {
		return StandInServer.Response.json(new JSONObject().put("code", code).putOpt("msg", message));
	}
}
