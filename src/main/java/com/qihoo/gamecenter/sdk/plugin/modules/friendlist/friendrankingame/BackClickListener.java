package com.qihoo.gamecenter.sdk.plugin.modules.friendlist.friendrankingame;

import android.view.View;

/** The login prompt: back to the game, where the user signs in (the title bar's back). */
class BackClickListener implements View.OnClickListener {
    private final FriendRankingControl control;

    BackClickListener(FriendRankingControl control) {
        this.control = control;
    }

    public void onClick(View v) {
        control.onBackClick();
    }
}
