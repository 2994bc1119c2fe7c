package com.qihoo.gamecenter.paysdk.plugin;

import android.content.Intent;

import com.netease.doctor.DoctorTheGame;
import com.netease.doctor.GameTest;
import com.qihoo.gamecenter.sdk.buildin.Matrix;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/** Opens the pay plug-in's screens through Matrix and acts on them as a user: types and taps. */
public abstract class PaysdkTest extends GameTest {
	protected final List<String> results = new ArrayList<String>();

	protected void open(int code) {
		Intent intent = new Intent();
		intent.putExtra("function_code", code);
		Matrix.execute(DoctorTheGame.getApp(), intent, results::add);
		settle(0);
	}

	protected JSONObject passport() throws Exception {
		return server.data().getJSONObject("passport");
	}
}
