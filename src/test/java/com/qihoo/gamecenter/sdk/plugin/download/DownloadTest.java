/*
 * Drives function code 68, the companion-app download, through the shared GameTest harness. The
 * network helper sets the active connection before each call. On Wi-Fi the download dialog shows
 * at once and the finished file goes to an installer intent. On mobile data a warning dialog asks
 * first. With no network the call ends at once. The mobile-data and no-network tests expect a
 * single "true" in got and a finishing top activity.
 */
package com.qihoo.gamecenter.sdk.plugin.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.netease.doctor.GameTest;
import com.qihoo.gamecenter.sdk.buildin.Matrix;
import com.qihoo.gamecenter.sdk.plugin.utils.AppInfoUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** Code 68: the companion-app download, with the mobile-data warning first. */
public class DownloadTest extends GameTest {
	/**
	 * Each string the plug-in passes to the callback, in order.
	 */
	private final List<String> got = new ArrayList<String>();

	@Test
	public void wifiDownloadsThenHandsApkToInstaller() {
		network(ConnectivityManager.TYPE_WIFI, 0);
		// Called directly rather than through Matrix, so this path has no callback to check.
		AppInfoUtils.startDownloadInstallWanyou(game, false);
		settle(0);
		assertTrue(content(top) instanceof DownloadDlgView);
		// Waits until an intent aimed at another app has been recorded, which is the installer
		// hand-off.
		await(() -> !otherApps.isEmpty());
		Intent install = otherApps.get(0);
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The saved file has the full 300000 bytes the test expects, so the download completed.
		assertEquals(300000, new File(install.getData().getPath()).length());
		assertEquals("已下载：100%", ((DownloadDlgView) content(top)).progressText.getText().toString());
		Dialog query = ShadowDialog.getLatestDialog();
		// Once finished, a dialog offering to download again is showing.
		assertTrue(query.isShowing() && shows("重新下载"));
	}

	@Test
	public void mobileDataWarnsFirstAndLaterAnswersTrue() {
		network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_UMTS);
		execute();
		assertTrue(shows("检测到您没有接入WIFI，下载会花费您的手机流量，是否继续下载？"));
		// Declining the mobile-data warning still answers "true" and closes the screen.
		tap("下次吧");
		assertEquals(Arrays.asList("true"), got);
		assertTrue(top.isFinishing());
	}

	@Test
	public void continueDownloadsAndCancelStopsIt() {
		network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_UMTS);
		execute();
		synchronized (server) { // holds the server's answers, so the download is still under way at the cancel
			tap("继续下载");
			assertTrue(content(top) instanceof DownloadDlgView);
			tap("取消");
		}
		TextView toast = (TextView) ShadowToast.getLatestToast().getView();
		assertEquals("已取消下载", toast.getText().toString());
		assertEquals(Arrays.asList("true"), got);
		assertTrue(top.isFinishing());
		// 25 rounds of 20 ms give about 500 ms, and each idle runs what the download posted to the
		// main looper.
		for (int i = 0; i < 25; i++) { // long enough for the whole file to arrive, were it not cancelled
			sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// No started activity means no installer was launched after the cancel.
		assertEquals(null, shadowOf(game.getApplication()).getNextStartedActivity());
		assertFalse(WanyouDownloadUtil.isDownloadComplete(game));
	}

	@Test
	public void withoutNetworkItClosesAnsweringTrue() {
		ConnectivityManager cm = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).clearAllNetworks();
		shadowOf(cm).setActiveNetworkInfo(null);
		execute();
		assertEquals(Arrays.asList("true"), got);
		assertTrue(top.isFinishing());
	}

	private void network(int type, int subtype) {
		ConnectivityManager cm = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Only the type and subtype differ between tests; both connections report CONNECTED and
		// available.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, subtype, true, NetworkInfo.State.CONNECTED));
	}

	private void execute() {
		Intent intent = new Intent();
		intent.putExtra("function_code", 68);
		Matrix.execute(game, intent, got::add);
		// Lets the dialog the call posts show up before the test reads the screen.
		settle(0);
	}

	private static View content(android.app.Activity a) {
		// The first child of the content frame is the view the activity set as its content.
		return ((android.view.ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
	}
}
