package com.qihoo.gamecenter.sdk.buildin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.netease.doctor.DoctorTheGame;
import com.netease.doctor.GameTest;
import com.qihoo.gamecenter.sdk.buildin.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.ActivityInitInterface;
import com.qihoo.gamecenter.sdk.plugin.BaseActivityControl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

/** Matrix.execute as QihooHelper calls it: screens in ContainerActivity, tasks by handler call. */
public class MatrixTest extends GameTest {
	private final List<String> results = new ArrayList<String>();

	private void execute(int code) {
		Intent intent = new Intent();
		intent.putExtra("function_code", code);
		Matrix.execute(DoctorTheGame.getApp(), intent, results::add);
		settle(300);
	}

	@Test
	public void screenRunsInContainerAndAnswersThroughCallbackId() {
		Matrix.screens.put(999, (activity, intent) -> new BaseActivityControl(activity) {
			@Override
			public void onCreateControl(Bundle state) {
				((ActivityInitInterface) this.activity).execCallback("{\"errno\":0}");
			}
		});
		try {
			execute(999);
		} finally {
			Matrix.screens.remove(999);
		}
		assertTrue(top instanceof ContainerActivity);
		assertEquals("[{\"errno\":0}]", results.toString());
		top.onBackPressed();
		assertTrue(top.isFinishing());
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
