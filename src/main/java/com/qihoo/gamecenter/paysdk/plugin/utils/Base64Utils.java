/*
 * Decodes Base64 text into bytes, using Android's default flags.
 */
package com.qihoo.gamecenter.paysdk.plugin.utils;

import android.util.Base64;

public final class Base64Utils {
	public static byte[] decode(String s) {
		return Base64.decode(s, Base64.DEFAULT);
	}
}
