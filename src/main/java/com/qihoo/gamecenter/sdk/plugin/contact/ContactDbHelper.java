/*
 * Keeps hashed contacts in one SQLite table keyed by md5. addContacts mirrors each row into
 * ContactMd5Cache, so md5 lookups can be answered from memory while the table persists across
 * restarts. One shared helper is built on the application context.
 */
package com.qihoo.gamecenter.sdk.plugin.contact;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

import org.json.JSONObject;

/**
 * The contacts already hashed: nick, phone and the md5 of the phone.
 */
public final class ContactDbHelper extends SQLiteOpenHelper
{
	private static ContactDbHelper instance;

	private ContactDbHelper(Context context)
	{
		super(context, "plugin_contact.db", null, 1);
	}

	public static synchronized ContactDbHelper getInstance(Context context)
	{
		// Lazy creation under the class lock yields a single helper. The application context keeps
		// it from holding an activity.
		if (instance == null)
			instance = new ContactDbHelper(context.getApplicationContext());
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		db.execSQL("CREATE TABLE contact (md5 TEXT PRIMARY KEY, phone TEXT, nick TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
	}

	public void open()
	{
		getWritableDatabase();
	}

	private String find(String column, String key, String value)
	{
		Cursor c = getReadableDatabase().query("contact", new String[] { column }, key + "=?", new String[] { value }, null, null, null);
		try
		{
			// Only the first matching row counts, so if several contacts share a phone,
			// findNameByPhone returns one of their nicks. No match gives null.
			return c.moveToFirst() ? c.getString(0) : null;
		}
		finally
		{
			c.close();
		}
	}

	public String findNameByPhone(String phone)
	{
		return find("nick", "phone", phone);
	}

	public String findPhoneByMd5(String md5)
	{
		return find("phone", "md5", md5);
	}

	public void addContacts(List<JSONObject> contacts)
	{
		SQLiteDatabase db = getWritableDatabase();
		// The rows commit together only when the loop finishes. An exception skips
		// setTransactionSuccessful, so endTransaction rolls the table back.
		db.beginTransaction();
		try
		{
			for (JSONObject o : contacts)
			{
				ContentValues v = new ContentValues();
				v.put("md5", o.optString("md5"));
				v.put("phone", o.optString("phone"));
				v.put("nick", o.optString("nick"));
				// replace overwrites any row with the same md5. Adding a contact twice keeps one
				// row holding the latest phone and nick.
				db.replace("contact", null, v);
				ContactMd5Cache.getInstance().put(o.optString("md5"), o.optString("phone"));
			}
			db.setTransactionSuccessful();
		}
		finally
		{
			db.endTransaction();
		}
	}

	public void clear()
	{
		getWritableDatabase().delete("contact", null, null);
		// Clears the table and the memory map together so md5 lookups cannot return deleted
		// contacts.
		clearCache();
	}

	public void clearCache()
	{
		ContactMd5Cache.getInstance().clear();
	}
}
