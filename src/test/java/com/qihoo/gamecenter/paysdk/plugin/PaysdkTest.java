package com.qihoo.gamecenter.paysdk.plugin;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.doctor.DoctorTheGame;
import com.netease.doctor.GameTest;
import com.qihoo.gamecenter.sdk.buildin.Matrix;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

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

	/** Taps into the visible field showing hint and types text. */
	protected void type(String hint, String text) {
		EditText field = (EditText) find(top.getWindow().getDecorView(), hint, true);
		field.requestFocus();
		field.setText(text);
		settle(0);
	}

	protected void tap(String text) {
		find(top.getWindow().getDecorView(), text, false).performClick();
		settle(0);
	}

	/** Plays on until done holds, at most 10 s. */
	protected void await(BooleanSupplier done) {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			settle(0);
			sleep(20);
		}
		settle(0);
	}

	protected boolean shows(String text) {
		return find(top.getWindow().getDecorView(), text, false) != null;
	}

	protected JSONObject passport() throws Exception {
		return server.data().getJSONObject("passport");
	}

	private static View find(View view, String text, boolean hint) {
		if (view.getVisibility() != View.VISIBLE)
			return null;
		if (view instanceof TextView) {
			TextView t = (TextView) view;
			if (text.equals(String.valueOf(hint ? t.getHint() : t.getText())))
				return view;
		}
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text, hint);
				if (found != null)
					return found;
			}
		return null;
	}
}
