package com.netease.doctor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.netease.dega.DEGAEvent;

import stubs.device.MediaStoreProvider;
import stubs.game.NativeGame;
import stubs.server.StandInServer;
import tms.social.Social;

/** Starts DoctorTheGame as the program does, and lets a test play the game's native half. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
	protected ActivityController<DoctorTheGame> controller;
	protected DoctorTheGame game;
	/** The Activity started last, as the user would see it on top. */
	protected Activity top;
	protected StandInServer server;
	/** Activities started for a result: the one that asked, and the intent. */
	private final Map<Activity, Object[]> awaitingResult = new HashMap<Activity, Object[]>();

	@Before
	public void startGame() throws Exception {
		server = StandInServer.start();
		server.reset();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // a device with its SD card in
		Robolectric.setupContentProvider(MediaStoreProvider.class, "media"); // and its media store
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		controller = Robolectric.buildActivity(DoctorTheGame.class, launch).setup();
		game = controller.get();
		top = game;
		settle(0);
		NativeGame.reset();
		DEGAEvent.clear();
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
			int now = NativeGame.calls().size();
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
		boolean started = false;
		Intent next;
		while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			started = true;
			// every start is listed here too, with its request code (-1: no result wanted)
			ShadowActivity.IntentForResult forResult = shadowOf(game).getNextStartedActivityForResult();
			if (next.getComponent() == null) {
				continue; // an intent for another app, such as the package installer
			}
			try {
				Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
				Activity requester = top;
				top = Robolectric.buildActivity(cls, next).setup().get();
				if (forResult != null && forResult.requestCode >= 0 && forResult.intent.filterEquals(next)) {
					awaitingResult.put(top, new Object[] {requester, next});
				}
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
		}
		return started;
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
