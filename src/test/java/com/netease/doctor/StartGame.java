package com.netease.doctor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import com.netease.dega.DEGAEvent;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigInteger;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import stubs.server.StandInServer;

/**
 * The start command (see README): plays the game's native half, the device and the user. With the
 * SIM operator of -Dstart.sim and the SIM number of -Dstart.phone, it calls the public static entry
 * points named in -Dstart.calls ("class.method arg arg|tap TEXT|type HINT TEXT|wait MINUTES|..."),
 * running the looper after each, and prints the requests the server received, the notifications
 * posted and the Activities started as they come; then each native call the game received and the
 * window on top.
 */
public class StartGame extends GameTest {
	/** The user's and the device's actions. */
	private static final List<String> ACTIONS = Arrays.asList("tap", "type", "hold", "open", "photo", "pick", "wait", "gps");
	private int shown;
	private int requests;
	private final Set<Notification> posted = new HashSet<Notification>();

	@Test
	public void play() throws Exception {
		System.out.println("DoctorTheGame started: " + (DoctorTheGame.getApp() == game));
		String sim = System.getProperty("start.sim", "");
		if (!sim.isEmpty()) {
			shadowOf(game.getSystemService(TelephonyManager.class)).setSimOperator(sim);
			System.out.println("SIM operator " + sim);
		}
		String phone = System.getProperty("start.phone", "");
		if (!phone.isEmpty()) {
			shadowOf(game.getSystemService(TelephonyManager.class)).setLine1Number(phone);
			System.out.println("SIM number " + phone);
		}
		for (String call : System.getProperty("start.calls", "").split("\\|")) {
			String[] words = call.trim().split("\\s+");
			if (ACTIONS.contains(words[0])) {
				System.out.println(call.trim() + " -> " + act(words[0], call.trim().substring(words[0].length()).trim()));
			} else if (!words[0].isEmpty()) {
				System.out.println("call " + call.trim() + " -> " + show(invoke(words)));
			} else {
				continue;
			}
			settle(1500);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500)); // the device's clock moves on as the user waits
			settle(0);
			printNews();
		}
		for (String c : resumeGame()) {
			System.out.println("native " + c);
		}
		printNews();
		for (String e : DEGAEvent.recorded()) {
			System.out.println("analytics " + e);
		}
		View window = topWindow();
		System.out.println("on top: " + owner(window).getClass().getName());
		for (View v : visible(window, new ArrayList<View>())) {
			if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
				System.out.println("text " + ((TextView) v).getText());
			} else if (v instanceof WebView) {
				System.out.println("web page " + shadowOf((WebView) v).getLastLoadedUrl());
			}
		}
		Toast toast = ShadowToast.getLatestToast(); // its own TextView, or the text it was made with
		if (toast != null) {
			System.out.println("toast " + (toast.getView() instanceof TextView ? ((TextView) toast.getView()).getText() : ShadowToast.getTextOfLatestToast()));
		}
	}

	/** The requests the server received, the notifications posted and the Activities started, since the last time. */
	private void printNews() {
		for (List<StandInServer.Request> received = server.received(); requests < received.size(); requests++) {
			System.out.println("server received " + received.get(requests));
		}
		for (Notification n : notifications()) {
			if (posted.add(n)) {
				System.out.println("notification " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + ": " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
			}
		}
		for (; shown < launched.size(); shown++) {
			System.out.println("started " + launched.get(shown).getClass().getName());
		}
	}

	private Object invoke(String[] words) throws Exception {
		int dot = words[0].lastIndexOf('.');
		Class<?> cls = Class.forName(words[0].substring(0, dot));
		String name = words[0].substring(dot + 1);
		if (name.equals("payNext")) {
			throw new IllegalArgumentException("billing stand-ins answer unpaid: only a test may make them pay");
		}
		for (Method m : cls.getDeclaredMethods()) {
			if (m.getName().equals(name) && Modifier.isPublic(m.getModifiers()) && Modifier.isStatic(m.getModifiers()) && m.getParameterCount() == words.length - 1) {
				Class<?>[] types = m.getParameterTypes();
				Object[] args = new Object[types.length];
				for (int i = 0; i < types.length; i++) {
					args[i] = convert(words[i + 1], types[i]);
				}
				return m.invoke(null, args);
			}
		}
		throw new NoSuchMethodException(words[0] + ": no public static method with " + (words.length - 1) + " arguments");
	}

	private Object convert(String word, Class<?> type) {
		if (type == int.class) {
			return Integer.parseInt(word);
		} else if (type == long.class) {
			return Long.parseLong(word);
		} else if (type == boolean.class) {
			return Boolean.parseBoolean(word);
		} else if (type == double.class) {
			return Double.parseDouble(word);
		} else if (type == long[].class) {
			String[] parts = word.split(",");
			long[] values = new long[parts.length];
			for (int i = 0; i < parts.length; i++) {
				values[i] = Long.parseLong(parts[i]);
			}
			return values;
		} else if (Context.class.isAssignableFrom(type)) {
			return game;
		} else if (type == IDispatcherCallback.class) {
			return (IDispatcherCallback) data -> System.out.println("callback " + data);
		} else if (type == Intent.class) {
			Intent intent = new Intent();
			for (String pair : word.equals("-") ? new String[0] : word.split(",")) {
				String[] kv = pair.split("=", 2);
				if (kv[1].matches("-?\\d+") && new BigInteger(kv[1]).bitLength() < 32) { // a longer number stays text
					intent.putExtra(kv[0], Integer.parseInt(kv[1]));
				} else if (kv[1].equals("true") || kv[1].equals("false")) {
					intent.putExtra(kv[0], Boolean.parseBoolean(kv[1]));
				} else {
					intent.putExtra(kv[0], kv[1]);
				}
			}
			return intent;
		}
		return word;
	}

	/** A returned value, an array with its items. */
	private static String show(Object value) {
		if (value == null || !value.getClass().isArray()) {
			return String.valueOf(value);
		}
		List<String> items = new ArrayList<String>();
		for (int i = 0; i < Array.getLength(value); i++) {
			items.add(show(Array.get(value, i)));
		}
		return items.toString();
	}

	/**
	 * The user's or the device's action: the user's tap on the visible view showing text, typing into
	 * the visible field whose hint or text begins text, holding a view for seconds, opening a
	 * notification; the camera app's photo, the gallery's picture, the clock moving on minutes (its
	 * alarms firing), a GPS fix.
	 */
	private String act(String action, String text) throws Exception {
		String[] words = text.split("\\s+");
		switch (action) {
		case "tap":
			tap(text);
			return "tapped";
		case "hold":
			hold(text.substring(0, text.lastIndexOf(' ')), Math.round(Double.parseDouble(words[words.length - 1]) * 1000));
			return "held";
		case "open":
			openNotification(text);
			return "opened";
		case "photo":
			photo();
			return "photo taken";
		case "pick":
			pick(text);
			return "picked";
		case "wait":
			letTimePass(Math.round(Double.parseDouble(text) * 60 * 1000));
			return "waited";
		case "gps":
			gps(Double.parseDouble(words[0]), Double.parseDouble(words[1]));
			return "fix reported";
		default:
			break;
		}
		for (View v : visible(topWindow(), new ArrayList<View>())) {
			for (CharSequence key : v instanceof EditText ? new CharSequence[] {((EditText) v).getHint(), ((EditText) v).getText()} : new CharSequence[0]) {
				if (key != null && key.length() > 0 && text.startsWith(key + " ")) {
					type(key.toString(), text.substring(key.length() + 1));
					return "typed into " + v.getClass().getSimpleName();
				}
			}
		}
		throw new IllegalArgumentException("no visible field for type " + text);
	}
}
