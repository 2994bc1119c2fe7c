/*
 * Shows a list of recommended players, lets the user tick the ones to befriend, and sends one
 * batch friend request for the ticked players. enter inflates the title and content layouts and
 * asks PanelManager for the player list. The reply arrives in onEvent, which wires up the
 * remaining views the first time and fills FriendsAdapter; every loaded player starts out checked.
 * The make-friends button gathers the checked players through getSelected and posts a batch
 * request, and the makingFriends flag blocks further requests until onEvent or onEventError clears
 * it. On tablets the adapter packs two players into each row, and tapping an avatar opens either
 * the user's own space or the other player's space.
 */
package com.bridetra.unrayo.invite;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridetra.unrayo.App;
import com.bridetra.unrayo.account.AccountManager;
import com.bridetra.unrayo.account.model.UserAccount;
import com.bridetra.unrayo.stats.report.StatsReporter;
import com.bridetra.unrayo.response.MakeFriendsResponse;
import com.bridetra.unrayo.response.RandomPlayersResponse;
import com.bridetra.unrayo.response.entity.FriendInfo;
import com.bridetra.unrayo.invite.param.FriendEntry;
import com.bridetra.unrayo.invite.param.MakeFriendsRequest;
import com.bridetra.unrayo.invite.param.MySpaceParam;
import com.bridetra.unrayo.invite.param.OtherSpaceParam;
import com.bridetra.unrayo.tools.Logger;
import com.bridetra.unrayo.util.DeviceUtil;
import com.bridetra.unrayo.util.ImageConfig;
import com.bridetra.unrayo.util.ResourceUtil;
import com.bridetra.unrayo.util.ToastUtil2;
import com.bridetra.unrayo.view.UnrayoViewWrapper;
import com.bridetra.unrayo.view.WebImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * All navigation and data requests go through PanelManager.handleEvent, tagged with this view's
 * type and hashCode; results come back through onEvent and onEventError.
 */
public class LuckFriendsView extends BaseView implements View.OnClickListener {
    Logger                 logger = Logger.getLogger(LuckFriendsView.class
                                          .getName());

    private Context        context;
    private LayoutInflater inflater;
    private RelativeLayout leftTitleView;
    private RelativeLayout rightTitleView;
    private Button         makeFriendsButton;

    private ListView       friendsList;
    private FriendsAdapter adapter;
    /**
     * True from the moment a batch request is posted until its response or error arrives, so taps
     * on the button in between send nothing.
     */
    private boolean        makingFriends     = false;
    /**
     * Size of the most recently loaded list. getView uses it on tablets to decide whether a row
     * has a right half, so it must match the number of adapter items.
     */
    private int            playerCount       = 0;

    /**
     * Holds the very list object that FriendsAdapter.getSelected returns. onEvent reads it after
     * the response to build the confirmation toast.
     */
    private ArrayList<FriendEntry> selectedPlayers;
    private UnrayoViewWrapper           viewWrapper;

    /**
     * Builds both layouts and starts the first list request. Most other views are bound later, in
     * bindViews.
     */
    public void enter(Object param) {
        viewType = ViewType.VT_GetLuck;
        inflater = App.AppInfo.getLayoutInflater();
        titleView = inflater.inflate(
                ResourceUtil.getLayoutId(App.AppInfo, "yx_get_luck_title"),
                null);
        contentView = inflater.inflate(
                ResourceUtil.getLayoutId(App.AppInfo, "yx_get_luck_content"),
                null);
        // The context is taken from the inflated content view, and every later resource lookup in
        // this class uses it.
        context = contentView.getContext();

        viewWrapper = (UnrayoViewWrapper) contentView
                .findViewById(findId(context,
                        "yx_view_wrapper"));

        leftTitleView = (RelativeLayout) titleView.findViewById(findId(context,
                "yx_home_title_left"));
        leftTitleView.setOnClickListener(this);

        // The reply comes back as ET_GetLuckView_GetRecFriendList in onEvent, or in onEventError
        // if the request fails.
        PanelManager.getInstance().handleEvent(viewType,
                EventType.ET_GetLuckView_GetRecFriendList, null, hashCode());
        // The loading state stays on until onEvent hides it on a reply, or until onEventError
        // handles one of its listed codes.
        viewWrapper.showLoading();

        viewWrapper.refreshData();
    }

    /**
     * Runs only once, on the first list reply, because onEvent calls it only while friendsList is
     * still null. Until then the right title, the button and the adapter do not exist and cannot
     * be clicked.
     */
    private void bindViews() {
        rightTitleView = (RelativeLayout) titleView.findViewById(findId(
                context, "yx_home_title_right"));
        rightTitleView.setOnClickListener(this);

        makeFriendsButton = (Button) contentView.findViewById(findId(context,
                "yx_btn_make_friends"));
        makeFriendsButton.setOnClickListener(this);

        friendsList = (ListView) contentView.findViewById(findId(context,
                "yx_random_player_list"));
        adapter = new FriendsAdapter();
        friendsList.setAdapter(adapter);
    }

    /**
     * Handles the replies to the two requests this view sends. Other event types are ignored.
     */
    @Override
    public void onEvent(EventType ev, Object param) {
        switch (ev) {
            case ET_BatchMakingFriends: {
                if (param instanceof MakeFriendsResponse) {
                    MakeFriendsResponse response = (MakeFriendsResponse) param;
                    String selected = "";
                    // The flag is cleared before anything else, so a new batch can be sent even
                    // when nothing is shown.
                    makingFriends = false;
                    // The toast and the navigation back only happen when the selection is
                    // non-empty. For example, with three players selected and "Ann" first, the
                    // hint joins the add text, "Ann" in quotes, the etc text, 3 and the postfix.
                    if (selectedPlayers != null && selectedPlayers.size() > 0) {
                        selected = selectedPlayers.get(0).getUserName();
                        String hint = getString(context, "yx_make_friends_hint_add")
                                + "\"" + selected + "\"" + getString(context, "yx_make_friends_hint_etc")
                                + selectedPlayers.size()
                                + getString(context, "yx_make_friends_hint_postfix");
                        ToastUtil2.show(context, hint);
                        StatsReporter.report();
                        // After the confirmation the view leaves itself and returns to the
                        // previous view.
                        PanelManager.getInstance().handleEvent(viewType,
                                EventType.ET_BackToLastView, null, hashCode());
                    }
                }
                break;
            }
            case ET_GetLuckView_GetRecFriendList: {
                // The loading state is replaced by content for any payload, even one that is not a
                // RandomPlayersResponse.
                viewWrapper.showContent();
                viewWrapper.hideLoading();
                // The first reply binds the views and fills an empty adapter. Later replies, from
                // the refresh button, go to the else branch.
                if (friendsList == null) {
                    bindViews();
                    if (param instanceof RandomPlayersResponse) {
                        ArrayList<FriendInfo> players = ((RandomPlayersResponse) param)
                                .getPlayers();
                        playerCount = players.size();

                        adapter.addItems(players);

                        // With zero players the empty state is shown. The list stays bound, so a
                        // later refresh can still fill it.
                        if (playerCount <= 0) {
                            viewWrapper.showEmpty();
                        }
                    }
                } else {
                    if (param instanceof RandomPlayersResponse) {
                        ArrayList<FriendInfo> players = ((RandomPlayersResponse) param)
                                .getPlayers();
                        playerCount = players.size();

                        // Clearing first means a refresh replaces the players instead of adding
                        // them after the old ones.
                        adapter.clearItems();
                        adapter.addItems(players);

                        if (playerCount <= 0) {
                            viewWrapper.showEmpty();
                        }
                    }
                }
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Identifies the clicked view by reference, comparing it against the three views this class
     * registered itself on.
     */
    @Override
    public void onClick(View v) {
        if (v == leftTitleView) {
            PanelManager.getInstance().handleEvent(viewType,
                    EventType.ET_BackToLastView, null, hashCode());
        } else if (v == rightTitleView) {
            // Asks for a fresh list. The reply lands in the refresh branch of onEvent, which
            // clears the adapter and reloads it.
            PanelManager.getInstance().handleEvent(viewType,
                    EventType.ET_GetLuckView_GetRecFriendList, null,
                    hashCode());
            viewWrapper.showLoading();
            viewWrapper.refreshData();
        } else if (v == makeFriendsButton) {
            // Ignores repeat taps while a batch request is still in flight.
            if (makingFriends) {
                return;
            }
            // getSelected rebuilds the list from the current check states, so it reflects every
            // checkbox change made since loading.
            selectedPlayers = adapter.getSelected();
            if (selectedPlayers == null) {
                return;
            }
            // If no player is ticked, a toast is shown and no request is sent, so makingFriends
            // stays false.
            if (selectedPlayers.size() > 0) {
                MakeFriendsRequest request = new MakeFriendsRequest();
                request.setFriends(selectedPlayers);
                // Set before the request is posted, so a reply that arrives quickly still finds
                // the flag set and can clear it.
                makingFriends = true;
                PanelManager.getInstance().handleEvent(viewType,
                        EventType.ET_BatchMakingFriends, request, hashCode());
            } else {
                ToastUtil2.show("yx_no_player_selected");
            }
        }
    }

    /**
     * Handles failures of the two requests after the base class has run its own error handling.
     */
    @Override
    public void onEventError(EventType ev, int errCode) {
        super.onEventError(ev, errCode);

        switch (ev) {
            case ET_BatchMakingFriends: {
                // Clearing the flag lets the user tap the button again to retry.
                makingFriends = false;
                break;
            }
            case ET_GetLuckView_GetRecFriendList: {
                // Only these three codes change the display: the error state is shown, then
                // content, then a data refresh is requested. Any other code leaves the wrapper as
                // it was.
                switch (errCode) {
                    case 1000:
                    case 504:
                    case 901: {
                        viewWrapper.showError();
                        viewWrapper.showContent();
                        viewWrapper.refreshData();
                        break;
                    }
                }
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Does nothing; this view is updated only through onEvent.
     */
    @Override
    public void onUpdate(Object data) {

    }

    /**
     * Keeps no resources that need releasing when the view is left.
     */
    @Override
    public void leave() {

    }

    /**
     * Keeps one FriendItem per loaded player, in load order. On phones a list row maps to one
     * item; on tablets it maps to two consecutive items.
     */
    class FriendsAdapter extends BaseAdapter {
        /**
         * Caches the views of one row so that a reused row skips the findViewById lookups. The
         * right-hand fields are filled only on tablets.
         */
        class ViewHolder {
            public WebImageView avatarLeft;
            public TextView     nameLeft;
            public TextView     scoreLeft;
            public CheckBox     checkLeft;

            public RelativeLayout rowRight;
            public WebImageView   avatarRight;
            public TextView       nameRight;
            public TextView       scoreRight;
            public CheckBox       checkRight;
        }

        /**
         * Pairs a player with its checked state. The state is kept here, not in the CheckBox,
         * because rows are reused for other positions while scrolling.
         */
        class FriendItem {
            private FriendInfo mEntry;
            private boolean          checked;

            public void setPlayer(FriendInfo entry) {
                mEntry = entry;
            }

            public FriendInfo getPlayer() {
                return mEntry;
            }

            public void setChecked(boolean checked) {
                this.checked = checked;
            }

            public boolean isChecked() {
                return checked;
            }

            /**
             * Builds a debug string from the uid, the user name and the check state.
             */
            @Override
            public String toString() {
                StringBuilder sb = new StringBuilder();
                sb.append("" + mEntry.getUid()).append(
                        ", mEntry.getUserName() == " + mEntry.getUserName())
                        .append(", checked() == " + checked);
                return sb.toString();
            }
        }

        private ArrayList<FriendItem>  items    = new ArrayList<FriendItem>();
        /**
         * Reused on every getSelected call and cleared in place, so the list the view holds as
         * selectedPlayers changes whenever getSelected runs again.
         */
        private ArrayList<FriendEntry> selected = new ArrayList<FriendEntry>();

        public FriendsAdapter() {
        }

        public void clearItems() {
            items.clear();
        }

        /**
         * Appends the players, and each new item starts checked, so by default all loaded players
         * are selected. Callers clear the list first when they want a replacement.
         */
        public void addItems(List<FriendInfo> players) {
            int count = players.size();
            for (int i = 0; i < count; i++) {
                FriendItem item = new FriendItem();
                item.setPlayer(players.get(i));
                item.setChecked(true);
                items.add(item);
            }
            // Tells the ListView to ask for the count and rows again, so the new items appear.
            notifyDataSetChanged();
        }

        /**
         * Walks items in order and adds one entry per checked item to selected, emptied first. That
         * field is also what the method returns.
         */
        public ArrayList<FriendEntry> getSelected() {
            selected.clear();
            int count = items.size();
            for (int i = 0; i < count; i++) {
                FriendItem item = items.get(i);
                if (item.isChecked()) {
                    FriendEntry entry = new FriendEntry();
                    entry.setUid(item.getPlayer().getUid());
                    entry.setUserName(item.getPlayer().getUserName());
                    selected.add(entry);
                }
            }
            return selected;
        }

        @Override
        public int getCount() {
            // On tablets each row shows two players.
            if (DeviceUtil.isTablet(LuckFriendsView.this.context)) {
                // Rounding up keeps an odd player in a row of its own. For example, 5 players give
                // (5+1)/2 = 3 rows and 4 players give 2 rows.
                return (items.size() + 1) / 2;
            } else {
                return items.size();
            }
        }

        @Override
        public Object getItem(int position) {
            // Rows are built by reading items directly by index in getView, so getItem and
            // getItemId are not used to locate data.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Binds the players for one row. On phones the row position is the item index; on tablets
         * the row holds items 2p and 2p+1.
         */
        @Override
        public View getView(final int position, View convertView,
                ViewGroup parent) {
            ViewHolder holder = null;
            // A fresh row is inflated and its views looked up once; the holder is stored in the
            // view's tag so later reuse only reads it back.
            if (convertView == null) {
                convertView = inflater.inflate(getLayoutId(context,
                        "yx_my_friends_list_item"), null);
                holder = new ViewHolder();
                holder.avatarLeft = (WebImageView) convertView
                        .findViewById(findId(context,
                                "yx_friend_profile_left"));
                holder.nameLeft = (TextView) convertView.findViewById(findId(
                        context, "yx_friend_nickname_left"));
                holder.scoreLeft = (TextView) convertView.findViewById(findId(
                        context, "yx_friend_score_left"));
                holder.checkLeft = (CheckBox) convertView.findViewById(findId(
                        context, "yx_friend_check_left"));
                holder.checkLeft.setVisibility(View.VISIBLE);

                holder.avatarRight = (WebImageView) convertView
                        .findViewById(findId(context,
                                "yx_friend_profile_right"));
                holder.nameRight = (TextView) convertView.findViewById(findId(
                        context, "yx_friend_nickname_right"));
                holder.scoreRight = (TextView) convertView.findViewById(findId(
                        context, "yx_friend_score_right"));
                holder.checkRight = (CheckBox) convertView.findViewById(findId(
                        context, "yx_friend_check_right"));
                holder.checkRight.setVisibility(View.VISIBLE);
                holder.rowRight = (RelativeLayout) convertView
                        .findViewById(findId(context,
                                "yx_friend_list_item_right"));

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (DeviceUtil.isTablet(context)) {
                // Row position 2 shows items 4 and 5, for example.
                final FriendItem leftItem = items.get(position * 2);
                FriendInfo player = leftItem.getPlayer();
                String strUrl = player.getAvatarUrl();
                // An empty URL skips the image request for this half; the placeholder shows instead
                // of the picture a reused row still holds.
                if (!(strUrl.equals(""))) {
                    holder.avatarLeft.setImageUrl(strUrl, ImageConfig.DEFAULT);
                } else {
                    holder.avatarLeft.setImageResource(ResourceUtil.getDrawableId(context, "yx_avatar"));
                }
                // This listener looks up items at click time by index, so it sees whatever sits at
                // that index when the tap happens.
                holder.avatarLeft.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        logger.debug("click left");
                        String clickUid = items.get(position * 2).getPlayer()
                                .getUid();
                        UserAccount account = AccountManager.getInstance(context)
                                .getAccount();
                        String myUid = null;
                        if (null != account) {
                            myUid = account.getUid();
                        }
                        // If there is no account or its uid is null, the tap does nothing.
                        // Otherwise the user's own uid opens their own space and any other uid
                        // opens that player's space.
                        if (null != myUid) {
                            if (myUid.equals(clickUid)) {
                                // 跳转到个人详情页
                                MySpaceParam param = new MySpaceParam();
                                param.setUid(myUid);
                                PanelManager.getInstance().handleEvent(
                                        viewType, EventType.ET_ToMySpaceView,
                                        param, LuckFriendsView.this.hashCode());
                            } else {
                                OtherSpaceParam param = new OtherSpaceParam();
                                param.setUid(clickUid);
                                PanelManager.getInstance().handleEvent(
                                        viewType,
                                        EventType.ET_ToOtherSpaceView, param,
                                        LuckFriendsView.this.hashCode());
                            }
                        }
                    }
                });
                String nickName = player.getUserName();
                holder.nameLeft.setText(nickName);

                // The label is the score prefix followed by the score, and the span colours the
                // whole string, from 0 to its length.
                String score = getString(context, "yx_most_score_semi")
                        + player.getScore();
                SpannableString spannable = new SpannableString(score);
                spannable.setSpan(new ForegroundColorSpan(context.getResources()
                        .getColor(getColorId(context, "yx_6b6b6b"))), 0,
                        score.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.scoreLeft.setText(spannable);

                // The listener is replaced before setChecked is called. A recycled row still
                // carries the listener of its old position, and doing it in this order means the
                // callback fired by setChecked writes this item's own state back to it.
                holder.checkLeft
                        .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                            @Override
                            public void onCheckedChanged(
                                    CompoundButton buttonView, boolean isChecked) {
                                FriendItem friendItem = items
                                        .get(position * 2);
                                if (isChecked) {
                                    logger.debug("check position == "
                                            + position);
                                    friendItem.setChecked(true);
                                } else {
                                    friendItem.setChecked(false);
                                }
                            }
                        });
                holder.checkLeft.setChecked(leftItem.isChecked());

                // The right half is filled only when a player exists at index 2p+1. With 5
                // players, row 2 checks 5 < 5, which is false, so that half is hidden.
                if (position * 2 + 1 < playerCount) {
                    holder.rowRight.setVisibility(View.VISIBLE);

                    final FriendItem rightItem = items.get(position * 2 + 1);
                    player = rightItem.getPlayer();
                    strUrl = player.getAvatarUrl();
                    // The right avatar always requests its URL and has no placeholder branch like
                    // the left half.
                    holder.avatarRight.setImageUrl(strUrl, ImageConfig.DEFAULT);

                    String nickNameRight = player.getUserName();
                    holder.nameRight.setText(nickNameRight);
                    score = getString(context, "yx_most_score_semi")
                            + player.getScore();
                    spannable = new SpannableString(score);
                    spannable.setSpan(
                            new ForegroundColorSpan(context.getResources()
                                    .getColor(
                                            getColorId(context,
                                                    "yx_6b6b6b"))), 0,
                            score.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.scoreRight.setText(spannable);

                    // As with the left half, the listener is set before setChecked so the callback
                    // writes to the item shown in this row.
                    holder.checkRight
                            .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(
                                        CompoundButton buttonView,
                                        boolean isChecked) {
                                    FriendItem friendItem = items
                                            .get(position * 2 + 1);
                                    if (isChecked) {
                                        friendItem.setChecked(true);
                                    } else {
                                        friendItem.setChecked(false);
                                    }
                                }
                            });
                    holder.checkRight.setChecked(rightItem.isChecked());

                    holder.avatarRight
                            .setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {

                                    logger.debug("click right!");
                                    String clickUid = items.get(
                                            position * 2 + 1).getPlayer()
                                            .getUid();
                                    logger.debug("点击的uid == " + clickUid);
                                    UserAccount account = AccountManager.getInstance(context)
                                            .getAccount();
                                    String myUid = null;
                                    if (null != account) {
                                        myUid = account.getUid();
                                    }
                                    if (null != myUid) {
                                        if (myUid.equals(clickUid)) {
                                            // 跳转到个人详情页
                                            logger.debug("查看自己页面");
                                            MySpaceParam param = new MySpaceParam();
                                            param.setUid(myUid);
                                            PanelManager
                                                    .getInstance()
                                                    .handleEvent(
                                                            viewType,
                                                            EventType.ET_ToMySpaceView,
                                                            param, LuckFriendsView.this.hashCode());
                                        } else {
                                            logger.debug("查看他人页面");
                                            OtherSpaceParam param = new OtherSpaceParam();
                                            param.setUid(clickUid);
                                            PanelManager.getInstance()
                                                    .handleEvent(
                                                            viewType,
                                                            EventType.ET_ToOtherSpaceView,
                                                            param, LuckFriendsView.this.hashCode());
                                        }
                                    }
                                }
                            });
                } else {
                    // INVISIBLE rather than GONE keeps the empty half taking up space, so the left
                    // half keeps its position in the row.
                    holder.rowRight.setVisibility(View.INVISIBLE);
                }
            } else {
                // Phone layout: one player per row, and the listeners capture the FriendItem
                // directly instead of looking it up by index.
                final FriendItem item = items.get(position);
                FriendInfo player = item.getPlayer();
                String strUrl = player.getAvatarUrl();
                if (!strUrl.equals("")) {
                    holder.avatarLeft.setImageUrl(strUrl, ImageConfig.DEFAULT);
                } else {
                    holder.avatarLeft.setImageResource(ResourceUtil.getDrawableId(context, "yx_avatar"));
                }
                holder.avatarLeft.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        logger.debug("click left");
                        String clickUid = item.getPlayer().getUid();
                        UserAccount account = AccountManager.getInstance(context)
                                .getAccount();
                        String myUid = null;
                        if (null != account) {
                            myUid = account.getUid();
                        }
                        if (null != myUid) {
                            if (myUid.equals(clickUid)) {
                                // 跳转到个人详情页
                                MySpaceParam param = new MySpaceParam();
                                param.setUid(myUid);
                                PanelManager.getInstance().handleEvent(
                                        viewType, EventType.ET_ToMySpaceView,
                                        param, LuckFriendsView.this.hashCode());
                            } else {
                                OtherSpaceParam param = new OtherSpaceParam();
                                param.setUid(clickUid);
                                PanelManager.getInstance().handleEvent(
                                        viewType,
                                        EventType.ET_ToOtherSpaceView, param,
                                        LuckFriendsView.this.hashCode());
                            }
                        }

                    }
                });
                String nickName = player.getUserName();
                holder.nameLeft.setText(nickName);

                String score = getString(context, "yx_most_score_semi")
                        + player.getScore();
                SpannableString spannable = new SpannableString(score);
                spannable.setSpan(new ForegroundColorSpan(context.getResources()
                        .getColor(getColorId(context, "yx_6b6b6b"))), 0,
                        score.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.scoreLeft.setText(spannable);

                holder.checkLeft
                        .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(
                                    CompoundButton buttonView,
                                    boolean isChecked) {
                                if (isChecked) {
                                    logger.debug("check position == "
                                            + position);
                                    item.setChecked(true);
                                } else {
                                    item.setChecked(false);
                                }
                            }
                        });
                // Runs after the new listener is attached, so the callback fired here updates this
                // row's item with its own state.
                holder.checkLeft.setChecked(item.isChecked());
            }
            return convertView;
        }
    }
}
