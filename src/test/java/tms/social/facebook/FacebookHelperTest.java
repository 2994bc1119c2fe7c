package tms.social.facebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.facebook.Session;
import com.netease.doctor.GameTest;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

public class FacebookHelperTest extends GameTest {
	private void login() {
		// A session left open by an earlier test is closed first, so login starts from nothing.
		if (Session.getActiveSession() != null) {
			FacebookHelper.fb_logout();
		}
		FacebookHelper.fb_login();
		assertEquals(Arrays.asList("userLogin()", "userList([100002, 100003])"), awaitCalls(2));
	}

	@Test
	public void loginGivesUserAndFriendsThenFriendInfoUntilLogout() {
		login();
		assertTrue(FacebookHelper.fb_isLogin());
		assertEquals("100001", FacebookHelper.fb_getUid());
		// Id 42 is unknown and gets no userInfo, so four calls are two from login plus two
		// userInfo.
		FacebookHelper.fb_getFriendInfo(new long[] {100003, 42, 100001});
		List<String> calls = awaitCalls(4);
		assertTrue(calls.containsAll(Arrays.asList("userInfo(100003, \"Cat\", \"https://fbcdn.example/100003_normal_256x256.jpg\")",
				"userInfo(100001, \"Ann\", \"https://fbcdn.example/100001_normal_256x256.jpg\")")));
		FacebookHelper.fb_logout();
		assertFalse(FacebookHelper.fb_isLogin());
		assertEquals(4, resumeGame().size());
	}

	@Test
	public void failedMeRequestLogsOut() throws Exception {
		if (Session.getActiveSession() != null) {
			FacebookHelper.fb_logout();
		}
		server.data().getJSONObject("facebook").put("account", "999"); // signed in as a user the Graph API doesn't know
		FacebookHelper.fb_login();
		assertEquals(Arrays.asList("userLogout()"), awaitCalls(1));
		assertFalse(FacebookHelper.fb_isLogin());
		assertFalse(Session.getActiveSession().isOpened());
	}

	/** Opens the dialog the call shows and presses Send (or cancels it), then waits for count native calls. */
	private List<String> answer(Runnable call, boolean send, int count) {
		call.run();
		settle(0);
		if (send) {
			// button1 is the dialog's positive button, the one that sends.
			ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
		} else {
			ShadowDialog.getLatestDialog().cancel();
		}
		List<String> calls = awaitCalls(count);
		// getGameUrl calls come from the dialogs and are dropped, so the list holds only outcomes.
		calls.removeIf(c -> c.equals("getGameUrl()"));
		return calls;
	}

	@Test
	public void dialogsPostAndInviteAndReportTheirOutcome() throws Exception {
		login();
		// Four calls: two from login, getGameUrl and then the post's outcome; with getGameUrl
		// removed, postOk sits at index 2.
		assertEquals("postOk()", answer(() -> FacebookHelper.fb_post("Doctor", "cured", "I cured 10", "http://img.example/1.png"), true, 4).get(2));
		answer(() -> FacebookHelper.fb_post_rank_rise("Doctor", "rank", "Rank 3", "http://img.example/2.png"), false, 5);
		answer(() -> FacebookHelper.fb_invite_friend("Doctor", "Play with me"), true, 5);
		awaitRequests(5); // oauth, me, friends, feed, apprequests: the invite tells the game nothing
		FacebookHelper.fb_logout();
		// After logout the rank-rise post fails, and the game hears postRankRiseFail.
		List<String> calls = answer(() -> FacebookHelper.fb_post_rank_rise("Doctor", "rank", "Rank 2", "http://img.example/3.png"), true, 7);
		assertEquals(Arrays.asList("userLogin()", "userList([100002, 100003])", "postOk()", "postRankRiseFail()"), calls);
		JSONObject fb = server.data().getJSONObject("facebook");
		// Only the first post reached the server's feed; the cancelled post and the failed post
		// did not.
		assertEquals(1, fb.getJSONArray("feed").length());
		assertEquals("http://game.example/doctor", fb.getJSONArray("feed").getJSONObject(0).getString("link"));
		// The invite went to both friends from the login's friend list.
		assertEquals("[\"100002\",\"100003\"]", fb.getJSONArray("apprequests").getJSONObject(0).getJSONArray("to").toString());
	}
}
