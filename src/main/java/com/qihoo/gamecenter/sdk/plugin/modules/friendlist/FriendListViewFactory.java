/*
 * Builds the friend lists' loading and footer views in code and gives each part a fixed id, so
 * later code finds it with findViewById. The loading view is an OnlineLoadingView whose
 * constructor takes the same error and loading ids that its two panels get here. Those ids must
 * match, or showError and showLoading find nothing. Both views use createPanel, whose text view is
 * this package's single-line TextView.
 */
package com.qihoo.gamecenter.sdk.plugin.modules.friendlist;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.qihoo.gamecenter.sdk.plugin.image.ImageLoader2;
import com.qihoo.gamecenter.sdk.plugin.modules.friendlist.controls.GlobalLoadingProgressView;
import com.qihoo.gamecenter.sdk.plugin.modules.friendlist.controls.OnlineLoadingView;
import com.qihoo.gamecenter.sdk.plugin.utils.AppInfoUtils;

/** Views of the friend lists (ids 1000xxxx, the ranking screen's first tab). */
public final class FriendListViewFactory {
    /** A list's footer: a loading panel (10000030) or a retry panel (10000033) with its button (10000034). */
    public static View createFooterView(Activity activity) {
        LinearLayout footer = new LinearLayout(activity);
        footer.setId(10000029);
        // Uses AbsListView.LayoutParams because the footer goes into a list; the 62 dp height is
        // converted to pixels for the screen's density.
        footer.setLayoutParams(new AbsListView.LayoutParams(-1, AppInfoUtils.dip2px(activity, 62.0f)));
        footer.setVisibility(View.GONE); // until a page shows it
        footer.addView(createPanel(activity, 10000030, true, "\u6b63\u5728\u52aa\u529b\u52a0\u8f7d\u4e2d\u2026\u2026"), new LinearLayout.LayoutParams(-1, -1));
        // Sits beside the loading panel in the footer's default horizontal row, and both panels
        // ask for the full width and height.
        FrameLayout retry = new FrameLayout(activity);
        retry.setId(10000033);
        Button button = new Button(activity);
        button.setId(10000034);
        button.setText("\u7f51\u7edc\u4e0d\u7ed9\u529b\uff0c\u8bf7\u7a0d\u540e\u5237\u65b0");
        button.setTextColor(Color.parseColor("#333333"));
        // Gives the retry button separate images for its normal, pressed and disabled states.
        ImageLoader2.getInstance(activity).setStateBackground(button, "qihoo_btn_common_gray_bg_normal.9.png",
                "qihoo_btn_common_gray_bg_pressed.9.png", "qihoo_btn_common_gray_bg_disable.9.png", "default");
        retry.addView(button);
        footer.addView(retry, new LinearLayout.LayoutParams(-1, -1));
        return footer;
    }

    /** The view covering a list while it loads (10000021): loading panel 10000022, error panel 10000025. */
    public static View createLoadingView(Context context) {
        OnlineLoadingView view = new OnlineLoadingView(context, 10000025, 10000022);
        view.setId(10000021);
        view.setBackgroundColor(Color.parseColor("#f5f5f5"));
        // Has no text, so the loading panel shows only its progress.
        view.addView(createPanel(context, 10000022, true, null));
        view.addView(createPanel(context, 10000025, false, "\u7f51\u7edc\u4e0d\u7ed9\u529b\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\uff01"));
        return view;
    }

    /** A centred panel: a progress, if asked for, and a text. */
    private static LinearLayout createPanel(Context context, int id, boolean progress, String text) {
        LinearLayout panel = new LinearLayout(context);
        panel.setId(id);
        panel.setGravity(Gravity.CENTER);
        if (progress) {
            panel.addView(new GlobalLoadingProgressView(context));
        }
        // Resolves to this package's TextView rather than android.widget.TextView, so the text
        // stays on one line and ends in an ellipsis; null text leaves it empty.
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(Color.parseColor("#666666"));
        panel.addView(textView);
        return panel;
    }
}
