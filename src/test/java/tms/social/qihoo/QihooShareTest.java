package tms.social.qihoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.netease.doctor.GameTest;
import com.qihoo.gamecenter.plugin.common.account.CurrentUser;
import com.qihoo.gamecenter.sdk.buildin.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.plugin.utils.DeviceInfoUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import stubs.game.NativeGame;

/** The game's Weibo posts and messages through the plug-in (codes 28, 26, 32), and the Weibo bind page. */
public class QihooShareTest extends GameTest {
	/**
	 * Returns the server's record of one kind, shares or messages, as a JSON object keyed by qid.
	 */
	private JSONObject kept(String kind) throws Exception {
		return server.data().getJSONObject("qihoo_share").getJSONObject(kind);
	}

	/** Logs in as bob (qid 100002), whose account has Weibo user 1002 bound. */
	private void loginBob() {
		shadowOf(game.getSystemService(TelephonyManager.class)).setLine1Number("13800000002");
		loginQihoo();
	}

	/** The page on top, when it is the plug-in's Weibo bind page: the URL it loaded. */
	private String bindPage() {
		// Fails unless the top activity is the plug-in's container. It then returns the last URL
		// loaded by the first visible WebView, or null when none is visible.
		assertTrue(top instanceof ContainerActivity);
		for (View v : visible(top.getWindow().getDecorView(), new ArrayList<View>())) {
			if (v instanceof WebView) {
				return shadowOf((WebView) v).getLastLoadedUrl();
			}
		}
		return null;
	}

	@Test
	public void boundAccountPostsToItsWeibo() throws Exception {
		loginBob();
		QihooHelper.qihoo_post("Doctor", "cured", "hello", "http://img.example/p.png");
		assertEquals("postOk()", awaitCalls(3).get(2));
		QihooHelper.qihoo_post_rank_rise("Doctor", "rank", "up to 2nd", "");
		assertEquals("postRankRiseOk()", awaitCalls(4).get(3));
		assertEquals(new JSONArray("[{weibo:'1002',content:hello,pic:'http://img.example/p.png'},{weibo:'1002',content:'up to 2nd'}]").toString(),
				kept("shares").getJSONArray("100002").toString());
	}

	@Test
	public void unboundAccountFailsAndGetsTheBindPage() throws Exception {
		CurrentUser.cookies.clear(); // no passport session: the page loads at once
		loginQihoo(); // ann: no Weibo bound
		QihooHelper.qihoo_post("Doctor", "cured", "hello", "http://img.example/p.png");
		assertEquals("postFail()", awaitCalls(3).get(2));
		// The bind page's URL carries the current access token as a query parameter.
		assertEquals("http://i.paycenter.example/weibo/bind?access_token=" + DeviceInfoUtils.getAccessToken(), bindPage());
		// Closes the bind page so the next post starts from the game.
		top.onBackPressed();
		QihooHelper.qihoo_post_rank_rise("Doctor", "rank", "up to 2nd", "");
		assertEquals("postRankRiseFail()", awaitCalls(4).get(3));
		// Neither failed post was kept at the server.
		assertFalse(kept("shares").has("100001"));
	}

	@Test
	public void bindPageLoadsWithThePassportCookies() {
		loginQihoo();
		CurrentUser.cookies.put("Q", "q1");
		CurrentUser.cookies.put("T", "t1");
		try {
			QihooHelper.qihoo_post("Doctor", "cured", "hello", "");
			awaitCalls(3);
			assertEquals("http://i.paycenter.example/weibo/bind?access_token=" + DeviceInfoUtils.getAccessToken(), bindPage());
			// Both passport cookies must be set for the bind page's URL.
			assertEquals("Q=q1; T=t1", CookieManager.getInstance().getCookie("http://i.paycenter.example/weibo/bind"));
		} finally {
			// Clears the static cookies so later tests start without a passport session.
			CurrentUser.cookies.clear();
		}
	}

	@Test
	public void postAfterTheSessionEndedFailsWithoutTheBindPage() throws Exception {
		loginBob();
		// Removing the token at the server ends the session while the device still holds the
		// token.
		server.data().getJSONObject("qihoo").getJSONObject("tokens").remove(DeviceInfoUtils.getAccessToken());
		QihooHelper.qihoo_post_rank_rise("Doctor", "rank", "up to 2nd", "");
		assertEquals("postRankRiseFail()", awaitCalls(3).get(2));
		assertEquals(1, launched.size()); // the login panel's only
	}

	@Test
	public void messagesGoToOtherPlayers() throws Exception {
		loginQihoo();
		// The agree message reports nothing to the game, and an unknown player, 999999, gives
		// postRankRiseTellFail(). The server keeps only the two delivered messages, in order,
		// under sender 100001.
		QihooHelper.qihoo_post_agree("100002", "Doctor", "agreed", "");
		QihooHelper.qihoo_post_rank_rise_tell("100003", "Doctor", "I passed you", "");
		assertEquals("postRankRiseTellOk()", awaitCalls(3).get(2));
		QihooHelper.qihoo_post_rank_rise_tell("999999", "Doctor", "hi", "");
		assertEquals("postRankRiseTellFail()", awaitCalls(4).get(3));
		assertEquals(4, NativeGame.calls().size()); // the agree message reports nothing
		assertEquals(new JSONArray("[{to:'100002',type:chat,content:agreed},{to:'100003',type:chat,content:'I passed you'}]").toString(),
				kept("messages").getJSONArray("100001").toString());
	}
}
