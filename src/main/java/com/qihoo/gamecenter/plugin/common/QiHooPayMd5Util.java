/*
 * Hashes request text with MD5 through DigestUtils, for signatures.
 */
package com.qihoo.gamecenter.plugin.common;

import com.qihoo.gamecenter.sdk.plugin.utils.DigestUtils;

/** MD5 for request signatures. */
public class QiHooPayMd5Util {
	public static String md5LowerCase(String s) {
		return DigestUtils.md5(s);
	}
}
