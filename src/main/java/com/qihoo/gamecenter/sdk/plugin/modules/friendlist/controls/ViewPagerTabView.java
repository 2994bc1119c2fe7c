/*
 * Lays out tabs as a row of equal-width header cells above a FrameLayout that holds every tab's
 * content and shows only the selected one. Callers add all tabs with addTab, call setupTabs once
 * to build the cells and pages, then call refreshTabs to apply the selection. A cell click updates
 * the selected index, refreshes and then notifies the listener. The strip's children and the pages
 * follow the tab list by position.
 */
package com.qihoo.gamecenter.sdk.plugin.modules.friendlist.controls;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.plugin.utils.AppInfoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Tabs: a strip of the tabs' headers above the content of the selected tab. Tapping a header
 * selects its tab and tells the listener. A header that shows no text gets its page number.
 */
public class ViewPagerTabView extends LinearLayout {
    private final List<TabPage> tabs = new ArrayList<TabPage>();
    private final LinearLayout strip;
    private final FrameLayout pages;
    private final TabChangeListener listener;
    /**
     * The selected tab's index; the constructor's value is not checked against the tab count.
     */
    private int current;

    public ViewPagerTabView(Context context, int current, TabChangeListener listener) {
        super(context);
        this.current = current;
        this.listener = listener;
        setOrientation(VERTICAL);
        strip = new LinearLayout(context);
        // The header strip is 44 dp high, and the pages below take all the remaining height by
        // weight.
        addView(strip, new LayoutParams(-1, AppInfoUtils.dip2px(context, 44.0f)));
        pages = new FrameLayout(context);
        addView(pages, new LayoutParams(-1, 0, 1));
    }

    public void addTab(TabPage tab) {
        tabs.add(tab);
    }

    public TabPage getTab(int index) {
        return tabs.get(index);
    }

    /** Puts the added tabs' headers in the strip and their contents below it. */
    public void setupTabs() {
        for (int i = 0; i < tabs.size(); i++) {
            final int index = i;
            FrameLayout cell = new FrameLayout(getContext());
            cell.addView(tabs.get(i).headerView);
            // A header with no non-empty text gets a label with its 1-based number, so the second
            // tab (i = 1) shows 2.
            if (!showsText(tabs.get(i).headerView)) {
                TextView label = new TextView(getContext());
                label.setText("\u7b2c" + (i + 1) + "\u9875");
                label.setTextColor(Color.parseColor("#333333"));
                cell.addView(label, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
            }
            cell.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    current = index;
                    refreshTabs();
                    // The listener runs after the new tab is already shown, and it must not be
                    // null.
                    listener.onTabChanged(index);
                }
            });
            strip.addView(cell, new LayoutParams(0, -1, 1));
            pages.addView(tabs.get(i).contentView);
        }
    }

    /** Shows the selected tab's content and marks its header. */
    public void refreshTabs() {
        for (int i = 0; i < tabs.size(); i++) {
            // Relies on strip child i being tab i's cell, so setupTabs must have run first. The
            // selected cell is white, the others grey-blue.
            strip.getChildAt(i).setBackgroundColor(Color.parseColor(i == current ? "#ffffff" : "#c8d4e0"));
            tabs.get(i).contentView.setVisibility(i == current ? VISIBLE : GONE);
        }
    }

    /**
     * Depth-first search that returns true at the first TextView, Button included, with non-empty
     * text. Visibility is not checked, and a non-group view that is not a TextView counts as no
     * text.
     */
    private static boolean showsText(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().length() > 0;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (showsText(((ViewGroup) view).getChildAt(i))) {
                return true;
            }
        }
        return false;
    }
}
