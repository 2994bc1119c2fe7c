package com.qihoo.gamecenter.sdk.plugin.modules.friendlist.friendrankingame;

import android.widget.AbsListView;
import android.widget.BaseAdapter;

/**
 * Loads the friends ranking's next page when the list shows its end. It asks once per list length,
 * so a failed page waits for the footer's retry.
 */
class TopScrollListener implements AbsListView.OnScrollListener {
    final FriendRankingControl control;
    private final BaseAdapter adapter;
    private int askedAt = -1;

    TopScrollListener(FriendRankingControl control, BaseAdapter adapter) {
        this.control = control;
        this.adapter = adapter;
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (adapter.getCount() > 0 && firstVisibleItem + visibleItemCount >= totalItemCount && totalItemCount != askedAt) {
            askedAt = totalItemCount;
            loadMore();
        }
    }

    void loadMore() {
        FriendRankingControl.loadMoreTop(control);
    }
}
