package com.bridetra.unrayo.data;

import android.content.Context;

import com.bridetra.unrayo.data.model.TagItem;

import java.util.ArrayList;

/** The account manager, with the voice topics' tags the server gave last. */
public class AccountManager extends com.bridetra.unrayo.account.AccountManager {
	private ArrayList<TagItem> tags;

	public static AccountManager getInstance(Context context) {
		return (AccountManager) com.bridetra.unrayo.account.AccountManager.getInstance(context);
	}

	public ArrayList<TagItem> getTags() {
		return tags;
	}

	public void saveTags(ArrayList<TagItem> tags) {
		this.tags = tags;
	}
}
