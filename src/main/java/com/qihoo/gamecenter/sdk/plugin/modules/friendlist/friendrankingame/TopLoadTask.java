package com.qihoo.gamecenter.sdk.plugin.modules.friendlist.friendrankingame;

import android.os.AsyncTask;
import android.view.View;

import org.json.JSONObject;

/**
 * Loads the friends ranking's next page and the reset countdown into the first tab. forceFresh: a
 * further page (the list's end or the footer's retry), whose failure shows the footer's retry; a
 * first page's failure shows the error view.
 */
final class TopLoadTask extends AsyncTask<Void, Void, JSONObject> {
    private final FriendRankingControl control;
    private final boolean forceFresh;
    private final int start;

    TopLoadTask(FriendRankingControl control, boolean forceFresh) {
        this.control = control;
        this.forceFresh = forceFresh;
        this.start = control.topCount;
    }

    @Override
    protected JSONObject doInBackground(Void... params) {
        return RankingDataHelper.fetch(control.activity, "top", start);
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
