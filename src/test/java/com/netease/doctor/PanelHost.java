package com.netease.doctor;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.bridetra.unrayo.App;
import com.bridetra.unrayo.account.AccountManager;
import com.bridetra.unrayo.account.model.UserAccount;
import com.bridetra.unrayo.invite.EventType;
import com.bridetra.unrayo.invite.PanelManager;
import com.bridetra.unrayo.invite.ViewType;
import com.bridetra.unrayo.json.JsonEncoder;

import java.util.ArrayList;
import java.util.List;

/**
 * The README's example host of the unrayo panels: the game's Activity shows them, for player 10001.
 * open(name) opens the panel of that ViewType (VT_MyFriends, VT_GetLuck), scrollToEnd swipes its list
 * to the end; each event the panels hand to their host (its own panels, such as another player's
 * space) is printed and kept.
 */
public class PanelHost implements PanelManager.Core {
	public static final List<String> events = new ArrayList<String>();

	public static void open(String panel) {
		App.AppInfo = DoctorTheGame.getApp();
		App.context = App.AppInfo;
		AccountManager.getInstance(App.context).setAccount(new UserAccount("10001"));
		events.clear();
		PanelManager.getInstance().setCore(new PanelHost());
		PanelManager.getInstance().showView(ViewType.valueOf(panel), null);
	}

	/** The user's swipe to the end of the list on top. */
	public static void scrollToEnd() {
		ListView list = list(DoctorTheGame.getApp().getWindow().getDecorView());
		list.setSelection(list.getCount() - 1 - list.getFooterViewsCount()); // its last row, the footer below it
	}

	private static ListView list(View v) {
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			ListView found = list(((ViewGroup) v).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return v instanceof ListView && v.isShown() ? (ListView) v : null;
	}

	@Override
	public void onEvent(EventType eventType, Object data) {
		String event = eventType + " " + JsonEncoder.getInstance().toJson(data);
		events.add(event);
		System.out.println("host " + event);
	}
}
