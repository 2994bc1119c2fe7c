package com.bridetra.unrayo.util;

import android.os.Environment;

public class Constant {
	/** Where the editor records a voice. */
	public static final String VOICE_PATH = Environment.getExternalStorageDirectory() + "/unrayo/voice.spx";
	/** Where the host writes the game's screenshot when asked (ET_SaveScreenShot). */
	public static final String SCREENSHOT_PATH = Environment.getExternalStorageDirectory() + "/unrayo/screenshot.jpg";

	/** A topic's text or voice. */
	public enum TagData {
		TYPE_TEXT,
		TYPE_VOICE
	}
}
