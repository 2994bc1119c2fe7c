/*
 * Hashes text, taken as UTF-8, with MD5 into 32 lower-case hex characters; digest gives the same
 * hash.
 */
package com.qihoo.gamecenter.sdk.plugin.utils;

import java.security.MessageDigest;

/** MD5 as lower-case hex (empty for null). */
public final class DigestUtils {
	public static String md5(String s) {
		if (s == null)
			return "";
		try {
			StringBuilder sb = new StringBuilder();
			// b & 0xff turns each signed byte into 0–255 so %02x prints two digits; byte -1 gives
			// ff.
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8")))
				sb.append(String.format("%02x", b & 0xff));
			return sb.toString();
		} catch (Exception e) {
			// A failure gives "", the same as a null input.
			return "";
		}
	}

	public static String digest(String s) {
		return md5(s);
	}
}
