package com.qihoo.gamecenter.sdk.plugin.task;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.plugin.modules.ActionHandler;
import com.qihoo.gamecenter.sdk.plugin.task.pinyin.PinyinManager;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONObject;

/**
 * The invite list (function code 25): an InviteFriendsLoader merges the friends service's friends
 * and invited friends with the device's contacts and answers the callback with the list, sorted by
 * the pinyin of the nicks. Matrix calls it on the main thread, whose looper gets the answer.
 */
public final class InviteManager implements ActionHandler {
	/** Guards the loaders' DataCache. */
	static Object lock = new Object();

	@Override
	public void handle(Context context, int functionCode, Intent intent, IDispatcherCallback callback) {
		InviteFriendsLoader loader = new InviteFriendsLoader(this, context);
		loader.callback = callback;
		loader.inviteIntent = intent;
		loader.active = true;
		loader.checkBindWeibo(true);
	}

	void sortFriends(List list) {
		Collections.sort((List<JSONObject>) list, Comparator.comparing((JSONObject o) -> PinyinManager.toPinyin(o.optString("nick"))));
	}
}
