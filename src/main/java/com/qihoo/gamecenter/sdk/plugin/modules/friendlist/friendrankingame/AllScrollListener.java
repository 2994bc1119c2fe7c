package com.qihoo.gamecenter.sdk.plugin.modules.friendlist.friendrankingame;

import android.widget.BaseAdapter;

/** Loads the all players ranking's next page when the list shows its end (see TopScrollListener). */
final class AllScrollListener extends TopScrollListener {
    AllScrollListener(FriendRankingControl control, BaseAdapter adapter) {
        super(control, adapter);
    }

    @Override
    void loadMore() {
        FriendRankingControl.loadMoreAll(control);
    }
}
