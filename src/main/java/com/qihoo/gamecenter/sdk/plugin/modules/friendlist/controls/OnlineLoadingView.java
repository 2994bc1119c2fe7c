package com.qihoo.gamecenter.sdk.plugin.modules.friendlist.controls;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Covers a list while it loads: shows either its loading panel or its error panel, the children
 * with the given ids.
 */
public class OnlineLoadingView extends FrameLayout {
    private final int errorId;
    private final int loadingId;

    public OnlineLoadingView(Context context, int errorId, int loadingId) {
        super(context);
        this.errorId = errorId;
        this.loadingId = loadingId;
    }

    public void initView() {
        showLoading();
    }

    public void showError() {
        show(true);
    }

    public void showLoading() {
        show(false);
    }

    private void show(boolean error) {
        setVisibility(VISIBLE);
        findViewById(errorId).setVisibility(error ? VISIBLE : GONE);
        findViewById(loadingId).setVisibility(error ? GONE : VISIBLE);
    }
}
