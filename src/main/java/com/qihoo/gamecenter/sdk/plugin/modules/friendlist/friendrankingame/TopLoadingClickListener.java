package com.qihoo.gamecenter.sdk.plugin.modules.friendlist.friendrankingame;

import android.view.View;

/** A tap on the friends list's error view: loads again. */
class TopLoadingClickListener implements View.OnClickListener {
    final FriendRankingControl control;

    TopLoadingClickListener(FriendRankingControl control) {
        this.control = control;
    }

    public void onClick(View v) {
        control.topLoadingView.showLoading();
        FriendRankingControl.startTopLoad(control);
    }
}
