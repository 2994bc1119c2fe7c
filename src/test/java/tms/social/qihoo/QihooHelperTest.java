package tms.social.qihoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.telephony.TelephonyManager;

import com.netease.doctor.GameTest;
import com.qihoo.gamecenter.sdk.plugin.utils.DeviceInfoUtils;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

import stubs.game.NativeGame;
import stubs.server.StandInServer;
import tms.social.yixin.AccessTokenKeeper;

public class QihooHelperTest extends GameTest {
	/**
	 * The two native calls a successful login as account 100001 gives: the player's profile, then
	 * userLogin().
	 */
	private static final List<String> ANN = Arrays.asList("initMyself(\"100001\", \"Ann\", \"http://p.qhimg.example/100001.png\")", "userLogin()");

	/**
	 * Appends ?type= only when the request carries a type parameter. That keeps the login kinds 3,
	 * 5 and 6 apart while other paths stay bare.
	 */
	private List<String> paths() {
		List<String> paths = new ArrayList<String>();
		for (StandInServer.Request r : server.received()) {
			paths.add(r.host() + r.path() + (r.param("type") != null ? "?type=" + r.param("type") : ""));
		}
		return paths;
	}

	private JSONObject qihoo() throws Exception {
		return server.data().getJSONObject("qihoo");
	}

	@Test
	public void oneKeyLoginVerifiesThePhoneBySmsThenUsesTheCachedAccount() throws Exception {
		loginQihoo();
		assertEquals(ANN, NativeGame.calls());
		// The first login checks the phone by SMS, logs in with type 3, then logs in to the
		// friends service.
		assertEquals(Arrays.asList("login.service.example/sms/check", "login.service.example/user/login?type=3",
				"friends.service.example/8/user/login"), paths());
		String token = AccessTokenKeeper.readAccessToken(game).getToken();
		// The server maps the token kept on the device to qid 100001, and DeviceInfoUtils holds
		// that same token.
		assertEquals("100001", qihoo().getJSONObject("tokens").getString(token));
		assertEquals(token, DeviceInfoUtils.getAccessToken());
		assertEquals("100001", QihooHelper.qihoo_getUid());

		// the next one-key login uses the account kept: no SMS
		QihooHelper.qihoo_login();
		settle(0);
		tap("一键登录");
		// The second login adds native calls 3 and 4 and requests 4 and 5. It is a type-5 login
		// with no SMS check, and a new token replaces the kept one.
		assertEquals(ANN, awaitCalls(4).subList(2, 4));
		assertEquals(Arrays.asList("login.service.example/user/login?type=5", "friends.service.example/8/user/login"), paths().subList(3, 5));
		assertFalse(token.equals(AccessTokenKeeper.readAccessToken(game).getToken()));
	}

	@Test
	public void unknownNumberFailsShowingTheErrorAndTheGameGetsNoLogin() {
		// Gives the device a number the server has no account for.
		shadowOf(game.getSystemService(TelephonyManager.class)).setLine1Number("13900000009");
		QihooHelper.qihoo_init();
		QihooHelper.qihoo_login();
		settle(0);
		tap("一键登录");
		awaitRequests(2);
		settle(200);
		assertTrue(shows("帐号不存在")); // the panel shows the error, and stays
		assertFalse(top.isFinishing());
		// Backing out of the panel must leave the game with no native calls, no login and an empty
		// token.
		top.onBackPressed();
		assertEquals(Arrays.asList(), resumeGame());
		assertFalse(QihooHelper.qihoo_isLogin());
		assertEquals("", DeviceInfoUtils.getToken());
	}

	@Test
	public void weiboLoginMatchesTheNewAccountToTheWeiboUser() throws Exception {
		QihooHelper.qihoo_init();
		QihooHelper.qihoo_login();
		settle(0);
		// The new Weibo-based account has no phone bound, so the plug-in prompts; the test answers
		// by tapping 以后再说.
		tap("使用新浪微博帐号登录");
		assertTrue(awaitShown("帐号 Ann 还没有绑定手机"));
		tap("以后再说");
		assertEquals(Arrays.asList("initMyself(\"100004\", \"Ann\", \"\")", "userLogin()"), awaitCalls(2));
		// The expected log runs the type-6 login twice, with the Weibo and bind checks in between.
		// The native calls carry the new qid 100004 with an empty icon.
		assertEquals(Arrays.asList("api.weibo.com/oauth2/authorize", "login.service.example/user/login?type=6",
				"friends.service.example/8/user/login", "login.service.example/user/weibocheck", "login.service.example/user/bindcheck",
				"login.service.example/user/login?type=6", "friends.service.example/8/user/login"), paths());
		// The server created account 100004 linked to Weibo user 1001, and the device records the
		// login account as sinaweibo.
		JSONObject account = qihoo().getJSONObject("accounts").getJSONObject("100004");
		assertEquals("Ann", account.getString("name"));
		assertEquals("1001", account.getString("weibo"));
		assertEquals("sinaweibo", DeviceInfoUtils.getLoginAccount());
	}

	@Test
	public void initDropsAnExpiredToken() {
		loginQihoo();
		QihooHelper.qihoo_init();
		// An init while the kept token is still valid keeps the login.
		assertTrue(QihooHelper.qihoo_isLogin());
		Oauth2AccessToken stored = AccessTokenKeeper.readAccessToken(game);
		// Setting the kept expiry 1 s in the past makes the next init drop the login and clear the
		// kept token.
		stored.setExpiresTime(System.currentTimeMillis() - 1000);
		AccessTokenKeeper.writeAccessToken(game, stored);
		QihooHelper.qihoo_init();
		settle(0);
		assertFalse(QihooHelper.qihoo_isLogin());
		assertNull(AccessTokenKeeper.readAccessToken(game).getToken());
	}

	@Test
	public void logoutEndsTheSessionAtTheServer() throws Exception {
		loginQihoo();
		String token = DeviceInfoUtils.getAccessToken();
		QihooHelper.qihoo_logout();
		assertFalse(QihooHelper.qihoo_isLogin());
		assertEquals("", DeviceInfoUtils.getToken());
		// qihoo_logout clears local state at once. The server call arrives as the fourth request,
		// after the login's three, and removes the token from the server's table.
		awaitRequests(4);
		assertEquals("login.service.example/user/logout", paths().get(3));
		assertFalse(qihoo().getJSONObject("tokens").has(token));
		assertNull(AccessTokenKeeper.readAccessToken(game).getToken());
	}

	@Test
	public void friendsLoginAnswersFromTheCacheWhenTheServiceIsOut() throws Exception {
		loginQihoo();
		// Code 122 still answers with errno 0 and the logged-in user while its service is
		// unreachable. The request count stays at the login's three.
		JSONObject cached = new JSONObject(executeUnreachable(122)); // the friends service can't be reached
		assertEquals(0, cached.getInt("errno"));
		assertEquals("100001", cached.getJSONObject("data").getJSONObject("accessinfo").getJSONObject("user_me").getString("id"));
		assertEquals(3, server.received().size());
	}
}
