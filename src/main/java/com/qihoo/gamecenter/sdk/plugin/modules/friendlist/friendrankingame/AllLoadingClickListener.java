package com.qihoo.gamecenter.sdk.plugin.modules.friendlist.friendrankingame;

import android.view.View;

/** A tap on the all players list's error view: loads again. */
final class AllLoadingClickListener extends TopLoadingClickListener {
    AllLoadingClickListener(FriendRankingControl control) {
        super(control);
    }

    @Override
    public void onClick(View v) {
        control.allLoadingView.showLoading();
        FriendRankingControl.startAllLoad(control);
    }
}
