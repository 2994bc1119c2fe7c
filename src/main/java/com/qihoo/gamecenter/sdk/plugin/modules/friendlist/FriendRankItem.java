package com.qihoo.gamecenter.sdk.plugin.modules.friendlist;

import org.json.JSONObject;

/** A player in a ranking: the ranking server's {"qid","nick","score"}, and the place it is shown at. */
public class FriendRankItem {
    public final String qid;
    public final String nick;
    public final long score;
    public int rank;

    public FriendRankItem(JSONObject json) {
        qid = json.optString("qid");
        nick = json.optString("nick");
        score = json.optLong("score");
    }
}
