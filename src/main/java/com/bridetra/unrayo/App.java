package com.bridetra.unrayo;

import android.app.Activity;
import android.content.Context;

/** What the host hands in: the Activity that shows the panels, and its Context. */
public class App {
	public static Activity AppInfo;
	public static Context context;
	public static boolean topicEditOpen;
}
