package com.qihoo.gamecenter.sdk.plugin.Schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import com.netease.doctor.DoctorTheGame;
import com.netease.doctor.GameTest;
import com.qihoo.gamecenter.sdk.buildin.Matrix;
import com.qihoo.gamecenter.sdk.plugin.utils.PrefUtils;

import java.util.Calendar;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSystem;

import stubs.server.StandInServer;

/** The plug-in's push messages: the check alarm armed at plug-in start, its poll, the notification and the tap. */
public class ScheduleTaskTest extends GameTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The shadow lets a test read and fire scheduled alarms without waiting for real time to pass.
	 */
	private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(AlarmManager.class));
	private final NotificationManager notifications = app.getSystemService(NotificationManager.class);

	/** The plug-in starts, as the game's first plug-in call starts it. */
	private void startPlugin() {
		Intent intent = new Intent();
		// Function code 100 starts the plug-in; the empty callback ignores its answer, since only
		// the alarm it arms matters here.
		intent.putExtra("function_code", 100);
		Matrix.execute(DoctorTheGame.getApp(), intent, result -> { });
	}

	/** Fires the check alarm and waits until its poll has armed the next one; returns the poll. */
	private StandInServer.Request fireCheck() {
		// Counting earlier requests makes the returned request the first one sent after the alarm
		// fires, not an older login request.
		int before = server.received().size();
		// peekNextScheduledAlarm gives null when nothing is armed, so the plug-in must have
		// started before this is called.
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		// The poll runs off the test thread; waiting for a scheduled alarm again means its answer
		// has been handled before notifications are read.
		await(() -> alarms.peekNextScheduledAlarm() != null);
		return awaitRequests(before + 1).get(before);
	}

	@Test
	public void pollShowsTheMessageAndItsTapStartsTheGame() throws Exception {
		long start = ShadowSystem.currentTimeMillis(); // the device's clock
		loginQihoo(); // its first plug-in call starts the plug-in
		long first = alarms.peekNextScheduledAlarm().triggerAtTime - start; // 5 minutes on
		// One second of slack either side: with 5 minutes being 300000 ms, any delay from 299000
		// to 301000 passes.
		assertTrue(first >= 5 * 60 * 1000 - 1000 && first <= 5 * 60 * 1000 + 1000);
		StandInServer.Request poll = fireCheck();
		assertEquals("/system/getnoti", poll.path());
		assertEquals("appkey-placeholder", poll.param("appid"));
		assertEquals("100001", poll.param("qid"));

		// 2001 is also the id the next poll reports as notify_to.
		Notification n = shadowOf(notifications).getNotification(2001);
		assertNotNull(n);
		assertEquals("Doctor", String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)));
		assertEquals("Three new patients are waiting for you", String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));

		// send fires the PendingIntent, and idling the main looper lets the resulting activity
		// start be recorded.
		n.contentIntent.send();
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(DoctorTheGame.class.getName(), started.getComponent().getClassName());

		StandInServer.Request next = fireCheck();
		// notify_action 1 records a tap that started the game; the store-page test below expects
		// 2.
		assertEquals("7", next.param("id"));
		assertEquals("mm", next.param("nofiy_from"));
		assertEquals("2001", next.param("notify_to"));
		assertEquals("1", next.param("notify_action"));
		JSONArray stats = server.data().getJSONObject("qihoo_notify").getJSONObject("appkey-placeholder").getJSONArray("stats");
		// The server keeps one stats entry per reported tap, so one entry means the tap was
		// reported once.
		assertEquals(1, stats.length());
		assertEquals(1, shadowOf(notifications).size()); // the message shows once
	}

	@Test
	public void tapOnAGameNotInstalledOpensItsStorePage() throws Exception {
		loginQihoo();
		// Turning the stored message into type 2 with a package name makes its tap open a store
		// page, and the notification then takes id 2002.
		server.data().getJSONObject("qihoo_notify").getJSONObject("appkey-placeholder").getJSONObject("messages")
				.getJSONObject("100001").put("type", 2).put("soft_id", "2002").put("pname", "com.example.clinic");
		fireCheck();
		shadowOf(notifications).getNotification(2002).contentIntent.send();
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals("http://appstore.example/detail/index?pname=com.example.clinic&id=2002", started.getDataString());
		assertEquals("2", fireCheck().param("notify_action"));
	}

	@Test
	public void aMessageWithoutSoftIdShowsToo() throws Exception {
		loginQihoo();
		// With an empty soft_id the notification's id is not checked, so it is read from the list
		// of all notifications.
		server.data().getJSONObject("qihoo_notify").getJSONObject("appkey-placeholder").getJSONObject("messages")
				.getJSONObject("100001").put("soft_id", "");
		fireCheck();
		assertEquals(1, shadowOf(notifications).size());
		Notification n = shadowOf(notifications).getAllNotifications().get(0);
		assertEquals("Three new patients are waiting for you", String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
	}

	@Test
	public void nextCheckFollowsTheServerTimingsWithTheKeptOffset() throws Exception {
		Calendar noon = Calendar.getInstance();
		noon.add(Calendar.DAY_OF_MONTH, 1); // the device's clock goes on only
		noon.set(Calendar.HOUR_OF_DAY, 12);
		noon.set(Calendar.MINUTE, 0);
		noon.set(Calendar.SECOND, 0);
		noon.set(Calendar.MILLISECOND, 0);
		// Noon tomorrow puts the next check after the 10:30 timing, so 20:00 is chosen.
		SystemClock.setCurrentTimeMillis(noon.getTimeInMillis());
		startPlugin();
		// Without a sign-in the plug-in is started directly instead of through a login.
		fireCheck(); // signed out: the app's timings, no message
		assertEquals(0, shadowOf(notifications).size());
		Calendar next = (Calendar) noon.clone(); // 10:30 has passed: 20:00 plus its offset of 30 minutes times the kept random
		next.set(Calendar.HOUR_OF_DAY, 20);
		// The kept random scales the 30-minute offset and the cast truncates: 0.5 gives 15 minutes
		// (20:15), 0.99 gives 29 minutes (20:29).
		next.add(Calendar.MINUTE, (int) (30 * PrefUtils.getFloat(app, ScheduleTask.SECTION_DELAY)));
		assertEquals(next.getTimeInMillis(), alarms.peekNextScheduledAlarm().triggerAtTime);
	}
}
