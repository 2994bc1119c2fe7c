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

	static void send(String event, Map<String, Object> values) {
		Map<String, Object> stat = new LinkedHashMap<String, Object>();
		stat.put("event", event);
		if (values != null) {
			stat.putAll(values);
		}
		HttpClient.getInstance().post(URL, 0, JsonEncoder.getInstance().toJson(stat), null);
	}
}
