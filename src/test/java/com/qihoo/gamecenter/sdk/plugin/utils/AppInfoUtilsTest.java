package com.qihoo.gamecenter.sdk.plugin.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.netease.doctor.DoctorTheGame;
import com.netease.doctor.GameTest;
import com.qihoo.gamecenter.sdk.buildin.Matrix;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AppInfoUtilsTest extends GameTest {
	private final List<String> got = new ArrayList<String>();

	@Test
	public void dialogChoiceReachesCallback() {
		Intent intent = new Intent();
		// Code 37 reads the dialog's type, title, text and button labels from these extras.
		intent.putExtra("function_code", 37);
		intent.putExtra("dlg_type", "ok_cancel");
		intent.putExtra("dlg_title", "Title");
		intent.putExtra("dlg_text", "Sure?");
		intent.putExtra("dlg_okbtn_txt", "Yes");
		intent.putExtra("dlg_cancelbtn_txt", "No");
		Matrix.execute(DoctorTheGame.getApp(), intent, got::add);
		settle(0);
		assertTrue(shows("Sure?"));
		tap("Yes");
		assertTrue(top.isFinishing());
		// The direct call shares the same callback list, so its choice follows the first one.
		AppInfoUtils.showOkCancelDialog(game, new Intent(), "Title", "Sure?", "Yes", "No", got::add);
		settle(0);
		tap("No");
		AppInfoUtils.showOkDialog(game, new Intent(), "Title", "Done", "OK", got::add);
		settle(0);
		// The OK-only dialog has no cancel button, yet backing out of it still reports cancel.
		assertFalse(shows("取消"));
		ShadowDialog.getLatestDialog().onBackPressed();
		settle(0);
		assertEquals(Arrays.asList(choice("ok"), choice("cancel"), choice("cancel")), got);
	}

	@Test
	public void authCodeComesFromServer() throws Exception {
		Intent intent = new Intent();
		intent.putExtra("function_code", 60);
		intent.putExtra("scope", "long");
		Matrix.execute(DoctorTheGame.getApp(), intent, got::add);
		await(() -> !got.isEmpty());
		JSONObject data = new JSONObject(got.get(0)).getJSONObject("data");
		JSONObject codes = server.data().getJSONObject("qihoo_auth").getJSONObject("codes");
		// The code handed back is stored on the server with the scope the caller asked for.
		assertEquals("long", codes.getJSONObject(data.getString("code")).getString("scope"));
		AppInfoUtils.requestAuthCodeForStat(game);
		// The stat request adds a second stored code.
		await(() -> codes.length() == 2);
		assertEquals(2, codes.length());
	}

	private static String choice(String button) {
		// Compared as a string, so the plug-in's key order and lack of spaces must match exactly.
		return "{\"errno\":0,\"data\":{\"button\":\"" + button + "\"}}";
	}
}
