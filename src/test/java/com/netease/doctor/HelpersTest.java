package com.netease.doctor;

import static android.location.LocationManager.GPS_PROVIDER;
import static android.location.LocationManager.NETWORK_PROVIDER;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.DetailedState;
import android.net.Uri;
import android.os.Environment;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import com.netease.doctor.adwall.Ntes;
import com.netease.doctor.download.DownloadHelper;
import com.netease.doctor.download.FileDownloader;
import com.netease.doctor.location.LocationHelper;
import com.netease.doctor.spriteservice.SpriteService;
import com.netease.doctor.spriteservice.SpriteServiceActivity;
import com.netease.doctor.updateapp.UpdateAppHelper;
import com.netease.jfq.main.JfqMainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.game.NativeGame;
import stubs.server.FilesApi;
import stubs.server.StandInServer;

public class HelpersTest extends GameTest {
	@Test
	public void locationGivesLastGpsFixThenNetworkFixElseZero() {
		LocationHelper.init_location();
		ShadowLocationManager lm = shadowOf((LocationManager) game.getSystemService(Context.LOCATION_SERVICE));
		// With both providers off, nothing can be started and the latitude falls back to 0.
		lm.setProviderEnabled(GPS_PROVIDER, false);
		lm.setProviderEnabled(NETWORK_PROVIDER, false);
		assertFalse(LocationHelper.is_gps_open());
		assertFalse(LocationHelper.start_update_location());
		assertEquals(0, LocationHelper.get_current_latitude(), 0);
		lm.setProviderEnabled(NETWORK_PROVIDER, true);
		assertTrue(LocationHelper.start_update_location());
		// A second start still succeeds, yet only one GPS listener is counted below.
		assertTrue(LocationHelper.start_update_location());
		lm.setLastKnownLocation(NETWORK_PROVIDER, fix(NETWORK_PROVIDER, 30.25, 120.16));
		// Only a network fix is known, so it is the one given.
		assertEquals(30.25, LocationHelper.get_current_latitude(), 0);
		assertEquals(120.16, LocationHelper.get_current_longitude(), 0);
		lm.setLastKnownLocation(GPS_PROVIDER, fix(GPS_PROVIDER, 39.9, 116.4));
		// Once GPS has a fix, it takes precedence over the network's.
		assertEquals(39.9, LocationHelper.get_current_latitude(), 0);
		assertEquals(116.4, LocationHelper.get_current_longitude(), 0);
		assertEquals(1, lm.getLocationUpdateListeners(GPS_PROVIDER).size());
		LocationHelper.stop_update_location();
		assertTrue(lm.getLocationUpdateListeners().isEmpty());
	}

	private static Location fix(String provider, double lat, double lng) {
		Location l = new Location(provider);
		l.setLatitude(lat);
		l.setLongitude(lng);
		return l;
	}

	@Test
	public void adWallOpensOfferWall() {
		Ntes.enterAdWallNtes();
		settle(0);
		assertEquals(JfqMainActivity.class, top.getClass());
	}

	@Test
	public void spriteServiceShowsPageForToken() {
		SpriteService.load_sprite_webview("T1");
		settle(0);
		assertEquals(SpriteServiceActivity.class, top.getClass());
		WebView web = (WebView) ((ViewGroup) top.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("http://game.example/doctor?token=T1", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void appUpdateDownloadsApkForInstallAndCancelStopsIt() throws Exception {
		// A 50000-byte APK is allowed to finish; a 3000000-byte one is cancelled partway.
		server.data().getJSONObject("files").put("update.example/doctor.apk", 50000).put("update.example/big.apk", 3000000);
		UpdateAppHelper.update_app("http://update.example/doctor.apk");
		ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		Button button = dialog.getButton(DialogInterface.BUTTON_NEUTRAL);
		// The neutral button's text changes to the install label when the download completes.
		await(() -> "安装".contentEquals(button.getText()));
		File apk = new File(Environment.getExternalStorageDirectory(), "download_cache/doctor.apk");
		assertArrayEquals(FilesApi.file(server, "update.example/doctor.apk"), Files.readAllBytes(apk.toPath()));
		assertEquals(100, dialog.getProgress());
		button.performClick();
		// Read straight from the application shadow without settle, so settle never moves this
		// intent into otherApps.
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(apk), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());

		UpdateAppHelper.update_app("http://update.example/big.apk");
		ProgressDialog cancelled = (ProgressDialog) ShadowDialog.getLatestDialog();
		cancelled.cancel();
		settle(0);
		// Two requests in all means the big download reached the server before its threads are
		// awaited.
		awaitRequests(2);
		awaitThreadsOf(UpdateAppHelper.class);
		settle(0);
		assertTrue(apk.length() < 3000000);
		// A cancelled dialog keeps its cancel label rather than switching to install.
		assertEquals("取消", cancelled.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());

		UpdateAppHelper.update_app("http://update.example/none.apk");
		ProgressDialog failed = (ProgressDialog) ShadowDialog.getLatestDialog();
		// await only polls, so the assertion after it is what fails the test.
		await(() -> String.valueOf(shadowOf(failed).getMessage()).contains("FileNotFoundException"));
		assertTrue(String.valueOf(shadowOf(failed).getMessage()).contains("FileNotFoundException"));
	}

	@Test
	public void packDownloadsInThreeRangesAndResumesAfterCancel() throws Exception {
		String pack = "res.example/doctor/audio.zip";
		// 3000000 bytes, fetched as three ranges starting at 0, 1000000 and 2000000, as matched
		// below.
		server.data().getJSONObject("files").put(pack, 3000000);
		assertFalse(DownloadHelper.isWifi());
		shadowOf((ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
		// isWifi follows the active network: false by default, true once a connected Wi-Fi network
		// is set.
		assertTrue(DownloadHelper.isWifi());
		assertFalse(DownloadHelper.checkAudioVersion());
		assertEquals(3000000, DownloadHelper.getTotalSize());
		DownloadHelper.beginDownload();
		// Polls for up to about 10 s in 1 ms steps, so the cancel lands soon after the first bytes
		// arrive.
		for (int i = 0; i < 10000 && DownloadHelper.getCurrentSize() == 0; i++) {
			sleep(1);
		}
		DownloadHelper.cancelDownload();
		// Cancel clears the loader, but its threads may still run, hence the wait for them.
		assertNull(DownloadHelper.loader);
		awaitThreadsOf(FileDownloader.class);
		settle(0);
		// Progress reached the native half with 3000000 as the total, but no finish call was made.
		assertTrue(handleResumes().toString().contains(", 3000000)"));
		assertFalse(NativeGame.calls().contains("downloadFinished()"));
		assertTrue(DownloadHelper.getCurrentSize() < 3000000);

		DownloadHelper.beginDownload();
		await(() -> handleResumes().contains("downloadFinished()"));
		assertTrue(DownloadHelper.checkAudioVersion());
		assertEquals(3000000, DownloadHelper.getCurrentSize());
		assertArrayEquals(FilesApi.file(server, pack), Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "audio.zip").toPath()));
		int resumedFrom = 0;
		for (StandInServer.Request r : server.received()) {
			// A Range that starts anywhere other than the three chunk starts marks a request that
			// continued a partly fetched chunk.
			if (r.header("Range") != null && !r.header("Range").matches("bytes=(0|1000000|2000000)-.*")) {
				resumedFrom++;
			}
		}
		assertTrue(resumedFrom > 0);
	}

	@Test
	public void packDownloadWithoutSizeEndsWithoutCrashingTheGame() throws Exception {
		server.data().getJSONObject("files").remove("res.example/doctor/audio.zip"); // the server can't tell its size
		// Clearing loader forces the size check again, which the server now cannot answer.
		DownloadHelper.loader = null; // as in a new process: no pack checked yet
		List<Throwable> uncaught = new ArrayList<Throwable>(); // Android ends the app on each
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		// Exceptions escaping any thread are collected instead of ending the run; the old handler
		// is restored in finally for the other tests.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> uncaught.add(e));
		try {
			DownloadHelper.beginDownload();
			awaitRequests(1);
			awaitThreadsOf(DownloadHelper.class);
			// Comparing with an empty list prints every uncaught exception at once if the check
			// fails.
			assertEquals(new ArrayList<Throwable>(), uncaught);
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(handler);
		}
	}

	/** Waits (up to 10 s) until no thread runs the code of cls, such as a cancelled download's. */
	private void awaitThreadsOf(Class<?> cls) {
		// Prefix matching also covers nested and anonymous classes such as Name$1, whose frames
		// carry the outer class's name followed by a dollar sign.
		await(() -> Thread.getAllStackTraces().values().stream().flatMap(Arrays::stream).noneMatch(f -> f.getClassName().startsWith(cls.getName())));
	}
}
