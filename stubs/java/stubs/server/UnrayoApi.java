/*
 * Stand-in for the unrayo social panels' server (ld.m.api.example, part of StandInServer): random
 * players, batch friend requests, friend list pages, stats and the players' pictures (a user's
 * third value, if given, is its picture's URL, "" for none); topics
 * (published with their picture and text or voice, shown, praised) and their tags; all from the
 * "unrayo" section of the server's state. The asking player is the uid query parameter. While
 * "outage" is above 0, each request counts it down and gets 504, as when the server is unreachable.
 */
package stubs.server;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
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
		s.route(HOST, "/pic/", r -> { // a topic's picture, /pic/x_ID.jpg (small) or /pic/o_ID.jpg (original)
			synchronized (s) {
				String name = r.path().substring("/pic/".length());
				// Both sizes give the same stored picture: the x_ or o_ prefix is dropped here and
				// no smaller copy is made.
				JSONObject topic = topic(s.data().getJSONObject("unrayo"), name.substring(name.indexOf('_') + 1).replace(".jpg", ""));
				return topic == null ? StandInServer.Response.status(404, "no picture")
						: StandInServer.Response.bytes("image/jpeg", Base64.getDecoder().decode(topic.getString("picture")));
			}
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
				} else if (op.equals("topic") || op.equals("praiseTopic")) {
					JSONObject topic = topic(u, in.optString("topicId"));
					if (topic == null) {
						return answer(3006, "no topic");
					}
					topic.put("praises", topic.getInt("praises") + (op.equals("praiseTopic") ? 1 : 0));
					return StandInServer.Response.json(new JSONObject().put("code", 0).put("topicId", topic.getString("topicId"))
							.put("praises", topic.getInt("praises")).put("picUrl", "http://" + HOST + "/pic/x_" + topic.getString("topicId") + ".jpg"));
				} else if (op.equals("voiceTags") || op.equals("textTags")) {
					return StandInServer.Response.json(new JSONObject().put("code", 0).put("tags", u.getJSONArray(op)));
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
				} else if (op.equals("publishTopic")) {
					return publish(u, me, in);
				}
				return answer(1004, "unknown request " + op);
			}
		});
	}

	/**
	 * Keeps a topic: a picture of at most 5 MiB, and a text without the sensitive words or an Ogg/Speex
	 * voice of 1 to 60 s.
	 */
	private static StandInServer.Response publish(JSONObject u, String me, JSONObject in) throws Exception {
		byte[] picture = Base64.getDecoder().decode(in.optString("image"));
		if (picture.length == 0 || picture.length > 5 * 1024 * 1024) {
			return answer(3005, "bad picture");
		}
		JSONObject topic = new JSONObject().put("topicId", String.valueOf(u.getJSONArray("topics").length() + 1)).put("uid", me)
				.put("inputType", in.getString("inputType")).put("picture", in.getString("image")).put("praises", 0);
		if (in.getString("inputType").equals("TYPE_TEXT")) {
			String content = in.optString("content").trim();
			if (content.isEmpty()) {
				return answer(3001, "no text");
			}
			for (int i = 0; i < u.getJSONArray("sensitiveWords").length(); i++) {
				if (content.contains(u.getJSONArray("sensitiveWords").getString(i))) {
					return answer(3002, "sensitive word");
				}
			}
			topic.put("content", in.getString("content")).putOpt("localTagId", in.opt("localTagId")).putOpt("localTagName", in.opt("localTagName"));
		} else {
			byte[] voice = Base64.getDecoder().decode(in.optString("voice"));
			if (voice.length < 36 || !new String(voice, 0, 4, StandardCharsets.ISO_8859_1).equals("OggS")
					|| !new String(voice, 28, 8, StandardCharsets.ISO_8859_1).equals("Speex   ")) {
				return answer(3003, "not an Ogg/Speex voice");
			}
			if (in.optInt("voiceSeconds") < 1 || in.optInt("voiceSeconds") > 60) {
				return answer(3004, "voice of 1 to 60 s only");
			}
			topic.put("voice", in.getString("voice")).put("voiceSeconds", in.getInt("voiceSeconds")).put("tagId", in.optString("tagId"));
		}
		u.getJSONArray("topics").put(topic);
		return StandInServer.Response.json(new JSONObject().put("code", 0).put("topicId", topic.getString("topicId")));
	}

	private static JSONObject topic(JSONObject u, String topicId) throws Exception {
		for (int i = 0; i < u.getJSONArray("topics").length(); i++) {
			if (u.getJSONArray("topics").getJSONObject(i).getString("topicId").equals(topicId)) {
				return u.getJSONArray("topics").getJSONObject(i);
			}
		}
		return null;
	}

	static JSONObject player(JSONObject u, String uid) throws Exception {
		JSONArray user = u.getJSONObject("users").getJSONArray(uid);
		return new JSONObject().put("userId", uid).put("nickname", user.getString(0)).put("score", user.getString(1))
				.put("avatarUrl", user.optString(2, "http://" + HOST + "/avatar/" + uid + ".png"));
	}

	/** An answer of code 0, or of an error code and its message. */
	static StandInServer.Response answer(int code, String message) throws Exception {
		return StandInServer.Response.json(new JSONObject().put("code", code).putOpt("msg", message));
	}
}
