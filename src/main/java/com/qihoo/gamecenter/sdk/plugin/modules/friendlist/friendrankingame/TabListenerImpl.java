/*
 * Only logs the tab switch with both lists' loaded row counts; ViewPagerTabView has already
 * switched the view.
 */
package com.qihoo.gamecenter.sdk.plugin.modules.friendlist.friendrankingame;

import com.qihoo.gamecenter.sdk.plugin.modules.friendlist.controls.TabChangeListener;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;

/** Logs the tab the user picked (0 friends, 1 all players); ViewPagerTabView shows it. */
final class TabListenerImpl implements TabChangeListener {
    private final FriendRankingControl control;

    TabListenerImpl(FriendRankingControl control) {
        this.control = control;
    }

    public void onTabChanged(int index) {
        Logger.log("TopFriendListActivity", "tab ", index, " top rows ", control.topCount, " all rows ", control.allCount);
    }
}
