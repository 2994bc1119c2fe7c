package com.qihoo.gamecenter.sdk.plugin.modules.friendlist.friendrankingame;

import android.view.View;

/** The friends list footer's retry: loads the next page again. */
class TopFooterClickListener implements View.OnClickListener {
    final FriendRankingControl control;

    TopFooterClickListener(FriendRankingControl control) {
        this.control = control;
    }

    public void onClick(View v) {
        loadMore();
    }

    void loadMore() {
        FriendRankingControl.loadMoreTop(control);
    }
}
