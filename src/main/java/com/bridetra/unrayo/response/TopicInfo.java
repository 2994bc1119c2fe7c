package com.bridetra.unrayo.response;

import com.bridetra.unrayo.protocol.NetResult;

/** A topic: its screenshot's address and its praises. */
public class TopicInfo extends NetResult {
	private String topicId;
	private String picUrl;
	private int praises;

	public String getTopicId() {
		return topicId;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public int getPraises() {
		return praises;
	}
}
