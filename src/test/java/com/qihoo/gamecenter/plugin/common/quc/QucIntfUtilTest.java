package com.qihoo.gamecenter.plugin.common.quc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.qihoo.gamecenter.plugin.common.utils.EncryptUtil;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Passport URLs: the DES placeholder key runs the cipher, and resMode decides res_mode=1. */
@RunWith(RobolectricTestRunner.class)
public class QucIntfUtilTest {
	private static String params(String url) {
		String parad = url.substring(url.indexOf("parad=") + 6, url.lastIndexOf("&from="));
		return EncryptUtil.qucDecryptStr(parad, "<DESKEY>");
	}

	@Test
	public void resModeIsSentOnlyWhenAsked() {
		String on = QucIntfUtil.getPassortUrl(Collections.singletonMap("method", "A.b"), 7);
		String off = QucIntfUtil.getPassortUrl(Collections.singletonMap("method", "A.b"), 7, false);
		assertTrue(on.endsWith("&from=mpc_open_ms_7"));
		assertTrue(params(on).contains("&res_mode=1&"));
		assertFalse(params(off).contains("res_mode"));
		assertEquals("{}", QucIntfUtil.decryptRespContent(on, EncryptUtil.encryptStr("{}", "<DESKEY>")));
	}
}
