package com.qihoo.gamecenter.sdk.plugin.modules.friendlist.friendrankingame;

import android.os.AsyncTask;
import android.view.View;

import org.json.JSONObject;

/**
 * Loads the friends ranking's next page and the reset countdown into the first tab. forceFresh: a
 * further page (the list's end or the footer's retry), whose failure shows the footer's retry; a
 * first page's failure shows the error view.
 */
class TopLoadTask extends AsyncTask<Void, Void, JSONObject> {
    final FriendRankingControl control;
    final boolean forceFresh;
    private final String list;
    private final int start;

    TopLoadTask(FriendRankingControl control, boolean forceFresh) {
        this(control, forceFresh, "top", control.topCount);
    }

    /** Loads the page of the list ("top" or "all") from start. */
    TopLoadTask(FriendRankingControl control, boolean forceFresh, String list, int start) {
        this.control = control;
        this.forceFresh = forceFresh;
        this.list = list;
        this.start = start;
    }

    @Override
    protected JSONObject doInBackground(Void... params) {
        return RankingDataHelper.fetch(control.activity, list, start);
    }

    @Override
    protected void onPostExecute(JSONObject json) {
        if (json == null) {
            if (forceFresh) {
                FriendRankingControl.showTopFooter(control, true, false);
            } else {
                control.topLoadingView.showError();
            }
            return;
        }
        control.resetCountdown = json.optString("reset_countdown");
        FriendRankingControl.appendTopFriends(control, RankingDataHelper.items(json.toString()));
        control.topLoadingView.setVisibility(View.GONE);
        control.topBottomBar.setVisibility(View.VISIBLE);
        if (control.topCount >= json.optInt("total")) {
            FriendRankingControl.markTopLoaded(control);
            control.topLoadFinished = true;
            FriendRankingControl.removeTopFooter(control);
        } else {
            FriendRankingControl.showTopFooter(control, true, true);
        }
    }
}
