package tms.social.weibo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.netease.doctor.GameTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

public class WeiboHelperTest extends GameTest {
	private void login() {
		WeiboHelper.weibo_init();
		assertFalse(WeiboHelper.weibo_isLogin());
		WeiboHelper.weibo_login();
		assertEquals(Arrays.asList("userLogin()"), awaitCalls(1));
	}

	@Test
	public void loginKeepsTokenThenFriendsAndTheirInfoUntilLogout() {
		login();
		// The uid comes back as a number, 1001.
		assertEquals(1001, WeiboHelper.weibo_getUid());
		// An init after login finds the kept token and stays logged in. After logout, init finds
		// none.
		WeiboHelper.weibo_init();
		assertTrue(WeiboHelper.weibo_isLogin());
		WeiboHelper.weibo_getFriendList();
		assertEquals("userList([1002, 1003])", awaitCalls(2).get(1));
		WeiboHelper.weibo_getFriendInfo(new long[] {1002, 1003});
		// one request per friend, 200 ms apart: the answers may come in either order
		assertTrue(awaitCalls(4).subList(2, 4).containsAll(Arrays.asList("userInfo(1002, \"Bob\", \"http://tp.sinaimg.example/1002.jpg\")",
				"userInfo(1003, \"Cat\", \"http://tp.sinaimg.example/1003.jpg\")")));
		WeiboHelper.weibo_logout();
		assertFalse(WeiboHelper.weibo_isLogin());
		WeiboHelper.weibo_init();
		assertFalse(WeiboHelper.weibo_isLogin());
	}

	@Test
	public void cancelledLoginTellsGameLogout() {
		WeiboHelper.weibo_init();
		WeiboHelper.weibo_login();
		// the user leaves the Weibo app's sign-on screen at once
		Intent sso = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		shadowOf(game).receiveResult(sso, Activity.RESULT_CANCELED, null);
		assertEquals(Arrays.asList("userLogout()"), awaitCalls(1));
		assertFalse(WeiboHelper.weibo_isLogin());
	}

	@Test
	public void postsReportOkOrFailFromTheServer() throws Exception {
		login();
		WeiboHelper.weibo_post("t", "c", "I cured 10", "http://img.example/1.png");
		assertEquals("postOk()", awaitCalls(2).get(1));
		// The rank-rise post has empty text and is expected to fail, so the server keeps only the
		// first status.
		WeiboHelper.weibo_post_rank_rise("t", "c", "", "http://img.example/2.png");
		assertEquals("postRankRiseFail()", awaitCalls(3).get(2));
		assertEquals("I cured 10", server.data().getJSONObject("weibo").getJSONArray("statuses").getJSONObject(0).getString("text"));
		assertEquals(1, server.data().getJSONObject("weibo").getJSONArray("statuses").length());
	}
}
