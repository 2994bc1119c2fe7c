/*
 * Calls Matrix.execute with a code in the intent's function_code extra and checks the JSON that
 * each task hands back to the callback. Code 100 returns the SDK's version, and code 101 returns
 * an anti-addiction answer.
 */
package com.qihoo.gamecenter.sdk.buildin;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.netease.doctor.DoctorTheGame;
import com.netease.doctor.GameTest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

/** Matrix.execute as QihooHelper calls it: tasks by their handler call (screens: AppInfoUtilsTest). */
public class MatrixTest extends GameTest {
	private final List<String> results = new ArrayList<String>();

	private void execute(int code) {
		Intent intent = new Intent();
		intent.putExtra("function_code", code);
		// Counting from the size before the call lets execute wait for this call's result alone,
		// so results keep call order.
		int before = results.size();
		Matrix.execute(DoctorTheGame.getApp(), intent, results::add);
		await(() -> results.size() > before);
	}

	@Test
	public void sdkInfoAndAntiAddictionAnswer() throws Exception {
		execute(100);
		execute(101);
		assertEquals(2, results.size());
		JSONObject info = new JSONObject(results.get(0));
		assertEquals(210, info.getJSONObject("content").getInt("ver_code"));
		assertEquals("0.9.8", info.getJSONObject("content").getString("ver_name"));
		JSONObject anti = new JSONObject(results.get(1));
		assertEquals(94, anti.getInt("error_code"));
		assertEquals(-1, anti.getJSONObject("content").getInt("phone_status"));
	}
}
