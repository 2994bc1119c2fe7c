/*
 * When sent message 1, runs footer removal on the main thread, whichever thread sends it.
 */
package com.qihoo.gamecenter.sdk.plugin.modules.friendlist.friendrankingame;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Message 1: the friends ranking is all loaded, its footer goes. */
class TopFriendHandler extends Handler {
    final FriendRankingControl control;

    TopFriendHandler(FriendRankingControl control) {
        // The main looper makes handleMessage run on the UI thread, where views may be changed.
        super(Looper.getMainLooper());
        this.control = control;
    }

    @Override
    public void handleMessage(Message msg) {
        // Other message codes are ignored.
        if (msg.what == 1) {
            removeFooter();
        }
    }

    void removeFooter() {
        FriendRankingControl.removeTopFooter(control);
    }
}
