/*
 * Shows the signed-in user's friends as a paged pull-to-refresh list. Pages are requested through
 * PanelManager events, and each answer is merged into the XListView in onEvent. initWithData sends
 * the first request for page 0 and registers network and login listeners that only set
 * needsRefresh. onResume reloads page 0 when that flag is set, and onDestroy removes the listeners
 * again. The list widgets, the friends list and the handler are built lazily on the first
 * successful answer, so they are null until then. pageIndex decides whether an answer replaces the
 * list or is appended to it, and on tablets the adapter packs two friends into each row.
 */
package com.bridetra.unrayo.invite;

import android.content.Context;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridetra.unrayo.App;
import com.bridetra.unrayo.account.AccountManager;
import com.bridetra.unrayo.account.model.UserAccount;
import com.bridetra.unrayo.service.monitor.StatsReporter;
import com.bridetra.unrayo.service.monitor.listener.LoginStateListener;
import com.bridetra.unrayo.service.monitor.listener.NetworkStateListener;
import com.bridetra.unrayo.invite.param.FriendsListParam;
import com.bridetra.unrayo.invite.param.MySpaceParam;
import com.bridetra.unrayo.invite.param.OtherSpaceParam;
import com.bridetra.unrayo.data.FriendPage;
import com.bridetra.unrayo.data.NetResult;
import com.bridetra.unrayo.data.model.FriendInfo;
import com.bridetra.unrayo.tools.Logger;
import com.bridetra.unrayo.util.DeviceUtil;
import com.bridetra.unrayo.util.ImageConfig;
import com.bridetra.unrayo.util.ResourceUtil;
import com.bridetra.unrayo.view.UnrayoViewWrapper;
import com.bridetra.unrayo.view.WebImageView;
import com.bridetra.unrayo.view.xlistview.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 *
 * 我的好友
 */
public class MyFriendsView extends BaseView implements View.OnClickListener, XListView.IXListViewListener {

	/**
	 * Taken from the inflated content view and used for every resource lookup, including those
	 * inside the adapter.
	 */
	private Context context;
	private LayoutInflater inflater;

	private RelativeLayout titleLeftLayout;
	private RelativeLayout titleRightLayout;
	private XListView friendsList;
	private Button telButton;
	private FriendsAdapter adapter;

	/**
	 * Friends gathered across all pages loaded so far. It is created in initViews, so it stays
	 * null until the first list answer arrives.
	 */
	private ArrayList<FriendInfo> friends;
	/**
	 * Index of the last requested page. While it is 0, the next non-empty answer replaces the list
	 * instead of extending it.
	 */
	private int pageIndex = 0;
	private final int pageSize = 12;//每页显示项条数
	private int totalCount = 0;//总的条数

	/**
	 * Created in initViews, the same place the list gets its pull listener, so onRefresh and
	 * onLoadMore never run before it exists.
	 */
	private Handler handler;

	private NetworkStateListener networkListener;
	private LoginStateListener loginListener;
	/**
	 * Set by the network and login listeners and cleared in onResume once the reload has been
	 * sent.
	 */
	private boolean needsRefresh;

	Logger log = Logger.getLogger(MyFriendsView.class.getName());

	private UnrayoViewWrapper viewWrapper;

	/**
	 * The message argument is not read. The view shows a loading state until the first answer for
	 * page 0 (12 items) reaches onEvent. The listeners registered here stay with StatsReporter
	 * until onDestroy removes them.
	 */
	public void initWithData(Object message) {
		viewType = ViewType.VT_MyFriends;

		inflater = App.AppInfo.getLayoutInflater();
		titleView = inflater.inflate(ResourceUtil.getLayoutId(App.AppInfo,"yx_my_friends_title"), null);
		contentView = inflater.inflate(ResourceUtil.getLayoutId(App.AppInfo,"yx_my_friends_content"), null);
		context = contentView.getContext();

		viewWrapper = (UnrayoViewWrapper) contentView.findViewById(getId(context, "yx_view_wrapper"));

		titleLeftLayout = (RelativeLayout) titleView.findViewById(getId(context, "yx_home_title_left"));
		titleLeftLayout.setOnClickListener(this);

		log.info("MyFriendsView initWithData");
		pageIndex = 0;
		FriendsListParam param = new FriendsListParam();
		param.setPageIndex(pageIndex);
		param.setPageSize(pageSize);
		PanelManager.getInstance().sendEvent(viewType, EventType.ET_MyFriendsView_GetMyFriendsList, param, hashCode());
		viewWrapper.showLoading();
		viewWrapper.refreshState();

		// The listeners do not reload anything themselves. They only flag the change, and the
		// actual request waits for the next onResume.
		networkListener = new NetworkStateListener() {
			@Override
			public void onNetworkChanged() {
				needsRefresh = true;
			}
		};
		StatsReporter.addListener(networkListener);

		loginListener = new LoginStateListener() {
			@Override
			public void onLoginChanged() {
				needsRefresh = true;
			}
		};
		StatsReporter.addListener(loginListener);
	}

	@Override
	public void onEvent(EventType eventType, Object data) {
		switch (eventType) {
			case ET_MyFriendsView_GetMyFriendsList:
				// A null friendsList means no answer has arrived yet. initViews must run before
				// appendFriendList because it creates both friends and the list view.
				if (friendsList == null) {// 初始化页面
					viewWrapper.hideLoading();
					viewWrapper.refreshState();
					initViews();
				}
				appendFriendList(data);
				adapter.notifyDataSetChanged();
				// 在没有好友的时候隐藏列表
				if (friends.size() == 0) {
					friendsList.setVisibility(View.INVISIBLE);
				} else {
					friendsList.setVisibility(View.VISIBLE);
				}
				// showUpdateTime also stops any running refresh or load-more animation, so it has
				// to run for every answer, including empty ones.
				showUpdateTime(((NetResult) data).getUpdateTime());
				break;

			default:
			break;
		}
	}

	/***
	 * 添加好友列表
	 */
	private void appendFriendList(Object data) {
		if(data instanceof FriendPage) {
			FriendPage friendPage = (FriendPage) data;
			totalCount = friendPage.getTotalCount();

			// An empty page ends paging. On page 0 it also empties the list, so friends from an
			// earlier load do not linger.
			if (friendPage.getFriends().size() == 0) {//列表为空
				friendsList.setPullLoadEnable(false);
				if (pageIndex == 0) {//好友列表为空
					friends.clear();
				}
			} else {//列表不为空
				if (pageIndex == 0) {//下拉刷新
					friends.clear();
				}
				friends.addAll(friends.size(), friendPage.getFriends());
				// A page shorter than a full page is treated as the last one.
				if (friendPage.getFriends().size() < pageSize) {//无更多数据加载
					friendsList.setPullLoadEnable(false);
				} else {
					friendsList.setPullLoadEnable(true);
				}
			}
		}
	}

	/**
	 * 更新刷新时间
	 * @param updateTime
	 */
	private void showUpdateTime(String updateTime) {
		friendsList.stopRefresh();
		friendsList.stopLoadMore();
		// 显示上次更新时间
		if (updateTime != null) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String time = sdf.format(new Date(Long.parseLong(updateTime)));
			friendsList.setRefreshTime(time);
		} else {
			// Without a server time, a fixed label is shown instead of a formatted time.
			friendsList.setRefreshTime("刚刚");
		}
	}

	/**
	 * Runs once, from the first list answer. The right title button and the contact button get
	 * their click listeners only here, so they do not respond before that answer.
	 */
	private void initViews() {
		log.info("MyFriendsView init()");

		titleRightLayout = (RelativeLayout) titleView.findViewById(getId(context, "yx_home_title_right"));
		titleRightLayout.setOnClickListener(this);

		telButton = (Button) contentView.findViewById(getId(context, "yx_tel_button"));
		telButton.setOnClickListener(this);

		friends = new ArrayList<>();

		friendsList = (XListView) contentView.findViewById(getId(context, "yx_friends_list"));
		friendsList.setXListViewListener(this);

		handler = new Handler();
		adapter = new FriendsAdapter();
		friendsList.setAdapter(adapter);
	}

	/**
	 * Each of the three known views sends one navigation event. Clicks from any other view do
	 * nothing.
	 */
	@Override
	public void onClick(View view) {
		if (view == titleLeftLayout) {
			PanelManager.getInstance().sendEvent(viewType, EventType.ET_BackToLastView, null, this.hashCode());
		} else if (view == titleRightLayout) {
			PanelManager.getInstance().sendEvent(viewType, EventType.ET_ToGetLuckView, null, this.hashCode());
		} else if (view == telButton) {
			PanelManager.getInstance().sendEvent(viewType, EventType.ET_ToInviteContactView, null, this.hashCode());
		}
	}

	@Override
	public void onEventError(EventType eventType, int error) {
		super.onEventError(eventType, error);
		switch (eventType) {
			case ET_MyFriendsView_GetMyFriendsList:
				if (pageIndex > 0) {// the page did not load: the next load more asks for it again
					pageIndex--;
				}
				// The error view is shown and the loading indicator hidden together, so the two
				// states never overlap.
				if (error == 1000
						|| error == 504
						|| error == 901) {
					viewWrapper.showError();
					viewWrapper.hideLoading();
				}
				break;

		}
	}

	/**
	 * 刷新数据
	 */
	@Override
	public void onRefresh() {

		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				pageIndex = 0;
				// Load more stays off until the refresh answer turns it back on in
				// appendFriendList, depending on the size of the returned page.
				friendsList.setPullLoadEnable(false);
				FriendsListParam param = new FriendsListParam();
				param.setPageIndex(pageIndex);
				param.setPageSize(pageSize);
				PanelManager.getInstance().sendEvent(viewType,
						EventType.ET_MyFriendsView_GetMyFriendsList, param,
						MyFriendsView.this.hashCode());
			}
		}, 1000);
	}

	/**
	 * 加载更多数据
	 */
	@Override
	public void onLoadMore() {

		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				FriendsListParam param = new FriendsListParam();
				// The pre-increment moves pageIndex forward before the request is sent. The next
				// response therefore appends rather than clears; a failure moves it back.
				param.setPageIndex(++pageIndex);
				param.setPageSize(pageSize);
				PanelManager.getInstance().sendEvent(viewType,
						EventType.ET_MyFriendsView_GetMyFriendsList, param,
						MyFriendsView.this.hashCode());
			}
		}, 0);

	}

	@Override
	public void onResume(Object data) {
		if (needsRefresh) {
			pageIndex = 0;
			FriendsListParam param = new FriendsListParam();
			param.setPageIndex(pageIndex);
			param.setPageSize(pageSize);
			PanelManager.getInstance().sendEvent(viewType, EventType.ET_MyFriendsView_GetMyFriendsList, param, hashCode());
			needsRefresh = false;
		}
	}

	@Override
	public void onDestroy() {
		if (loginListener != null) {
			StatsReporter.removeListener(loginListener);
		}
		if (networkListener != null) {
			StatsReporter.removeListener(networkListener);
		}
	}

	/**
	 * Reads the outer friends list directly, so notifyDataSetChanged after appendFriendList is
	 * enough to show new pages. Rows are found by position alone, not through getItem or
	 * getItemId.
	 */
	class FriendsAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// 平板上每行显示两个好友
			return DeviceUtil.isTablet(context) ? (friends.size() + 1) / 2
					: friends.size();
		};

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Stored as the row's tag, so a recycled row reuses its child views without calling
		 * findViewById again.
		 */
		class ViewHolder {
			public WebImageView profileLeft;
			public TextView nicknameLeft;
			public TextView scoreLeft;
			public WebImageView profileRight;
			public TextView nicknameRight;
			public TextView scoreRight;
			public RelativeLayout itemRight;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			// A new row is inflated and tagged with its holder. A recycled row gets its holder
			// back from the tag.
			if (convertView == null) {
				convertView = inflater.inflate(getLayout(context, "yx_my_friends_list_item"), null);
				viewHolder = new ViewHolder();
				viewHolder.profileLeft = (WebImageView)convertView.findViewById(getId(context, "yx_friend_profile_left"));
				viewHolder.nicknameLeft = (TextView)convertView.findViewById(getId(context, "yx_friend_nickname_left"));
				viewHolder.scoreLeft = (TextView)convertView.findViewById(getId(context, "yx_friend_score_left"));
				viewHolder.profileRight = (WebImageView)convertView.findViewById(getId(context, "yx_friend_profile_right"));
				viewHolder.nicknameRight = (TextView)convertView.findViewById(getId(context, "yx_friend_nickname_right"));
				viewHolder.scoreRight = (TextView)convertView.findViewById(getId(context, "yx_friend_score_right"));
				viewHolder.itemRight = (RelativeLayout) convertView.findViewById(getId(context, "yx_friend_list_item_right"));
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			String profileUrlLeft;
			String profileUrlRight;
			// On phones each row shows one friend, and the row position is the friend's index.
			if (!DeviceUtil.isTablet(context)) {
				final FriendInfo friendInfo = friends.get(position);

				// 显示头像
				profileUrlLeft = friendInfo.getAvatarUrl();
				// An empty avatar URL skips the image load; the placeholder shows instead of the
				// picture a reused row still holds.
				if (!profileUrlLeft.equals("")) {
					viewHolder.profileLeft.loadImage(profileUrlLeft,ImageConfig.PROFILE);
				} else {
					viewHolder.profileLeft.setImageResource(ResourceUtil.getDrawableId(context, "yx_avatar"));
				}

				// 显示昵称
				String nickname = friendInfo.getNickname();
				viewHolder.nicknameLeft.setText(nickname);

				// 显示夺宝币
				String semiString = getString(context,"yx_most_score_semi");
				String scoreString = friendInfo.getScore();
				String text = semiString + scoreString;
				SpannableString spnString = new SpannableString(text);
				ForegroundColorSpan color = new ForegroundColorSpan(
						context.getResources().getColor(getColor(context,"yx_6b6b6b")));
				spnString.setSpan(color, 0, text.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				viewHolder.scoreLeft.setText(spnString);

				// The listener is set again on every getView call, so a recycled row opens the
				// friend it now shows. Nothing happens when no account is signed in. The user's
				// own entry opens their own space, and any other entry opens that friend's space.
				viewHolder.profileLeft.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						log.info("click left");
						String userID = friendInfo.getUserId();
						AccountManager accountManager = AccountManager.getInstance(context);
						UserAccount account = accountManager.getCurrentAccount();
						String logedInUserId = null;
						if (account != null) {
							logedInUserId = account.getUserId();
						}
						if (logedInUserId != null) {
							if (!logedInUserId.equals(userID)) {
								OtherSpaceParam os = new OtherSpaceParam();
								os.setUserId(userID);
								PanelManager.getInstance().sendEvent(viewType, EventType.ET_ToOtherSpaceView, os, MyFriendsView.this.hashCode());
							} else {
								MySpaceParam ms = new MySpaceParam();
								ms.setUserId(logedInUserId);
								PanelManager.getInstance().sendEvent(viewType, EventType.ET_ToMySpaceView, ms, MyFriendsView.this.hashCode());
							}
						}
					}
				});
			} else {
				// On tablets row n shows friends 2n and 2n + 1. For example, row 2 shows indices 4
				// and 5.
				final FriendInfo friendInfo = friends.get(position * 2);

				// 显示头像
				profileUrlLeft = friendInfo.getAvatarUrl();
				if (!profileUrlLeft.equals("")) {
					viewHolder.profileLeft.loadImage(profileUrlLeft,ImageConfig.PROFILE);
				} else {
					viewHolder.profileLeft.setImageResource(ResourceUtil.getDrawableId(context, "yx_avatar"));
				}

				// 显示昵称
				String nickname = friendInfo.getNickname();
				viewHolder.nicknameLeft.setText(nickname);

				// 显示夺宝币
				String semiString = getString(context,"yx_most_score_semi");
				String scoreString = friendInfo.getScore();
				String text = semiString + scoreString;
				SpannableString spnString = new SpannableString(text);
				ForegroundColorSpan color = new ForegroundColorSpan(
						context.getResources().getColor(getColor(context,"yx_6b6b6b")));
				spnString.setSpan(color, 0, text.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				viewHolder.scoreLeft.setText(spnString);

				viewHolder.profileLeft.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						log.info("click left");
						String userID = friendInfo.getUserId();
						AccountManager accountManager = AccountManager.getInstance(context);
						UserAccount account = accountManager.getCurrentAccount();
						String logedInUserId = null;
						if (account != null) {
							logedInUserId = account.getUserId();
						}
						if (logedInUserId != null) {
							if (!logedInUserId.equals(userID)) {
								OtherSpaceParam os = new OtherSpaceParam();
								os.setUserId(userID);
								PanelManager.getInstance().sendEvent(viewType, EventType.ET_ToOtherSpaceView, os, MyFriendsView.this.hashCode());
							} else {
								MySpaceParam ms = new MySpaceParam();
								ms.setUserId(logedInUserId);
								PanelManager.getInstance().sendEvent(viewType, EventType.ET_ToMySpaceView, ms, MyFriendsView.this.hashCode());
							}
						}
					}
				});

				// 显示右边好友
				if (position * 2 + 1 < friends.size()) {
					viewHolder.itemRight.setVisibility(View.VISIBLE);
					final FriendInfo friendInfoRight = friends.get(position * 2 + 1);

					// 显示头像
					profileUrlRight = friendInfoRight.getAvatarUrl();
					if (!profileUrlRight.equals("")) {
						viewHolder.profileRight.loadImage(profileUrlRight,ImageConfig.PROFILE);
					} else {
						viewHolder.profileRight.setImageResource(ResourceUtil.getDrawableId(context, "yx_avatar"));
					}

					// 显示昵称
					String nicknameRight = friendInfoRight.getNickname();
					viewHolder.nicknameRight.setText(nicknameRight);

					// 显示夺宝币
					String semiStringRight = getString(context,"yx_most_score_semi");
					String scoreStringRight = friendInfoRight.getScore();
					String textRight = semiStringRight + scoreStringRight;
					SpannableString spnStringRight = new SpannableString(textRight);
					ForegroundColorSpan colorRight = new ForegroundColorSpan(
							context.getResources().getColor(getColor(context,"yx_6b6b6b")));
					spnStringRight.setSpan(colorRight, 0, textRight.length(),
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					viewHolder.scoreRight.setText(spnStringRight);

					viewHolder.profileRight.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							log.info("click right!");

							String userID = friendInfoRight.getUserId();
							AccountManager accountManager = AccountManager.getInstance(context);
							UserAccount account = accountManager.getCurrentAccount();
							String logedInUserId = null;
							if (account != null) {
								logedInUserId = account.getUserId();
							}
							if (logedInUserId != null) {
								if (!logedInUserId.equals(userID)) {
									OtherSpaceParam os = new OtherSpaceParam();
									os.setUserId(userID);
									PanelManager.getInstance().sendEvent(viewType, EventType.ET_ToOtherSpaceView, os, MyFriendsView.this.hashCode());
								} else {
									MySpaceParam ms = new MySpaceParam();
									ms.setUserId(logedInUserId);
									PanelManager.getInstance().sendEvent(viewType, EventType.ET_ToMySpaceView, ms, MyFriendsView.this.hashCode());
								}
							}
						}
					});
				} else {
					// Hiding the right half keeps a recycled row from still showing the friend it
					// held before.
					viewHolder.itemRight.setVisibility(View.GONE);
				}
			}

			return convertView;
		}

	}
}
