package com.qihoo.gamecenter.sdk.plugin.modules.friendlist.friendrankingame;

/** A tap on a player of the all players ranking (see TopItemClickListener). */
final class AllItemClickListener extends TopItemClickListener {
    AllItemClickListener(FriendRankingControl control) {
        super(control);
    }
}
