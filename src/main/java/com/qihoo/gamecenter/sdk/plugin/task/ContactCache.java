package com.qihoo.gamecenter.sdk.plugin.task;

import android.content.Context;
import android.database.Cursor;

import com.qihoo.gamecenter.sdk.plugin.contact.ContactDbHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The contacts already matched to the friends service's phone hashes (ContactDbHelper), as {phone,
 * nick} with the phone as the service gives it: its MD5.
 */
final class ContactCache {
	static JSONObject find(Context context, String phoneMd5) {
		List<JSONObject> found = query(context, "md5=?", new String[] { phoneMd5 });
		return found.isEmpty() ? null : found.get(0);
	}

	static List<JSONObject> loadAll(Context context) {
		return query(context, null, null);
	}

	private static List<JSONObject> query(Context context, String selection, String[] args) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		Cursor c = ContactDbHelper.getInstance(context).getReadableDatabase().query("contact", new String[] { "md5", "nick" }, selection, args, null, null, null);
		try {
			while (c.moveToNext())
				list.add(new JSONObject().put("phone", c.getString(0)).put("nick", c.getString(1)));
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			c.close();
		}
		return list;
	}
}
