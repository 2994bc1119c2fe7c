package com.bridetra.unrayo.response;

import com.bridetra.unrayo.data.model.TagItem;
import com.bridetra.unrayo.protocol.NetResult;

import java.util.ArrayList;

/** The server's tags for a text topic, which the editor keeps on the device. */
public class LocalTagListEvent extends NetResult {
	private ArrayList<TagItem> tags;

	public ArrayList<TagItem> getTags() {
		return tags;
	}
}
