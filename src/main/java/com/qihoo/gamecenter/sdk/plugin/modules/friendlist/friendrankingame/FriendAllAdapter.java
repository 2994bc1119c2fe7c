package com.qihoo.gamecenter.sdk.plugin.modules.friendlist.friendrankingame;

import android.app.Activity;
import android.widget.ListView;

import com.qihoo.gamecenter.sdk.common.ActivityControlInterface;

/** The rows of the all players ranking, shown as the friends ranking's. */
final class FriendAllAdapter extends FriendRankingAdapter {
    FriendAllAdapter(Activity activity, ListView listView, ActivityControlInterface controlInterface) {
        super(activity, listView, controlInterface);
    }
}
