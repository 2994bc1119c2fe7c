/*
 * Stand-in for the game's native (C++) half, which is not in this repo. It records each native call
 * of tms.social.Social and tms.pay.SMSPay, name and arguments in order, and answers the getters from
 * stubs/native.properties (or a value a test or the start command sets).
 */
package stubs.game;

import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public final class NativeGame {
	private static final List<String> CALLS = new ArrayList<String>();
	private static final Properties SETTINGS = new Properties();

	static {
		reset();
	}

	private NativeGame() {
	}

	/** Forgets the recorded calls and goes back to the settings in stubs/native.properties. */
	public static synchronized void reset() {
		CALLS.clear();
		SETTINGS.clear();
		try (InputStream in = new FileInputStream("stubs/native.properties")) {
			SETTINGS.load(in);
		} catch (Exception e) {
			throw new IllegalStateException("cannot read the native half's settings", e);
		}
	}

	public static synchronized void set(String key, String value) {
		SETTINGS.setProperty(key, value);
	}

	static synchronized String setting(String key) {
		return SETTINGS.getProperty(key);
	}

	static synchronized void record(String name, Object... args) {
		StringBuilder sb = new StringBuilder(name).append('(');
		for (int i = 0; i < args.length; i++) {
			if (i > 0) {
				sb.append(", ");
			}
			sb.append(format(args[i]));
		}
		CALLS.add(sb.append(')').toString());
	}

	/** The native calls received so far, e.g. {@code initMyself("42", "Ann", "http://a/1.png")}. */
	public static synchronized List<String> calls() {
		return new ArrayList<String>(CALLS);
	}

	private static String format(Object o) {
		if (o == null) {
			return "null";
		}
		if (o instanceof String) {
			return "\"" + o + "\"";
		}
		if (o.getClass().isArray()) {
			StringBuilder sb = new StringBuilder("[");
			for (int i = 0; i < Array.getLength(o); i++) {
				sb.append(i > 0 ? ", " : "").append(format(Array.get(o, i)));
			}
			return sb.append(']').toString();
		}
		if (o.getClass().getName().startsWith("java.")) {
			return String.valueOf(o);
		}
		// an object the native half reads through JNI, such as a Friend: its fields
		StringBuilder sb = new StringBuilder(o.getClass().getSimpleName()).append('{');
		Field[] fields = o.getClass().getDeclaredFields();
		for (int i = 0; i < fields.length; i++) {
			try {
				fields[i].setAccessible(true);
				sb.append(i > 0 ? ", " : "").append(fields[i].getName()).append('=').append(format(fields[i].get(o)));
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
		return sb.append('}').toString();
	}
}
