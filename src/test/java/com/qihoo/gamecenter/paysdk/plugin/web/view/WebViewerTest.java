/*
 * Checks WebViewer's loads with Robolectric's web view and cookie manager, while CurrentUser holds
 * the passport cookies Q and T. A load waits until those cookies reach CookieManager, trying again
 * as time passes, and then loads. The page callbacks reach the listener, and a closed viewer can
 * be collected while its tries are pending. The main looper only moves when told, so loaded moves
 * time on and reads the last URL loaded.
 */
package com.qihoo.gamecenter.paysdk.plugin.web.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;

import com.netease.doctor.GameTest;
import com.qihoo.gamecenter.plugin.common.account.CurrentUser;

import java.lang.ref.WeakReference;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The pay pages' web view, used as the README shows, with a passport session (Q and T). */
public class WebViewerTest extends GameTest {
	private final List<String> events = new ArrayList<String>();
	private WebViewer viewer;

	@Before
	public void open() {
		CurrentUser.cookies.put("Q", "q1");
		CurrentUser.cookies.put("T", "t1");
		viewer = new WebViewer(game);
		game.setContentView(viewer);
		viewer.setOnWebViewClient(new WebViewListener() {
			public void onPageStarted() {
				events.add("started");
			}

			public void onPageFinished() {
				events.add("finished");
			}
		});
	}

	@After
	public void signOut() {
		// cookies is static, so clearing it keeps one test's session out of the next.
		CurrentUser.cookies.clear();
	}

	private String loaded(long waitMillis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(waitMillis));
		return shadowOf(viewer.webView).getLastLoadedUrl();
	}

	@Test
	public void loadsThePageOnceTheCookiesAreSet() {
		shadowOf(viewer.webView).performSuccessfulPageLoadClientCallbacks(); // pages load
		viewer.loadUrl("http://i.paycenter.example/pay?order=7");
		// Nothing loads at once; within 100 ms the cookies are set and the page loads.
		assertNull(loaded(0));
		assertEquals("http://i.paycenter.example/pay?order=7", loaded(100));
		assertEquals("Q=q1; T=t1", CookieManager.getInstance().getCookie("http://i.paycenter.example/pay"));
		assertEquals(Arrays.asList("started", "finished"), events);
		viewer.webView.getWebViewClient().onReceivedSslError(viewer.webView, new SslErrorHandler() {
			public void cancel() {
				events.add("cancelled");
			}
		}, null);
		assertEquals("cancelled", events.get(2));

		CurrentUser.cookies.clear(); // without a passport session, at once
		viewer.loadUrl("http://i.paycenter.example/help");
		assertEquals("http://i.paycenter.example/help", loaded(0));
	}

	@Test
	public void eachLoadWaitsForTheCookiesAgain() {
		viewer.loadUrl("http://i.paycenter.example/a");
		CookieManager.getInstance().removeAllCookies(null); // the web view's cookie store never takes them
		assertNull(loaded(900));
		assertEquals("http://i.paycenter.example/a", loaded(100)); // the 10th try goes on
		viewer.loadUrl("http://i.paycenter.example/b");
		CookieManager.getInstance().removeAllCookies(null);
		// The second load counts its tries anew, so after 500 ms the last URL is still a, and b
		// loads after 1000 ms.
		assertEquals("http://i.paycenter.example/a", loaded(500));
		assertEquals("http://i.paycenter.example/b", loaded(500));
	}

	@Test
	public void aClosedViewerIsLetGoWhileItWaitsForTheCookies() {
		// Only a weak reference holds this viewer, so collection shows whether its pending tries
		// keep it alive.
		WeakReference<WebViewer> closed = new WeakReference<WebViewer>(new WebViewer(game));
		closed.get().loadUrl("http://i.paycenter.example/a");
		CookieManager.getInstance().removeAllCookies(null);
		for (int i = 0; i < 20 && closed.get() != null; i++) {
			System.gc();
		}
		assertNull(closed.get());
		// Once the viewer is collected, nothing is loaded into this test's viewer.
		assertNull(loaded(200)); // its next tries find no viewer
	}
}
