package com.bridetra.unrayo.topic.state;

/** The stats reporter, under the name the topic screens use. */
public class StatsReporter extends com.bridetra.unrayo.stats.report.StatsReporter {
}
