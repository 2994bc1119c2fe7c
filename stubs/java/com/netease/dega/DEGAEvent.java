/*
 * Stand-in for the DEGA analytics SDK (com.netease.dega), an outside analytics service: each call
 * is recorded, in order, where tests and the start command can read it (DEGAEvent.recorded()).
 */
package com.netease.dega;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class DEGAEvent {
	private static final List<String> EVENTS = new ArrayList<String>();

	public static void onEvent(String eventId, Map<String, Object> values) {
		record("onEvent", eventId, new TreeMap<String, Object>(values));
	}

	static synchronized void record(String name, Object... args) {
		StringBuilder sb = new StringBuilder(name).append('(');
		for (int i = 0; i < args.length; i++) {
			sb.append(i > 0 ? ", " : "").append(args[i]);
		}
		EVENTS.add(sb.append(')').toString());
	}

	/** Every event the SDK received, e.g. {@code onEvent(stage_ret, {...})}. */
	public static synchronized List<String> recorded() {
		return new ArrayList<String>(EVENTS);
	}

	public static synchronized void clear() {
		EVENTS.clear();
	}
}
