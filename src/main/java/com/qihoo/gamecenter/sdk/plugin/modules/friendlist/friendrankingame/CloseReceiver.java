/*
 * Finishes the ranking activity when its broadcast arrives.
 */
package com.qihoo.gamecenter.sdk.plugin.modules.friendlist.friendrankingame;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** The floating window's close broadcast closes the ranking screen. */
final class CloseReceiver extends BroadcastReceiver {
    private final FriendRankingControl control;

    CloseReceiver(FriendRankingControl control) {
        this.control = control;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent is not inspected; any delivered broadcast closes the screen.
        control.activity.finish();
    }
}
