package com.qihoo.gamecenter.sdk.plugin.task.floatwnd;

import android.content.Context;

/**
 * The plug-in's floating window: the broadcast that closes the screens opened from it, and its new
 * messages. The floating window is off in this build (modules.friendlist.FriendListConfig), so it
 * has no messages and sends no close broadcast.
 */
public final class FloatWindowManager {
    private static final FloatWindowManager instance = new FloatWindowManager();

    public static FloatWindowManager getInstance() {
        return instance;
    }

    public String getCloseAction(Context context) {
        return context.getPackageName() + ".floatwnd.CLOSE";
    }

    public void refreshMessages(Context context) {
    }

    public boolean hasNewMessage() {
        return false;
    }
}
