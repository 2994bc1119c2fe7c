package com.qihoo.gamecenter.sdk.plugin.modules.friendlist.friendrankingame;

import android.view.View;

import com.qihoo.gamecenter.sdk.plugin.utils.AppInfoUtils;

/**
 * The title bar's message button: the friend requests in the companion app, or, if it is not
 * installed, the invitation to install it.
 */
class SmsClickListener implements View.OnClickListener {
    final FriendRankingControl control;

    SmsClickListener(FriendRankingControl control) {
        this.control = control;
    }

    public void onClick(View v) {
        if (AppInfoUtils.isWanyouInstalled(control.activity)) {
            open();
        } else {
            FriendRankingControl.showInstallInvite(control);
        }
    }

    void open() {
        AppInfoUtils.openWanyouFriendRequest(control.activity);
    }
}
