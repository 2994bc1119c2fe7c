/*
 * Stand-in for TalkingData's analytics SDK (com.tendcloud.tenddata): records each event, and prints
 * it for the start command.
 */
package com.tendcloud.tenddata;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class TCAgent {
	private static final List<String> events = new ArrayList<String>();

	public static synchronized void onEvent(Context context, String eventId, String label) {
		events.add(eventId + " " + label);
		System.out.println("analytics TalkingData " + eventId + " " + label);
	}

	/** The events recorded so far, "id label" each. */
	public static synchronized List<String> recorded() {
		return new ArrayList<String>(events);
	}
}
