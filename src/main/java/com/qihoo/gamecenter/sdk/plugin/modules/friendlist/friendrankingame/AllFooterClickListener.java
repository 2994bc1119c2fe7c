package com.qihoo.gamecenter.sdk.plugin.modules.friendlist.friendrankingame;

/** The all players list footer's retry: loads the next page again. */
final class AllFooterClickListener extends TopFooterClickListener {
    AllFooterClickListener(FriendRankingControl control) {
        super(control);
    }

    @Override
    void loadMore() {
        FriendRankingControl.loadMoreAll(control);
    }
}
