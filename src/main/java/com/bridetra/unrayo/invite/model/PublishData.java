package com.bridetra.unrayo.invite.model;

import com.bridetra.unrayo.util.Constant.TagData;

/** A topic to publish: its picture, and a text with a local tag or a voice with its length and tag. */
public class PublishData {
	private TagData inputType;
	private String imagePath;
	private String content;
	private String localTagId;
	private String localTagName;
	private String voicePath;
	private int voiceSeconds;
	private String tagId;

	public TagData getInputType() {
		return inputType;
	}

	public void setInputType(TagData inputType) {
		this.inputType = inputType;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setLocalTagId(String localTagId) {
		this.localTagId = localTagId;
	}

	public void setLocalTagName(String localTagName) {
		this.localTagName = localTagName;
	}

	public String getVoicePath() {
		return voicePath;
	}

	public void setVoicePath(String voicePath) {
		this.voicePath = voicePath;
	}

	public void setVoiceSeconds(int voiceSeconds) {
		this.voiceSeconds = voiceSeconds;
	}

	public void setTagId(String tagId) {
		this.tagId = tagId;
	}
}
