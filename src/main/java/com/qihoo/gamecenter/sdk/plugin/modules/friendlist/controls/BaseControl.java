/*
 * Builds a screen's layout once in onCreateControl: a 48 dp title bar over the subclass's content,
 * which fills the rest of the height. Subclasses supply the content through createContentView and
 * change the bar only through setTitleText and setTitleRightView. Those two need onCreateControl
 * to have run first, because it creates the views they use.
 */
package com.qihoo.gamecenter.sdk.plugin.modules.friendlist.controls;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.ActivityControlInterface;
import com.qihoo.gamecenter.sdk.plugin.BaseActivityControl;
import com.qihoo.gamecenter.sdk.plugin.utils.AppInfoUtils;

/**
 * A friend-list screen: a title bar (back button, title, a view on the right) above the content
 * that the subclass creates.
 */
public abstract class BaseControl extends BaseActivityControl {
    private TextView titleView;
    private FrameLayout titleRight;

    /**
     * The intent argument is not used here.
     */
    public BaseControl(ActivityControlInterface controlInterface, Intent intent) {
        super(controlInterface);
    }

    /**
     * Called once, from onCreateControl, with the activity as context, after the title bar is
     * built.
     */
    protected abstract View createContentView(Context context);

    /**
     * An empty hook for subclasses; nothing in this class calls it.
     */
    protected void onRefresh() {
    }

    /** The title bar's back button: closes the screen. */
    protected void onBackClick() {
        activity.finish();
    }

    @Override
    public void onCreateControl(Bundle savedInstanceState) {
        super.onCreateControl(savedInstanceState);
        LinearLayout titleBar = new LinearLayout(activity);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        titleBar.setBackgroundColor(Color.parseColor("#2d7fd3"));
        Button back = new Button(activity);
        back.setText("\u8fd4\u56de");
        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackClick();
            }
        });
        titleBar.addView(back);
        titleView = new TextView(activity);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(Color.WHITE);
        // Width 0 with weight 1 lets the title take all the width that the back button and the
        // right view leave.
        titleBar.addView(titleView, new LinearLayout.LayoutParams(0, -2, 1));
        titleRight = new FrameLayout(activity);
        titleBar.addView(titleRight, new LinearLayout.LayoutParams(-2, -1));

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(titleBar, new LinearLayout.LayoutParams(-1, AppInfoUtils.dip2px(activity, 48.0f)));
        // Height 0 with weight 1 gives the content all the height below the title bar.
        root.addView(createContentView(activity), new LinearLayout.LayoutParams(-1, 0, 1));
        activity.setContentView(root);
    }

    protected void setTitleText(String text) {
        titleView.setText(text);
    }

    protected void setTitleRightView(View view) {
        // Clears any earlier view, so the bar holds at most one right view.
        titleRight.removeAllViews();
        titleRight.addView(view);
    }
}
