package tms.social.yixin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;

import com.netease.doctor.DoctorTheGame;
import com.netease.doctor.GameTest;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;

import im.yixin.gamesdk.api.YXGameApi;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubs.game.NativeGame;

public class YixinHelperTest extends GameTest {
    /**
     * The profile call that a login as Yixin account 10001 gives.
     */
    private static final String ANN = "initMyself(\"10001\", \"Ann\", \"http://yixin.example/icon/10001.png\")";

    @Before
    public void app() {
        // These statics outlive a test, so each test starts with the app installed and the
        // password that login succeeds with.
        YXGameApi.installed = true;
        YXGameApi.appPassword = "ann-pw";
    }

    /** Plays the game's native half until it has received call. */
    private List<String> await(String call) {
        // Handles resumes until the calls they deliver contain the call. It then asserts on the
        // full list, so a timeout shows which calls did come.
        await(() -> handleResumes().toString().contains(call));
        assertTrue(call + " never came: " + NativeGame.calls(), NativeGame.calls().toString().contains(call));
        return NativeGame.calls();
    }

    private List<String> login() {
        YixinHelper.yixin_init();
        YixinHelper.yixin_login();
        return await("userLogin()");
    }

    private JSONObject yixin() throws Exception {
        return server.data().getJSONObject("yixin");
    }

    @Test
    public void appLoginHandsCodeThroughEntryActivityToGame() {
        assertEquals(Arrays.asList("scheduleLoginFailed()", ANN, "userLogin()"), login());
        // The code from the app reaches the game activity as its yixin_code extra.
        assertTrue(top instanceof DoctorTheGame && top.getIntent().getStringExtra("yixin_code") != null);
        assertTrue(YixinHelper.yixin_isLogin());
        assertEquals("10001", YixinHelper.yixin_getUid());
        assertLastsExpiresInSeconds(AccessTokenKeeper.readAccessToken(game));
        YixinHelper.yixin_logout();
        assertFalse(YixinHelper.yixin_isLogin());
        // Logout also clears the kept token.
        assertNull(AccessTokenKeeper.readAccessToken(game).getToken());
    }

    @Test
    public void appLoginErrorToastsAndRestartsGameWithoutCode() {
        // A wrong app password makes the app login fail. The helper shows a toast, restarts the
        // game without a code, and no native call follows.
        YXGameApi.appPassword = "wrong";
        YixinHelper.yixin_init();
        YixinHelper.yixin_login();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("\u5931\u8d25", ShadowToast.getTextOfLatestToast());
        assertTrue(top instanceof DoctorTheGame && top.getIntent().getStringExtra("yixin_code") == null);
        assertEquals(Arrays.asList(), handleResumes());
    }

    @Test
    public void webLoginWithoutAppTakesCodeFromRedirect() throws Exception {
        // With no app installed, login opens an AuthDialog whose WebView loads the OAuth authorize
        // page.
        YXGameApi.installed = false;
        YixinHelper.yixin_init();
        YixinHelper.yixin_login();
        settle(0);
        AuthDialog dialog = (AuthDialog) ShadowDialog.getLatestDialog();
        WebView web = (WebView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        String page = shadowOf(web).getLastLoadedUrl();
        assertEquals("https://open.yixin.im/oauth/authorize?response_type=code&client_id=YOUR_YIXIN_APP_ID&redirect_url=http://redirect.example&state=webOAuth", page);
        // the user logs in on the page as Bob, and the page redirects
        HttpURLConnection c = (HttpURLConnection) new URL(page + "&account=10002&password=bob-pw").openConnection();
        // Redirects are not followed, so the 302's Location can be handed to the WebView client as
        // the page would hand it. The client must take it over (return true) and close the dialog,
        // and the code inside logs in account 10002.
        c.setInstanceFollowRedirects(false);
        c.setRequestMethod("POST");
        assertEquals(302, c.getResponseCode());
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, c.getHeaderField("Location")));
        assertFalse(dialog.isShowing());
        assertTrue(await("userLogin()").contains("initMyself(\"10002\", \"Bob\", \"http://yixin.example/icon/10002.png\")"));
    }

    @Test
    public void initRefreshesExpiredStoredToken() {
        login();
        Oauth2AccessToken stored = AccessTokenKeeper.readAccessToken(game);
        // Expiring the kept token by 1 ms makes init refresh it. The second-to-last request is
        // then a refresh_token grant to the token endpoint, and the login completes as usual.
        stored.setExpiresTime(System.currentTimeMillis() - 1);
        AccessTokenKeeper.writeAccessToken(game, stored);
        // Drops the first login's calls so that the list holds only this init's calls.
        NativeGame.reset();
        YixinHelper.yixin_init();
        assertEquals(Arrays.asList("scheduleLoginFailed()", ANN, "userLogin()"), await("userLogin()"));
        assertTrue(server.received().toString().contains("POST https://open.yixin.im/oauth/token"));
        assertEquals("refresh_token", server.received().get(server.received().size() - 2).param("grant_type"));
        assertTrue(YixinHelper.yixin_isLogin());
        // The refreshed token held in YixinHelper's static _token must last the full span again.
        assertLastsExpiresInSeconds(ReflectionHelpers.<Oauth2AccessToken>getStaticField(YixinHelper.class, "_token"));
    }

    /** The server's tokens last 7200 s. */
    private static void assertLastsExpiresInSeconds(Oauth2AccessToken token) {
        long left = token.getExpiresTime() - System.currentTimeMillis();
        // The 200 s margin below the lifetime allows for the time the test took before this check.
        assertTrue("expires in " + left + " ms", left > 7000 * 1000L && left <= 7200 * 1000L);
    }

    @Test
    public void failedTokenExchangeLeavesLoginFailedAndBadTokenLogsOut() {
        YixinHelper.yixin_init();
        // The server knows no such code, so the exchange fails and only scheduleLoginFailed()
        // reaches the game.
        YixinHelper.yixin_access_token("no-such-code");
        awaitRequests(1);
        settle(300);
        assertEquals(Arrays.asList("scheduleLoginFailed()"), handleResumes());
        assertFalse(YixinHelper.yixin_isLogin());
        // a stored token the server no longer knows: the profile call fails and the game is logged out
        Oauth2AccessToken revoked = new Oauth2AccessToken();
        revoked.setToken("revoked");
        revoked.setRefreshToken("r");
        // The token is an hour from expiry, so the logout comes from the failed profile call and
        // not from expiry.
        revoked.setExpiresTime(System.currentTimeMillis() + 3600 * 1000L);
        AccessTokenKeeper.writeAccessToken(game, revoked);
        YixinHelper.yixin_init();
        YixinHelper.yixin_user_info();
        assertEquals(Arrays.asList("scheduleLoginFailed()", "userLogout()"), await("userLogout()"));
    }

    @Test
    public void friendListReachesGame() {
        login();
        YixinHelper.yixin_getFriendList();
        // Each friend carries the ingame flag the server gives, 1 or 0.
        assertTrue(await("initFriendList").contains("initFriendList([Friend{uid=\"10002\", nick=\"Bob\", icon=\"http://yixin.example/icon/10002.png\", ingame=1}, "
                + "Friend{uid=\"10003\", nick=\"Cai\", icon=\"http://yixin.example/icon/10003.png\", ingame=0}])"));
    }

    @Test
    public void sharesReachYixinAndReportTheirResult() throws Exception {
        login();
        YixinHelper.yixin_post("Doctor", "I cured 3", "come play", "http://a/1.png");
        await("postOk()");
        YixinHelper.yixin_post_rank_rise("Doctor", "rank 2", "up", "http://a/2.png");
        await("postRankRiseOk()");
        YixinHelper.yixin_post_rank_rise_tell("10009", "Doctor", "passed you", "http://a/3.png");
        // 10009 is not a friend the server knows, so that message fails.
        await("postRankRiseTellFail()");
        YixinHelper.yixin_post_agree("10002", "Doctor", "thanks", "http://a/4.png");
        // The agree message reports nothing to the game, so the test waits on the server's request
        // count instead.
        awaitRequests(7);
        // Three messages are kept, with the agree message last; its appextend names the operation
        // and the recipient.
        assertEquals(3, yixin().getJSONArray("messages").length());
        JSONObject agree = yixin().getJSONArray("messages").getJSONObject(2);
        assertEquals("10002", agree.getString("to"));
        assertEquals("{op:\"sendMessageToGameFriend-AppMessage\",accountId:\"10002\"}", agree.getString("appextend"));
    }

    @Test
    public void gameEventsScoresAndInvitesReachYixin() throws Exception {
        login();
        YixinHelper.yixin_begin_game();
        YixinHelper.yixin_upload_score(1234);
        YixinHelper.yixin_upload_grade(5);
        YixinHelper.yixin_end_game();
        YixinHelper.yixin_invite_friend("10001", "10003", "Doctor", "join me");
        // Waits until the server holds eight requests, the login's included. It then checks the
        // score and grade boards, keyed by player 10001, and the invite to 10003.
        String got = awaitRequests(8).toString();
        assertTrue(got, got.contains("game.yixin.im/api/game/start") && got.contains("game.yixin.im/api/game/end"));
        assertEquals(1234, yixin().getJSONObject("boards").getJSONObject("score").getLong("10001"));
        assertEquals(5, yixin().getJSONObject("boards").getJSONObject("grade").getLong("10001"));
        assertEquals("10003", yixin().getJSONArray("invites").getJSONObject(0).getString("to"));
    }
}
