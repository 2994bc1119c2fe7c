package com.bridetra.unrayo.invite.model;

/** A praise of a topic. */
public class PraiseRequest {
	private String topicId;

	public void setTopicId(String topicId) {
		this.topicId = topicId;
	}
}
