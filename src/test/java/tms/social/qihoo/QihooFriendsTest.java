package tms.social.qihoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.telephony.SmsManager;

import com.netease.doctor.GameTest;
import com.qihoo.gamecenter.sdk.buildin.Matrix;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowSmsManager;

import stubs.game.NativeGame;
import stubs.server.StandInServer;

/** The plug-in's friends: game friends (code 16), the invite list (25) and the SMS invite (19). */
public class QihooFriendsTest extends GameTest {
	/** The device's contacts (stubs/contacts.json): Cai, Ann's friend who hasn't played, and Ding, no account. */
	private static final String INVITE_LIST = "initInvitedFriendList([Friend{uid=\"13800000003\", nick=\"蔡菜\", "
			+ "icon=\"http://p.qhimg.example/100003.png\", ingame=0}, Friend{uid=\"13900000004\", nick=\"丁一\", icon=\"\", ingame=0}], ";

	/**
	 * Lists every request the server logged, in log order, as host plus path with no query. That
	 * lets a test pick one request by index; the login's requests come first.
	 */
	private List<String> paths() {
		List<String> paths = new ArrayList<String>();
		for (StandInServer.Request r : server.received()) {
			paths.add(r.host() + r.path());
		}
		return paths;
	}

	/** The invite list's entries as the plug-in answers code 25, by phone. */
	private Map<String, JSONObject> inviteList() throws Exception {
		// Runs code 25 through Matrix.execute and waits for its first result, a JSON object whose
		// data array holds one object per entry. Two entries with the same phone collapse to the
		// last one, which is why the caller also checks the map's size.
		List<String> results = new ArrayList<String>();
		Matrix.execute(game, new Intent().putExtra("function_code", 25), results::add);
		await(() -> !results.isEmpty());
		JSONArray data = new JSONObject(results.get(0)).getJSONArray("data");
		Map<String, JSONObject> byPhone = new HashMap<String, JSONObject>();
		for (int i = 0; i < data.length(); i++) {
			byPhone.put(data.getJSONObject(i).getString("phone"), data.getJSONObject(i));
		}
		return byPhone;
	}

	@Test
	public void gameFriendsComeFromTheFriendsServiceOnlyWhenLoggedIn() {
		QihooHelper.qihoo_init();
		QihooHelper.qihoo_getFriendList();
		settle(200);
		assertEquals(Arrays.asList(), NativeGame.calls());
		assertEquals(Arrays.asList(), server.received());
		loginQihoo();
		QihooHelper.qihoo_getFriendList();
		assertEquals("initFriendList([Friend{uid=\"100002\", nick=\"Bob\", icon=\"http://p.qhimg.example/100002.png\", ingame=1}, "
				+ "Friend{uid=\"100003\", nick=\"Cai\", icon=\"http://p.qhimg.example/100003.png\", ingame=0}])", awaitCalls(3).get(2));
		assertEquals("friends.service.example/8/friend/list", paths().get(3));
	}

	@Test
	public void inviteListMergesFriendsAndContactsInPinyinOrder() throws Exception {
		loginQihoo();
		// With two entries there is a single page, so the expected call ends in 1, 1.
		QihooHelper.qihoo_invite_friend_list(1);
		// Bob plays the game: not listed; Cai is listed once, under the contact's name, before Ding (pinyin cai < ding)
		assertEquals(INVITE_LIST + "1, 1)", awaitCalls(3).get(2));
		Map<String, JSONObject> list = inviteList();
		// A contact whose number belongs to an account (qid 100003) is in group recommend. A
		// contact with no account is in group contacts and has an empty qid.
		assertEquals("recommend", list.get("13800000003").getString("group"));
		assertEquals("100003", list.get("13800000003").getString("qid"));
		assertEquals("contacts", list.get("13900000004").getString("group"));
		assertEquals("", list.get("13900000004").getString("qid"));
		assertEquals(2, list.size());
		// Building the list also fetches the invite text file from the invite host.
		assertTrue(paths().contains("cdn.invite.example/html/gamecenter/invitetext.json"));
	}

	@Test
	public void aPagePastTheEndGivesTheLastPage() {
		loginQihoo();
		// Page 3 is past the single page, so the answer is the same as for page 1.
		QihooHelper.qihoo_invite_friend_list(3);
		assertEquals(INVITE_LIST + "1, 1)", awaitCalls(3).get(2));
	}

	@Test
	public void inviteListPassesTheErrorOnWhenTheFriendsServiceIsOut() throws Exception {
		loginQihoo();
		// Code 25 must report errno -1 in its JSON answer instead of a list.
		assertEquals(-1, new JSONObject(executeUnreachable(25)).getInt("errno")); // the friends service can't be reached
	}

	@Test
	public void smsInviteSendsTheSmsAndTheListShowsTheNumberInvited() throws Exception {
		loginQihoo();
		// The invite only opens the SMS screen with the given text. Nothing is sent until the test
		// taps 发送, so the test waits for the server's invite/sms request before checking the SMS.
		QihooHelper.qihoo_invite_friend("13900000004", "丁一", "Doctor", "来一起治病救人");
		settle(0);
		assertTrue(awaitShown("来一起治病救人"));
		tap("发送");
		await(() -> paths().contains("friends.service.example/8/invite/sms"));
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("13900000004", sms.getDestinationAddress());
		assertEquals("来一起治病救人", sms.getText());
		// The server records the invite under the inviter's qid 100001 and the invited phone.
		assertTrue(server.data().getJSONObject("qihoo_friends").getJSONObject("invited").getJSONObject("100001").has("13900000004"));
		// A fresh code-25 list now marks that number with is_invited 1 and keeps the contact's
		// name.
		JSONObject ding = inviteList().get("13900000004");
		assertEquals(1, ding.getInt("is_invited"));
		assertEquals("丁一", ding.getString("nick"));
	}

	@Test
	public void cancelledSmsInviteSendsNothing() {
		loginQihoo();
		// The last SMS sent before the invite serves as a baseline; cancelling must leave it
		// unchanged.
		ShadowSmsManager.TextSmsParams verification = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		List<String> results = new ArrayList<String>();
		// Code 19 takes the target in the phones extra and the text in the sms extra.
		Matrix.execute(game, new Intent().putExtra("function_code", 19).putExtra("phones", "13900000004").putExtra("sms", "hi"), results::add);
		settle(0);
		tap("取消");
		// A cancelled invite yields exactly one null result rather than a JSON answer.
		assertEquals(Arrays.asList((String) null), results);
		assertEquals(verification, shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
		assertFalse(paths().contains("friends.service.example/8/invite/sms"));
	}
}
