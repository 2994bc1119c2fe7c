package com.bridetra.unrayo.invite;

import android.app.Activity;
import android.app.Application;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bridetra.unrayo.App;
import com.bridetra.unrayo.account.AccountManager;
import com.bridetra.unrayo.account.model.UserAccount;
import com.bridetra.unrayo.data.FriendPage;
import com.bridetra.unrayo.json.JsonEncoder;
import com.bridetra.unrayo.net.HttpClient;
import com.bridetra.unrayo.net.NetListener;
import com.bridetra.unrayo.protocol.NetResult;
import com.bridetra.unrayo.response.MakeFriendsResponse;
import com.bridetra.unrayo.response.RandomPlayersResponse;

import java.util.ArrayList;

/**
 * Shows the panels in the host Activity (App.AppInfo), one on top of another, and runs their events:
 * moves between panels, and requests to the server, whose answers go back to the panel whose
 * hashCode() is the event's viewId. What the host serves itself (its own panels, a screenshot) goes
 * to its Core.
 */
public class PanelManager {
	/** The host's part: the events it serves. */
	public interface Core {
		void onEvent(EventType eventType, Object data);
	}

	private static final String SERVER = "http://ld.m.api.example/thunder/";
	private static PanelManager instance;
	private final ArrayList<BaseView> views = new ArrayList<BaseView>();
	private Core core;
	private LinearLayout root;
	private Application watched;
	/** The top panel hears when its host comes back to the front. */
	private final Application.ActivityLifecycleCallbacks resumes = new Application.ActivityLifecycleCallbacks() {
		public void onActivityResumed(Activity activity) {
			if (root != null && root.getContext() == activity && !views.isEmpty()) {
				top().onResume(null);
			}
		}

		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		}

		public void onActivityStarted(Activity activity) {
		}

		public void onActivityPaused(Activity activity) {
		}

		public void onActivityStopped(Activity activity) {
		}

		public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
		}

		public void onActivityDestroyed(Activity activity) {
		}
	};

	public static synchronized PanelManager getInstance() {
		if (instance == null) {
			instance = new PanelManager();
		}
		return instance;
	}

	public void setCore(Core core) {
		this.core = core;
	}

	/** Opens the panel of viewType over the others. */
	public void showView(ViewType viewType, Object data) {
		if (root == null || root.getContext() != App.AppInfo) { // a new host starts with no panels
			views.clear();
			root = new LinearLayout(App.AppInfo);
			root.setOrientation(LinearLayout.VERTICAL);
			TypedArray theme = App.AppInfo.getTheme().obtainStyledAttributes(new int[] {android.R.attr.colorBackground});
			root.setBackgroundColor(theme.getColor(0, Color.BLACK)); // opaque, under the theme's text colour
			theme.recycle();
			App.AppInfo.addContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		if (watched != App.AppInfo.getApplication()) {
			watched = App.AppInfo.getApplication();
			watched.registerActivityLifecycleCallbacks(resumes);
		}
		BaseView view;
		switch (viewType) {
			case VT_MyFriends:
				view = new MyFriendsView();
				break;
			case VT_GetLuck:
				view = new LuckFriendsView();
				break;
			default:
				throw new IllegalArgumentException("no panel " + viewType);
		}
		if (!views.isEmpty()) {
			top().leave();
		}
		views.add(view);
		view.enter(data);
		show(view);
	}

	public void sendEvent(ViewType viewType, EventType eventType, Object data, int viewId) {
		handleEvent(viewType, eventType, data, viewId);
	}

	public void handleEvent(ViewType viewType, EventType eventType, Object data, int viewId) {
		switch (eventType) {
			case ET_BackToLastView:
				back(viewId);
				break;
			case ET_ToGetLuckView:
				showView(ViewType.VT_GetLuck, data);
				break;
			case ET_GetLuckView_GetRecFriendList:
				request(eventType, "randomPlayers", data, RandomPlayersResponse.class, viewId);
				break;
			case ET_BatchMakingFriends:
				request(eventType, "makeFriends", data, MakeFriendsResponse.class, viewId);
				break;
			case ET_MyFriendsView_GetMyFriendsList:
				request(eventType, "friendList", data, FriendPage.class, viewId);
				break;
			default:
				sendEventToCore(eventType, data);
		}
	}

	/** Hands the event to the host. */
	public void sendEventToCore(EventType eventType, Object data) {
		if (core != null) {
			core.onEvent(eventType, data);
		}
	}

	private BaseView top() {
		return views.get(views.size() - 1);
	}

	private BaseView find(int viewId) {
		for (BaseView view : views) {
			if (view.hashCode() == viewId) {
				return view;
			}
		}
		return null;
	}

	private void show(BaseView view) {
		root.removeAllViews();
		root.addView(view.titleView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		root.addView(view.contentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
	}

	/** Closes the panel; the one below it, if any, comes back. */
	private void back(int viewId) {
		BaseView view = find(viewId);
		if (view == null) {
			return;
		}
		views.remove(view);
		view.onDestroy();
		if (views.isEmpty()) {
			((ViewGroup) root.getParent()).removeView(root);
			root = null;
		} else {
			show(top());
			top().onResume(null);
		}
	}

	/** Posts the event's data to the server's path, as the signed-in player. */
	private void request(final EventType eventType, String path, Object data, Class<? extends NetResult> type, final int viewId) {
		UserAccount account = AccountManager.getInstance(App.context).getAccount();
		String url = SERVER + path + (account == null ? "" : "?uid=" + account.getUid());
		HttpClient.getInstance().post(url, eventType.ordinal(), data == null ? "{}" : JsonEncoder.getInstance().toJson(data), new NetListener() {
			public void onSuccess(int reqType, NetResult result, int percentage) {
				BaseView view = find(viewId);
				if (view != null) {
					view.onEvent(eventType, result);
				}
			}

			public void onError(int reqType, int statusCode, int errorCode, String errorMessage) {
				BaseView view = find(viewId);
				if (view != null) {
					view.onEventError(eventType, errorCode);
				}
			}
		}, type);
	}
}
