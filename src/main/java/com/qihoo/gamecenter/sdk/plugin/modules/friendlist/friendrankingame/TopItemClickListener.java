package com.qihoo.gamecenter.sdk.plugin.modules.friendlist.friendrankingame;

import android.view.View;
import android.widget.AdapterView;

import com.qihoo.gamecenter.sdk.plugin.modules.friendlist.FriendRankItem;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;

/** A tap on a player of a ranking: logged; the screen has nothing more to show of a player. */
class TopItemClickListener implements AdapterView.OnItemClickListener {
    TopItemClickListener(FriendRankingControl control) {
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        if (item instanceof FriendRankItem) {
            Logger.log("TopFriendListActivity", "player ", ((FriendRankItem) item).qid, " at ", ((FriendRankItem) item).rank);
        }
    }
}
