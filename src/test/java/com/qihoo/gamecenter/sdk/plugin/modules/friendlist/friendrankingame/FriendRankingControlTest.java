package com.qihoo.gamecenter.sdk.plugin.modules.friendlist.friendrankingame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.doctor.GameTest;

import com.qihoo.gamecenter.sdk.buildin.Matrix;
import com.qihoo.gamecenter.sdk.plugin.utils.DeviceInfoUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The friend ranking screen (function code 120) as the game opens it and the user sees it. */
public class FriendRankingControlTest extends GameTest {
	/**
	 * The exact JSON the callback receives when the ranking screen closes.
	 */
	private static final String FINISH = "{\"errno\":0, \"errmsg\":\"finish\"}";
	private final List<String> got = new ArrayList<String>();

	@Test
	public void bothTabsFillAndLoadMore() throws Exception {
		loginQihoo(); // Ann, whose friends are Bob and Cai
		open();
		assertEquals(Arrays.asList("1. Cai  15200", "2. Bob  12500", "3. Ann  9800"), rows(10000016, 3));
		// The countdown accepts 0 to 6 days and one or two digits of hours and minutes; passing
		// the text as the message shows it on failure.
		assertTrue(text(10000075), text(10000075).matches("好友排行数据将在 [0-6]天\\d{1,2}小时\\d{1,2}分钟 后重置"));
		List<String> all = rows(20000016, 10);
		// The first page of everyone holds 10 rows; Ann's row at 5 matches the rank in the footer
		// text.
		assertEquals(Arrays.asList("1. Cai  15200", "5. Ann  9800", "10. Lei  4300"), Arrays.asList(all.get(0), all.get(4), all.get(9)));
		assertEquals("您的排名：5 你这么厉害，你爸妈知道吗？！", text(20000062));

		// The second tab is hidden until its tab is tapped, and then the first list hides.
		assertFalse(top.findViewById(20000016).isShown());
		tap("第2页");
		assertTrue(top.findViewById(20000016).isShown());
		assertFalse(top.findViewById(10000016).isShown());
		ListView allList = (ListView) top.findViewById(20000016);
		// Reaching the end loads the next page; 12 rows and no footer left means no more pages.
		allList.setSelection(allList.getCount() - 1); // the user scrolls to the list's end
		assertEquals(Arrays.asList("11. Gus  3100", "12. Ivy  2000"), rows(20000016, 12).subList(10, 12));
		assertEquals(0, allList.getFooterViewsCount());

		// Simulates returning from another app; both lists must fill again to their first-page
		// counts.
		new Instrumentation().callActivityOnRestart(top); // back from another app: both lists load again
		assertEquals(3, rows(10000016, 3).size());
		assertEquals(10, rows(20000016, 10).size());
		top.onBackPressed();
		assertEquals(Collections.singletonList(FINISH), got);
	}

	@Test
	public void signedOutShowsLoginPrompts() throws Exception {
		open();
		assertEquals(View.VISIBLE, top.findViewById(10000019).getVisibility());
		assertEquals(View.VISIBLE, top.findViewById(20000019).getVisibility());
		assertEquals(View.GONE, top.findViewById(10000021).getVisibility());
		// Signed out, the screen sends nothing to the server.
		assertEquals("[]", server.received().toString());
		top.findViewById(20000019).performClick(); // to the game, to sign in
		assertTrue(top.isFinishing());
		assertEquals(Collections.singletonList(FINISH), got);
	}

	@Test
	public void refusedSessionShowsErrorAndTapRetries() throws Exception {
		loginQihoo();
		JSONObject tokens = server.data().getJSONObject("qihoo").getJSONObject("tokens");
		// Dropping the current token makes the server refuse the session, so both tabs show their
		// error views.
		tokens.remove(DeviceInfoUtils.getToken());
		open();
		await(() -> top.findViewById(10000025).isShown());
		await(() -> top.findViewById(20000025).getVisibility() == View.VISIBLE);
		// With the token restored, tapping the retry view loads the friends list again.
		tokens.put(DeviceInfoUtils.getToken(), "100001");
		top.findViewById(10000021).performClick();
		assertEquals(3, rows(10000016, 3).size());
	}

	@Test
	public void titleBarButtonsNeedTheCompanionApp() throws Exception {
		loginQihoo();
		open();
		Activity ranking = top;
		ranking.findViewById(10000071).performClick();
		settle(0);
		// Without the companion app installed, the button asks to install it first.
		assertTrue(shows("有朋友在玩友向你发邀请消息啦！快快安装玩友，去看看哪些小伙伴在呼唤你吧~"));
		tap("确定");
		settle(0);
		// Confirming opens a new screen with code 68, the companion-app download.
		assertEquals(68, top.getIntent().getIntExtra("function_code", 0)); // download and install it

		PackageInfo app = new PackageInfo();
		app.packageName = "com.qihoo.wanyou";
		// Once the companion app's package is installed, the other button opens it directly.
		shadowOf(game.getPackageManager()).installPackage(app);
		ranking.findViewById(10000072).performClick();
		Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("com.qihoo.wanyou.openactivity.add_same_game_friend", opened.getAction());
		assertEquals("100001", opened.getStringExtra("openactivity_QID"));
	}

	private void open() {
		Intent intent = new Intent();
		intent.putExtra("function_code", 120);
		Matrix.execute(game, intent, got::add);
		settle(0);
	}

	/** Plays on until the list has at least count rows (at most 10 s), and returns its rows. */
	private List<String> rows(int listId, int count) {
		ListView list = (ListView) top.findViewById(listId);
		List<String> rows = new ArrayList<String>();
		// Footer views are left out of the count, so only data rows meet the wanted count.
		await(() -> list.getCount() - list.getFooterViewsCount() >= count);
		for (int i = 0; i < list.getCount() - list.getFooterViewsCount(); i++) {
			// A null convertView builds a fresh row, and each row is expected to be a TextView
			// holding its text.
			rows.add(((TextView) list.getAdapter().getView(i, null, list)).getText().toString());
		}
		return rows;
	}

	private String text(int id) {
		return ((TextView) top.findViewById(id)).getText().toString();
	}
}
