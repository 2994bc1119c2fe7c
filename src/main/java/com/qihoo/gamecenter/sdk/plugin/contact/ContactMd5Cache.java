package com.qihoo.gamecenter.sdk.plugin.contact;

import java.util.HashMap;
import java.util.Map;

/**
 * In-memory md5 -> phone map of the contacts hashed so far (filled by ContactDbHelper).
 */
public final class ContactMd5Cache
{
	private static final ContactMd5Cache instance = new ContactMd5Cache();
	private final Map<String, String> phones = new HashMap<String, String>();

	public static ContactMd5Cache getInstance()
	{
		return instance;
	}

	public synchronized String lookup(String md5)
	{
		return phones.get(md5);
	}

	synchronized void put(String md5, String phone)
	{
		phones.put(md5, phone);
	}

	synchronized void clear()
	{
		phones.clear();
	}
}
