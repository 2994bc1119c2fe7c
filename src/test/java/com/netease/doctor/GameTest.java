package com.netease.doctor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import com.netease.dega.DEGAEvent;
import com.qihoo.gamecenter.sdk.buildin.Matrix;
import com.qihoo.gamecenter.sdk.plugin.utils.AppInfoUtils;

import stubs.device.ContactsProvider;
import stubs.device.MediaStoreProvider;
import stubs.game.NativeGame;
import stubs.server.AccountApi;
import stubs.server.StandInServer;
import tms.social.Social;
import tms.social.qihoo.QihooHelper;

/** Starts DoctorTheGame as the program does, and lets a test play the game's native half. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
	/** The number of the device's SIM: that of the plug-in's account "ann" (qid 100001, nick Ann). */
	protected static final String PHONE = "13800000001";
	protected ActivityController<DoctorTheGame> controller;
	protected DoctorTheGame game;
	/** The Activity started last, as the user would see it on top. */
	protected Activity top;
	/** Every Activity started after the game, in order. */
	protected final List<Activity> launched = new ArrayList<Activity>();
	/** The intents for other apps, such as the package installer, in order. */
	protected final List<Intent> otherApps = new ArrayList<Intent>();
	protected StandInServer server;
	/** Activities started for a result: the one that asked, and the intent. */
	private final Map<Activity, Object[]> awaitingResult = new HashMap<Activity, Object[]>();

	@Before
	public void startGame() throws Exception {
		// the device's clock shows the time (Robolectric's starts in 1970); the push messages' package
		// reads it too (robolectric.properties: instrumentedPackages), and letTimePass moves it on
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
		server = StandInServer.start();
		server.reset();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // a device with its SD card in
		Robolectric.setupContentProvider(MediaStoreProvider.class, "media"); // and its media store
		File gallery = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera"); // with two pictures in its gallery
		gallery.mkdirs();
		Files.write(new File(gallery, "IMG_1.jpg").toPath(), jpeg(0xcc3333));
		Files.write(new File(gallery, "IMG_2.jpg").toPath(), jpeg(0x3366cc));
		speak(); // its microphone hears a tone
		Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY); // and its contacts
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		controller = Robolectric.buildActivity(DoctorTheGame.class, launch).setup();
		game = controller.get();
		top = game;
		settle(0);
		NativeGame.reset();
		DEGAEvent.clear();
		AppInfoUtils.clearLoginCache(); // as in a new process: no one signed in to the plug-in
		shadowOf(game.getSystemService(TelephonyManager.class)).setLine1Number(PHONE);
		AccountApi.sms = () -> {
			// the SMS network: the server receives the SMS the device sent last, from its SIM's number
			ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
			return sms == null ? null : new String[] {game.getSystemService(TelephonyManager.class).getLine1Number(), sms.getDestinationAddress(), sms.getText()};
		};
	}

	/**
	 * Logs in to the account plug-in as the game does (qihoo_init, qihoo_login, and the user's tap on
	 * the one-key button, which verifies the SIM's number PHONE by SMS), as account "ann" (qid 100001,
	 * nick Ann) unless the test changed the SIM's number. Returns when the game has the login.
	 */
	protected void loginQihoo() {
		QihooHelper.qihoo_init();
		QihooHelper.qihoo_login();
		settle(0);
		tap("一键登录");
		awaitCalls(NativeGame.calls().size() + 2);
		if (!QihooHelper.qihoo_isLogin()) {
			throw new IllegalStateException("no login: " + NativeGame.calls());
		}
	}

	/** The answer of the plug-in's function code run while the https servers can't be reached (the proxy points nowhere). */
	protected String executeUnreachable(int functionCode) {
		String port = System.getProperty("https.proxyPort");
		List<String> results = new ArrayList<String>();
		System.setProperty("https.proxyPort", "1");
		try {
			Matrix.execute(game, new Intent().putExtra("function_code", functionCode), results::add);
			await(() -> !results.isEmpty());
		} finally {
			System.setProperty("https.proxyPort", port);
		}
		return results.get(0);
	}

	/** The user's tap on the visible view showing text, the window on top first (see click). */
	protected void tap(String text) {
		View v = find(text);
		if (v == null) {
			throw new AssertionError("nothing on screen shows " + text);
		}
		click(v);
		settle(0);
	}

	/** The user's typing into the visible field whose hint or current text is hint, the window on top first. */
	protected void type(String hint, String text) {
		View v = find(hint);
		if (!(v instanceof EditText)) {
			throw new AssertionError("no field " + hint);
		}
		v.requestFocus();
		((EditText) v).setText(text);
		settle(0);
	}

	/** The user presses the visible view showing text, holds it (its long click) for millis, and lifts the finger. */
	protected void hold(String text, long millis) {
		View v = find(text);
		if (v == null) {
			throw new AssertionError("nothing on screen shows " + text);
		}
		v.performLongClick();
		sleep(millis);
		v.dispatchTouchEvent(MotionEvent.obtain(0, millis, MotionEvent.ACTION_UP, 0, 0, 0));
		settle(0);
	}

	/** The microphone hears a 440 Hz tone, at its real pace. */
	private static void speak() {
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			private int sample;

			@Override
			public int readInByteArray(byte[] audio, int offset, int size, boolean blocking) {
				sleep(size * 1000L / 16000);
				for (int i = 0; i < size / 2; i++, sample++) {
					short v = (short) (8000 * Math.sin(2 * Math.PI * 440 * sample / 8000));
					audio[offset + 2 * i] = (byte) v;
					audio[offset + 2 * i + 1] = (byte) (v >> 8);
				}
				return size;
			}
		});
	}

	/** A plain JPEG picture of one colour. */
	protected static byte[] jpeg(int rgb) throws IOException {
		BufferedImage picture = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
		for (int i = 0; i < 64 * 48; i++) {
			picture.setRGB(i % 64, i / 64, rgb);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(picture, "jpg", out);
		return out.toByteArray();
	}

	/** The camera app: writes a plain JPEG where the last capture request asked, and answers OK. */
	protected void photo() throws IOException {
		Intent asked = lastOtherApp(MediaStore.ACTION_IMAGE_CAPTURE);
		Uri output = asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Files.write(new File(output.getPath()).toPath(), jpeg(0x33aa55));
		shadowOf(top).receiveResult(asked, Activity.RESULT_OK, null);
		settle(0);
	}

	/** The gallery: answers the last request for a picture with its picture name, by its media store Uri. */
	protected void pick(String name) {
		String path = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/" + name).getPath();
		try (Cursor c = game.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] {MediaStore.Images.ImageColumns._ID}, MediaStore.Images.ImageColumns.DATA + "=?", new String[] {path}, null)) {
			if (!c.moveToFirst()) {
				throw new AssertionError("the gallery has no " + name);
			}
			Uri picture = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, c.getString(0));
			shadowOf(top).receiveResult(lastOtherApp(Intent.ACTION_GET_CONTENT), Activity.RESULT_OK, new Intent().setData(picture));
		}
		settle(0);
	}

	private Intent lastOtherApp(String action) {
		for (int i = otherApps.size() - 1; i >= 0; i--) {
			if (action.equals(otherApps.get(i).getAction())) {
				return otherApps.get(i);
			}
		}
		throw new AssertionError("no app was asked for " + action);
	}

	/** The device's GPS provider reports the fix. */
	protected void gps(double latitude, double longitude) {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(latitude);
		fix.setLongitude(longitude);
		fix.setTime(ShadowSystem.currentTimeMillis());
		shadowOf(game.getSystemService(LocationManager.class)).simulateLocation(fix);
		settle(0);
	}

	/**
	 * The device's clock moves on millis. Each alarm that comes due meanwhile fires in its turn, as
	 * the alarm service would, and is handled before the next (also those it sets). The game's
	 * alarms are of the wall clock (RTC).
	 */
	protected void letTimePass(long millis) {
		ShadowAlarmManager alarms = shadowOf(game.getSystemService(AlarmManager.class));
		long end = ShadowSystem.currentTimeMillis() + millis;
		for (ShadowAlarmManager.ScheduledAlarm next; (next = alarms.peekNextScheduledAlarm()) != null && next.triggerAtTime <= end;) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(0, next.triggerAtTime - ShadowSystem.currentTimeMillis())));
			alarms.fireAlarm(next);
			settle(1500);
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(0, end - ShadowSystem.currentTimeMillis())));
		settle(0);
	}

	/** The notifications posted and still shown. */
	protected List<Notification> notifications() {
		return shadowOf(game.getSystemService(NotificationManager.class)).getAllNotifications();
	}

	/** The user taps the notification whose title or text is text, which sends its content intent. */
	protected void openNotification(String text) throws PendingIntent.CanceledException {
		for (Notification n : notifications()) {
			if (text.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)))
					|| text.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)))) {
				n.contentIntent.send();
				settle(0);
				return;
			}
		}
		throw new AssertionError("no notification shows " + text);
	}

	/** The visible view showing text (or the field with that hint) in the windows shown, the one on top first; or null. */
	protected View find(String text) {
		for (View window : windows()) {
			for (View v : visible(window, new ArrayList<View>())) {
				if (v instanceof TextView && text.equals(((TextView) v).getText().toString())
						|| v instanceof EditText && text.equals(String.valueOf(((EditText) v).getHint()))) {
					return v;
				}
			}
		}
		return null;
	}

	/** Whether a window shown shows text in a visible view (or as a field's hint). */
	protected boolean shows(String text) {
		return find(text) != null;
	}

	/** Plays on until a window shown shows text, at most 10 s, and tells whether it does. */
	protected boolean awaitShown(String text) {
		await(() -> shows(text));
		return shows(text);
	}

	/** Plays on until done holds, at most 10 s. */
	protected void await(BooleanSupplier done) {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			settle(0);
			sleep(20);
		}
	}

	/** Clicks the view, or the first of its parents that takes clicks, or the list item it is in. */
	protected static void click(View v) {
		for (View view = v; view != null; view = view.getParent() instanceof View ? (View) view.getParent() : null) {
			if (view.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) view.getParent();
				int at = list.getPositionForView(view);
				list.performItemClick(view, at, list.getItemIdAtPosition(at));
				return;
			} else if (view.isClickable()) {
				view.performClick();
				return;
			}
		}
		v.performClick();
	}

	/**
	 * The windows shown, the one on top first: dialogs and popups above Activities (a dialog may be
	 * shown before its Activity's window is added), leaving out finishing Activities and their windows.
	 */
	protected List<View> windows() {
		List<View> all = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
		List<View> above = new ArrayList<View>();
		List<View> activities = new ArrayList<View>();
		for (int i = all.size() - 1; i >= 0; i--) {
			Object owner = owner(all.get(i));
			Context context = owner instanceof Activity ? (Activity) owner : all.get(i).getContext();
			while (context instanceof ContextWrapper && !(context instanceof Activity)) {
				context = ((ContextWrapper) context).getBaseContext();
			}
			if (all.get(i).isShown() && !(context instanceof Activity && ((Activity) context).isFinishing())) {
				(owner instanceof Activity ? activities : above).add(all.get(i));
			}
		}
		above.addAll(activities);
		return above;
	}

	/** The window on top. */
	protected View topWindow() {
		List<View> windows = windows();
		return windows.isEmpty() ? top.getWindow().getDecorView() : windows.get(0);
	}

	/** The Activity or Dialog whose window this is. */
	protected Object owner(View window) {
		List<Activity> activities = new ArrayList<Activity>(launched);
		activities.add(game);
		activities.add(top);
		for (Activity a : activities) {
			if (a.getWindow().peekDecorView() == window) {
				return a;
			}
		}
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.getWindow().peekDecorView() == window) {
				return d;
			}
		}
		return window;
	}

	/** The view and its visible descendants, in order. */
	protected static List<View> visible(View view, List<View> views) {
		if (view.getVisibility() == View.VISIBLE) {
			views.add(view);
			for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
				visible(((ViewGroup) view).getChildAt(i), views);
			}
		}
		return views;
	}

	/** Waits (up to 10 s) until the stand-in server has received count requests, and returns them. */
	protected List<StandInServer.Request> awaitRequests(int count) {
		for (int i = 0; i < 500 && server.received().size() < count; i++) {
			sleep(20);
		}
		return server.received();
	}

	/**
	 * Runs the main looper and starts the activities the program asked for, until nothing has
	 * changed for quietMillis.
	 */
	protected void settle(long quietMillis) {
		long quietSince = System.currentTimeMillis();
		int seen = -1;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			boolean changed = startNextActivities() | returnResults();
			Cocos2dxActivity.waitForGLThread();
			int now = NativeGame.calls().size() + server.received().size(); // the game or a server got something
			if (changed || now != seen) {
				seen = now;
				quietSince = System.currentTimeMillis();
			}
			if (quietMillis > 0) {
				sleep(20);
			}
		} while (System.currentTimeMillis() - quietSince < quietMillis);
	}

	private boolean startNextActivities() {
		// the shadows hand out the latest start first: take them all, then start them in order
		List<Object[]> starts = new ArrayList<Object[]>();
		Intent next;
		while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			// every start is listed here too, with its request code (-1: no result wanted)
			starts.add(0, new Object[] {next, shadowOf(game).getNextStartedActivityForResult()});
		}
		for (Object[] start : starts) {
			next = (Intent) start[0];
			ShadowActivity.IntentForResult forResult = (ShadowActivity.IntentForResult) start[1];
			if (next.getComponent() == null) {
				otherApps.add(next);
				continue;
			}
			try {
				Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
				Activity requester = top;
				top = Robolectric.buildActivity(cls, next).setup().get();
				launched.add(top);
				if (forResult != null && forResult.requestCode >= 0 && forResult.intent.filterEquals(next)) {
					awaitingResult.put(top, new Object[] {requester, next});
				}
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
		}
		if (!starts.isEmpty()) {
			startNextActivities(); // then those that these started
		}
		return !starts.isEmpty();
	}

	/** Hands the result of each finished Activity that was started for one to the Activity that asked. */
	private boolean returnResults() {
		boolean changed = false;
		for (Iterator<Map.Entry<Activity, Object[]>> it = awaitingResult.entrySet().iterator(); it.hasNext();) {
			Map.Entry<Activity, Object[]> e = it.next();
			if (e.getKey().isFinishing()) {
				it.remove();
				top = (Activity) e.getValue()[0];
				shadowOf(top).receiveResult((Intent) e.getValue()[1], shadowOf(e.getKey()).getResultCode(), shadowOf(e.getKey()).getResultIntent());
				changed = true;
			}
		}
		return changed;
	}

	/** Brings the game back to the front, which hands it the queued events, and returns every native call so far. */
	protected List<String> resumeGame() {
		settle(0);
		controller.pause().resume();
		Cocos2dxActivity.waitForGLThread();
		return NativeGame.calls();
	}

	/** Plays on (resuming the game) until it has received count native calls, at most 10 s, and returns them. */
	protected List<String> awaitCalls(int count) {
		for (int i = 0; i < 500 && resumeGame().size() < count; i++) {
			sleep(20);
		}
		return NativeGame.calls();
	}

	/** Hands the queued events to the game as its native half asks, and returns every native call so far. */
	protected static List<String> handleResumes() {
		Social.handleResumes();
		Cocos2dxActivity.waitForGLThread();
		return NativeGame.calls();
	}

	protected static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
