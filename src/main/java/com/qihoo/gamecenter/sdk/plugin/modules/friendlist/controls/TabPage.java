package com.qihoo.gamecenter.sdk.plugin.modules.friendlist.controls;

import android.view.View;

/** A tab of a ViewPagerTabView: its header in the tab strip and its content. */
public class TabPage {
    public final View headerView;
    public final View contentView;

    public TabPage(View headerView, View contentView) {
        this.headerView = headerView;
        this.contentView = contentView;
    }
}
