package com.bridetra.unrayo.topic.state;

/** The praises of the topic on show, as whoever shows it sets them. */
public class PraiseCounter {
	public static int count;
}
