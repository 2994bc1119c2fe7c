package com.bridetra.unrayo.invite;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Base64;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bridetra.unrayo.App;
import com.bridetra.unrayo.activity.ScreenShotActivity;
import com.bridetra.unrayo.account.AccountManager;
import com.bridetra.unrayo.account.model.UserAccount;
import com.bridetra.unrayo.data.FriendPage;
import com.bridetra.unrayo.invite.model.PublishData;
import com.bridetra.unrayo.json.JsonEncoder;
import com.bridetra.unrayo.net.HttpClient;
import com.bridetra.unrayo.net.NetListener;
import com.bridetra.unrayo.protocol.NetResult;
import com.bridetra.unrayo.response.LocalTagListEvent;
import com.bridetra.unrayo.response.MakeFriendsResponse;
import com.bridetra.unrayo.response.PublishSuccessEvent;
import com.bridetra.unrayo.response.RandomPlayersResponse;
import com.bridetra.unrayo.response.TagListEvent;
import com.bridetra.unrayo.response.TopicInfo;
import com.bridetra.unrayo.topic.state.PraiseCounter;
import com.bridetra.unrayo.util.Constant;

import org.json.JSONObject;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Shows the panels in the host Activity (App.AppInfo), one on top of another, and runs their events:
 * moves between panels, and requests to the server, whose answers go back to the panel whose
 * hashCode() is the event's viewId. What the host serves itself (its own panels, a screenshot) goes
 * to its Core; ET_ToScreenShotView shows a topic's screenshot in ScreenShotActivity.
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
			case VT_TopicEditView:
				view = new TopicEditView();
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
				request("randomPlayers", json(data), RandomPlayersResponse.class, new Reply(eventType, viewId));
				break;
			case ET_BatchMakingFriends:
				request("makeFriends", json(data), MakeFriendsResponse.class, new Reply(eventType, viewId));
				break;
			case ET_MyFriendsView_GetMyFriendsList:
				request("friendList", json(data), FriendPage.class, new Reply(eventType, viewId));
				break;
			case ET_TopicEditView_PublishTopic:
				publish((PublishData) data, new Reply(eventType, viewId));
				break;
			case ET_Topic_Get_Tag:
				request("voiceTags", json(data), TagListEvent.class, new Reply(eventType, viewId));
				break;
			case ET_Topic_Get_Text_Tag:
				request("textTags", json(data), LocalTagListEvent.class, new Reply(eventType, viewId));
				break;
			case ET_ToScreenShotView:
				showScreenShot((String) data, viewType, viewId);
				break;
			case ET_CROP_PROFILE_SUCCESS: // the picture a panel asked for; the host's own panels get theirs
				if (find(viewId) != null) {
					find(viewId).onEvent(eventType, data);
				} else {
					sendEventToCore(eventType, data);
				}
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
		views.remove(view);
		view.onDestroy();
		view.deleteVoiceFile();
		if (views.isEmpty()) {
			((ViewGroup) root.getParent()).removeView(root);
			root = null;
		} else {
			show(top());
			top().onResume(null);
		}
	}

	private static String json(Object data) {
		return data == null ? "{}" : JsonEncoder.getInstance().toJson(data);
	}

	/** Posts json to the server's path, as the signed-in player. */
	private void request(String path, String json, Class<? extends NetResult> type, NetListener reply) {
		UserAccount account = AccountManager.getInstance(App.context).getAccount();
		String url = SERVER + path + (account == null ? "" : "?uid=" + account.getUid());
		HttpClient.getInstance().post(url, 0, json, reply, type);
	}

	/** Sends the topic with its picture and voice files. */
	private void publish(PublishData data, Reply reply) {
		try {
			JSONObject topic = new JSONObject(json(data));
			topic.remove("imagePath");
			topic.remove("voicePath");
			topic.put("image", Base64.encodeToString(read(data.getImagePath()), Base64.NO_WRAP));
			if (data.getInputType() == Constant.TagData.TYPE_VOICE) {
				topic.put("voice", Base64.encodeToString(read(data.getVoicePath()), Base64.NO_WRAP));
			}
			request("publishTopic", topic.toString(), PublishSuccessEvent.class, reply);
		} catch (Exception e) { // a file that can't be read
			reply.onError(0, 0, 0, String.valueOf(e));
		}
	}

	private static byte[] read(String path) throws IOException {
		RandomAccessFile file = new RandomAccessFile(path, "r");
		byte[] bytes = new byte[(int) file.length()];
		file.readFully(bytes);
		file.close();
		return bytes;
	}

	/** Asks the server for the topic, then shows its screenshot, which can be praised. */
	private void showScreenShot(final String topicId, final ViewType viewType, final int viewId) {
		request("topic", json(Collections.singletonMap("topicId", topicId)), TopicInfo.class, new Reply(EventType.ET_ToScreenShotView, viewId) {
			@Override
			public void onSuccess(int reqType, NetResult result, int percentage) {
				TopicInfo topic = (TopicInfo) result;
				PraiseCounter.count = topic.getPraises();
				Intent show = new Intent(App.AppInfo, ScreenShotActivity.class);
				show.putExtra("intent_key_screenshot_url", topic.getPicUrl());
				show.putExtra("intent_key_topic_id", topic.getTopicId());
				show.putExtra("intent_key_view_type", viewType);
				show.putExtra("intent_key_viewid", viewId);
				App.AppInfo.startActivity(show);
			}
		});
	}

	/** Hands the answer to the panel whose event it is, if it is still open. */
	private class Reply implements NetListener {
		private final EventType eventType;
		private final int viewId;

		Reply(EventType eventType, int viewId) {
			this.eventType = eventType;
			this.viewId = viewId;
		}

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

		public void onProgressUpdate(long contentLength, long bytesCopied, int percentage) {
		}

		public void onStatus(ResultCode resultCode, int responseCode) {
		}

		public void onProgress(long contentLength, long bytesCopied, int percentage) {
		}

		public void onStatusHeaders(ResultCode resultCode, int responseCode, String headers) {
		}
	}
}
