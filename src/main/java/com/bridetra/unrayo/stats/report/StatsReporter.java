package com.bridetra.unrayo.stats.report;

import com.bridetra.unrayo.json.JsonEncoder;
import com.bridetra.unrayo.net.HttpClient;

import java.util.LinkedHashMap;
import java.util.Map;

/** Reports what the player did to the stats server. */
public class StatsReporter {
	static final String URL = "http://ld.m.api.example/thunder/stats";

	/** Friend requests were sent. */
	public static void report() {
		send("make_friends", null);
	}

	/** A topic was published, or failed to be. */
	public static void report(boolean success) {
		Map<String, Object> values = new LinkedHashMap<String, Object>();
		values.put("success", success);
		send("publish_topic", values);
	}

	/** The topic now has count praises. */
	public static void reportPraise(int count, String topicId) {
		Map<String, Object> values = new LinkedHashMap<String, Object>();
		values.put("count", count);
		values.put("topicId", topicId);
		send("praise", values);
	}

	private static void send(String event, Map<String, Object> values) {
		Map<String, Object> stat = new LinkedHashMap<String, Object>();
		stat.put("event", event);
		if (values != null) {
			stat.putAll(values);
		}
		HttpClient.getInstance().post(URL, 0, JsonEncoder.getInstance().toJson(stat), null);
	}
}
