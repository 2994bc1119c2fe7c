package com.qihoo.gamecenter.sdk.plugin.modules.friendlist.controls;

import android.content.Context;

/** The loading view whose error and loading panels the ranking screen adds (ids 20000025, 20000022). */
public class OnlineGlobalLoadingView extends OnlineLoadingView {
    public OnlineGlobalLoadingView(Context context) {
        super(context, 20000025, 20000022);
    }
}
