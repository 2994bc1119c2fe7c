package com.qihoo.gamecenter.sdk.plugin.modules.friendlist.friendrankingame;

import android.view.View;

import org.json.JSONObject;

/**
 * Loads the all players ranking's next page and the user's own rank into the second tab;
 * forceFresh as in TopLoadTask. The rank bar is hidden when rank_status is "0" (not ranked).
 */
final class AllLoadTask extends TopLoadTask {
    AllLoadTask(FriendRankingControl control, boolean forceFresh) {
        super(control, forceFresh, "all", control.allCount);
    }

    @Override
    protected void onPostExecute(JSONObject json) {
        JSONObject data = json == null ? null : json.optJSONObject("data");
        if (data == null) {
            if (forceFresh) {
                control.updateAllFooter(true, false);
            } else {
                control.allLoadingView.showError();
            }
            return;
        }
        control.myRank = data.optString("my_rank");
        control.rankStatus = data.optString("rank_status");
        FriendRankingControl.appendAllFriends(control, RankingDataHelper.items(FriendRankingControl.extractAllData(json.toString())));
        control.allLoadingView.setVisibility(View.GONE);
        control.allBottomBar.setVisibility("0".equals(control.rankStatus) ? View.GONE : View.VISIBLE);
        if (control.allCount >= data.optInt("total")) {
            FriendRankingControl.markAllLoaded(control);
            control.allLoadFinished = true;
            FriendRankingControl.removeAllFooter(control);
        } else {
            control.updateAllFooter(true, true);
        }
    }
}
