/*
 * Passes data and flags straight to android.util.Base64, so results follow that class's flags,
 * such as NO_WRAP or URL_SAFE.
 */
package com.qihoo.gamecenter.sdk.plugin.utils;

import android.util.Base64;

/** Base64 with android.util.Base64's flags. */
public final class Base64Codec {
	public static byte[] encode(byte[] data, int flags) {
		return Base64.encode(data, flags);
	}

	public static byte[] decode(byte[] data, int flags) {
		return Base64.decode(data, flags);
	}

	public static byte[] decode(String data, int flags) {
		return Base64.decode(data, flags);
	}
}
