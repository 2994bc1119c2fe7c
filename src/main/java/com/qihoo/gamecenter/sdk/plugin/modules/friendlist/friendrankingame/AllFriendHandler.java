package com.qihoo.gamecenter.sdk.plugin.modules.friendlist.friendrankingame;

/** Message 1: the all players ranking is all loaded, its footer goes. */
final class AllFriendHandler extends TopFriendHandler {
    AllFriendHandler(FriendRankingControl control) {
        super(control);
    }

    @Override
    void removeFooter() {
        FriendRankingControl.removeAllFooter(control);
    }
}
