package com.qihoo.gamecenter.sdk.plugin.modules.friendlist.controls;

/** Told when the user picks another tab of a ViewPagerTabView. */
public interface TabChangeListener {
    void onTabChanged(int index);
}
