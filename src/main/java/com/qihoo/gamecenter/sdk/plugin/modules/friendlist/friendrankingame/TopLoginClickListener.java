package com.qihoo.gamecenter.sdk.plugin.modules.friendlist.friendrankingame;

/** The login prompt: back to the game to sign in, as BackClickListener. */
final class TopLoginClickListener extends BackClickListener {
    TopLoginClickListener(FriendRankingControl control) {
        super(control);
    }
}
