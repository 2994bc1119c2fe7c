package com.qihoo.gamecenter.sdk.plugin.task.pinyin;

import android.content.Context;
import android.os.AsyncTask;

import java.util.List;

import org.json.JSONObject;

/** Gives each entry of the invite list the pinyin of its nick ("pinyin"), off the main thread. */
public class PinyinConvertTask extends AsyncTask<Void, Void, Void> {
	private final List<JSONObject> list;

	public PinyinConvertTask(PinyinManager manager, Context context, List<JSONObject> list) {
		this.list = list;
	}

	@Override
	protected Void doInBackground(Void... params) {
		for (JSONObject o : list) {
			try {
				o.put("pinyin", PinyinManager.toPinyin(o.optString("nick")));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}
}
