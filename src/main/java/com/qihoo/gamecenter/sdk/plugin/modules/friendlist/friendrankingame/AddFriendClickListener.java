package com.qihoo.gamecenter.sdk.plugin.modules.friendlist.friendrankingame;

import com.qihoo.gamecenter.sdk.plugin.utils.AppInfoUtils;

/** The title bar's add-friend button: adding friends of this game in the companion app, or the invitation to install it. */
final class AddFriendClickListener extends SmsClickListener {
    AddFriendClickListener(FriendRankingControl control) {
        super(control);
    }

    @Override
    void open() {
        AppInfoUtils.openAddFriendActivity(control.activity, null);
    }
}
