package com.netease.doctor;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.netease.dega.DEGAEvent;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import stubs.server.StandInServer;

/**
 * The start command (see README): plays the game's native half. It calls the Java entry points
 * named in -Dstart.calls ("class.method arg arg|class.method ..."), runs the looper, then prints each
 * native call the game received and the texts of the window on top.
 */
public class StartGame extends GameTest {
	@Test
	public void play() throws Exception {
		System.out.println("DoctorTheGame started: " + (DoctorTheGame.getApp() == game));
		for (String call : System.getProperty("start.calls", "").split("\\|")) {
			if (!call.trim().isEmpty()) {
				System.out.println("call " + call.trim() + " -> " + invoke(call.trim().split("\\s+")));
				settle(Long.getLong("start.quiet", 1500));
			}
		}
		for (String c : resumeGame()) {
			System.out.println("native " + c);
		}
		for (String e : DEGAEvent.recorded()) {
			System.out.println("analytics " + e);
		}
		for (StandInServer.Request r : server.received()) {
			System.out.println("server received " + r);
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		View window = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : top.getWindow().getDecorView();
		System.out.println("on top: " + (dialog != null && dialog.isShowing() ? dialog.getClass().getName() : top.getClass().getName()));
		List<String> texts = new ArrayList<String>();
		collectTexts(window, texts);
		for (String t : texts) {
			System.out.println("text " + t);
		}
		if (ShadowToast.getTextOfLatestToast() != null) {
			System.out.println("toast " + ShadowToast.getTextOfLatestToast());
		}
	}

	private static Object invoke(String[] words) throws Exception {
		int dot = words[0].lastIndexOf('.');
		Class<?> cls = Class.forName(words[0].substring(0, dot));
		String name = words[0].substring(dot + 1);
		if (name.equals("payNext")) {
			throw new IllegalArgumentException("billing stand-ins answer unpaid: only a test may make them pay");
		}
		for (Method m : cls.getDeclaredMethods()) {
			if (m.getName().equals(name) && Modifier.isStatic(m.getModifiers()) && m.getParameterCount() == words.length - 1) {
				Class<?>[] types = m.getParameterTypes();
				Object[] args = new Object[types.length];
				for (int i = 0; i < types.length; i++) {
					args[i] = convert(words[i + 1], types[i]);
				}
				m.setAccessible(true);
				return m.invoke(null, args);
			}
		}
		throw new NoSuchMethodException(words[0] + " with " + (words.length - 1) + " arguments");
	}

	private static Object convert(String word, Class<?> type) {
		if (type == int.class) {
			return Integer.parseInt(word);
		} else if (type == long.class) {
			return Long.parseLong(word);
		} else if (type == boolean.class) {
			return Boolean.parseBoolean(word);
		} else if (type == double.class) {
			return Double.parseDouble(word);
		} else if (type == float.class) {
			return Float.parseFloat(word);
		} else if (type == long[].class) {
			String[] parts = word.split(",");
			long[] values = new long[parts.length];
			for (int i = 0; i < parts.length; i++) {
				values[i] = Long.parseLong(parts[i]);
			}
			return values;
		}
		return word;
	}

	private static void collectTexts(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectTexts(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
