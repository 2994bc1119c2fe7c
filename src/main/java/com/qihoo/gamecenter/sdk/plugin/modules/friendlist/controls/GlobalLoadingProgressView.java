package com.qihoo.gamecenter.sdk.plugin.modules.friendlist.controls;

import android.content.Context;
import android.widget.ProgressBar;

/** The spinning progress of a loading panel. */
public class GlobalLoadingProgressView extends ProgressBar {
    public GlobalLoadingProgressView(Context context) {
        super(context);
    }
}
