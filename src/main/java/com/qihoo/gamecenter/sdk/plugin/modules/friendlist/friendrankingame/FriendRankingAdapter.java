/*
 * Holds ranking rows in a list that grows page by page and renders each row as one padded TextView
 * line.
 */
package com.qihoo.gamecenter.sdk.plugin.modules.friendlist.friendrankingame;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.ActivityControlInterface;
import com.qihoo.gamecenter.sdk.plugin.modules.friendlist.FriendRankItem;
import com.qihoo.gamecenter.sdk.plugin.utils.AppInfoUtils;

import java.util.ArrayList;
import java.util.List;

/** The rows of the friends ranking: "rank. nick  score", the pages appended in order. */
class FriendRankingAdapter extends BaseAdapter {
    private final Activity activity;
    private final List<FriendRankItem> items = new ArrayList<FriendRankItem>();

    /**
     * listView and controlInterface are accepted but not kept.
     */
    FriendRankingAdapter(Activity activity, ListView listView, ActivityControlInterface controlInterface) {
        this.activity = activity;
    }

    /**
     * Does not call notifyDataSetChanged, so the caller must, or the list will not show the new
     * rows.
     */
    void appendData(List<FriendRankItem> list) {
        items.addAll(list);
    }

    void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    /** Lets go of the rows when the screen closes. */
    void release() {
        // Unlike clear, does not notify the list.
        items.clear();
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds only because every row this adapter creates is a TextView.
        TextView row = (TextView) convertView;
        if (row == null) {
            row = new com.qihoo.gamecenter.sdk.plugin.modules.friendlist.TextView(activity);
            int padding = AppInfoUtils.dip2px(activity, 12.0f);
            row.setPadding(padding, padding, padding, padding);
            row.setTextColor(Color.parseColor("#333333"));
        }
        FriendRankItem item = items.get(position);
        // Shows the rank the caller assigned, or 0 if it was never set. For example, rank 3, nick
        // "abc", score 1200 gives "3. abc  1200".
        row.setText(item.rank + ". " + item.nick + "  " + item.score);
        return row;
    }
}
