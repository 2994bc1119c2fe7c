/*
 * Drives the my-friends panel (VT_MyFriends) and the lucky-players panel (VT_GetLuck) through
 * PanelHost as a user would. It then checks the request bodies the server received, through sent,
 * and the state the server keeps, through unrayo. Some tests change that state first, through
 * users, friends or outage, to reach the failure, placeholder and reload paths.
 */
package com.bridetra.unrayo.invite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bridetra.unrayo.account.AccountManager;
import com.bridetra.unrayo.account.model.UserAccount;
import com.bridetra.unrayo.util.ResourceUtil;
import com.bridetra.unrayo.view.UnrayoViewWrapper;
import com.netease.doctor.PanelHost;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** My friends and lucky players. */
public class PanelsTest extends PanelTest {
	private int friendsShown() {
		return rows(view("yx_friends_list"));
	}

	private void openMyFriends() {
		PanelHost.open("VT_MyFriends");
		// Twelve rows make a full first page; the paging checks below build on it.
		until(() -> friendsShown() == 12);
	}

	@Test
	public void myFriendsPagesAndOpensOtherPanels() throws Exception {
		openMyFriends();
		assertTrue(shows("Bob"));
		assertTrue(shows("最高分：1074"));
		// The load-more footer can be tapped only once it is scrolled into view and laid out.
		PanelHost.scrollToEnd();
		settle(0);
		tap("加载更多");
		until(() -> friendsShown() == 20);
		// The second friendList request, the load-more one, carries pageIndex 1 and brings the
		// other eight friends.
		assertEquals(1, sent("friendList").get(1).getInt("pageIndex"));
		PanelHost.scrollToEnd();
		settle(0);
		assertTrue(shows("Uma"));
		assertFalse(shows("加载更多")); // a page shorter than 12 is the last

		ListView list = view("yx_friends_list");
		// Back at the top, the first row's left picture belongs to the first friend, and the event
		// carries that friend's userId.
		list.setSelection(0);
		settle(0);
		((View) view("yx_friend_profile_left")).performClick(); // Bob's picture
		// PanelHost.events keeps the events in order, each as its type, a space and its JSON
		// payload, or null when there is none.
		assertEquals("ET_ToOtherSpaceView {\"userId\":\"10002\"}", PanelHost.events.get(0));
		tap("邀请通讯录好友");
		assertEquals("ET_ToInviteContactView null", PanelHost.events.get(1));
		tap("幸运玩家");
		until(() -> rows(view("yx_random_player_list")) == 6);
		tap("返回");
		assertTrue(shows("Bob"));
	}

	@Test
	public void luckyPlayersMakeFriendsWithTheCheckedOnes() throws Exception {
		PanelHost.open("VT_GetLuck");
		UnrayoViewWrapper wrapper = view("yx_view_wrapper");
		// Child 1 of the wrapper is the loading view; it stays visible until six players are in.
		assertEquals(View.VISIBLE, wrapper.getChildAt(1).getVisibility()); // loading
		ListView list = view("yx_random_player_list");
		until(() -> rows(list) == 6);
		assertEquals(View.GONE, wrapper.getChildAt(1).getVisibility());
		tap("换一批"); // loading until the new players are in
		until(() -> wrapper.getChildAt(1).getVisibility() == View.GONE && rows(list) == 6);
		assertEquals(2, sent("randomPlayers").size());
		CheckBox first = view("yx_friend_check_left");
		// Every player starts checked; unchecking the first leaves five of the six to ask.
		assertTrue(first.isChecked());
		first.performClick();
		// The name on the second row becomes the first one asked, and the toast names it along
		// with the count.
		String second = ((TextView) list.getChildAt(1).findViewById(ResourceUtil.getId(game, "yx_friend_nickname_left"))).getText().toString();
		tap("加为好友");
		until(() -> view("yx_random_player_list") == null); // done: the panel closed
		JSONArray asked = sent("makeFriends").get(0).getJSONArray("friends");
		assertEquals(5, asked.length());
		assertEquals(second, asked.getJSONObject(0).getString("userName"));
		assertEquals("已向\"" + second + "\"等5位玩家发出好友请求", ShadowToast.getTextOfLatestToast());
		JSONArray requests = unrayo().getJSONArray("requests");
		assertEquals(5, requests.length());
		// The server stored one request for each player asked, in the same order.
		assertEquals(asked.getJSONObject(4).getString("uid"), requests.getJSONObject(4).getString("to"));
		until(() -> unrayo().optJSONArray("stats").length() == 1);
	}

	@Test
	public void friendWithoutPictureShowsThePlaceholder() throws Exception {
		unrayo().getJSONObject("users").getJSONArray("10006").put(""); // Fay has no picture
		openMyFriends();
		int placeholder = ResourceUtil.getDrawableId(game, "yx_avatar");
		ListView list = view("yx_friends_list");
		// Waits until no shown row still has the placeholder, so the rows that scrolling reuses
		// hold real pictures.
		until(() -> { // the shown friends' pictures came in
			for (int i = 1; i < list.getChildCount(); i++) {
				ImageView picture = list.getChildAt(i).findViewById(ResourceUtil.getId(game, "yx_friend_profile_left"));
				if (shadowOf(picture.getDrawable()).getCreatedFromResId() == placeholder) {
					return false;
				}
			}
			return true;
		});
		while (!shows("Fay")) { // the user scrolls down a row at a time; rows that leave are reused
			list.scrollListBy(list.getChildAt(1).getHeight());
			settle(0);
		}
		// The row that shows this friend must have the placeholder, not a picture left over from a
		// friend it showed earlier.
		ImageView fay = ((View) find("Fay").getParent()).findViewById(ResourceUtil.getId(game, "yx_friend_profile_left"));
		assertEquals(placeholder, shadowOf(fay.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void failedLoadMoreIsAskedForAgain() throws Exception {
		openMyFriends();
		unrayo().put("outage", 1);
		PanelHost.scrollToEnd();
		settle(0);
		tap("加载更多");
		until(() -> shows("网络不给力，请稍后再试"));
		// After the failure the footer shows the loading text, and tapping it asks again.
		tap("正在加载…");
		until(() -> friendsShown() == 20);
		// The retry, which is the third friendList request, asks for pageIndex 1 again, so a
		// failed page is not skipped.
		assertEquals(1, sent("friendList").get(2).getInt("pageIndex"));
	}

	@Test
	public void failedBatchIsSentAgainOnce() throws Exception {
		PanelHost.open("VT_GetLuck");
		until(() -> rows(view("yx_random_player_list")) == 6);
		unrayo().put("outage", 1);
		tap("加为好友");
		until(() -> sent("makeFriends").size() == 1);
		// Keeps tapping until a second batch goes out, at most 500 times; each tap already waits
		// 550 ms.
		for (int i = 0; i < 500 && sent("makeFriends").size() < 2; i++) {
			tap("加为好友"); // the user taps again; taps while the batch is pending do nothing
			sleep(20);
		}
		until(() -> view("yx_random_player_list") == null);
		// The second batch holds all six players and the server has six requests, so the failed
		// batch stored none.
		assertEquals(6, sent("makeFriends").get(1).getJSONArray("friends").length());
		assertEquals(6, unrayo().getJSONArray("requests").length());
	}

	@Test
	public void reloadsAfterLoginOrNetworkChangeAndOnPull() throws Exception {
		openMyFriends();
		JSONArray friends = unrayo().getJSONObject("friends").getJSONArray("10022");
		// Switching to account 10022 and then resuming reloads the list with that account's two
		// friends.
		AccountManager.getInstance(game).setAccount(new UserAccount("10022"));
		controller.pause().resume();
		until(() -> friendsShown() == 2);
		friends.put("10024");
		// After a connectivity broadcast, the next resume reloads and picks up the added friend.
		game.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		settle(0);
		controller.pause().resume();
		until(() -> friendsShown() == 3);
		controller.pause().resume(); // no change: no reload
		friends.put("10025");
		ListView list = view("yx_friends_list");
		long now = SystemClock.uptimeMillis();
		// A downward drag from y 10 to y 300, with the list at its top, is the pull that asks for
		// a reload.
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, 10, 200, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, 10, 300, 0));
		PanelHost.elapse(1000); // the list reloads a second after the pull
		until(() -> friendsShown() == 4);
		// The four requests are the first load, the account change, the network change and the
		// pull; the plain resume sent none.
		assertEquals(4, sent("friendList").size());
	}
}
