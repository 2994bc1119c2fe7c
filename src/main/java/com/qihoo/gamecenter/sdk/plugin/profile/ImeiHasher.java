package com.qihoo.gamecenter.sdk.plugin.profile;

import com.qihoo.gamecenter.sdk.plugin.utils.DigestUtils;

/** Hashes a device id or phone number as the servers store it: MD5, lower-case hex. */
public final class ImeiHasher {
	public static String hash(String s) {
		return DigestUtils.md5(s);
	}
}
