package com.qihoo.gamecenter.sdk.plugin.modules.friendlist.friendrankingame;

import android.content.Context;

import com.qihoo.gamecenter.sdk.plugin.modules.friendlist.FriendRankItem;
import com.qihoo.gamecenter.sdk.plugin.network.http.HttpRequester;
import com.qihoo.gamecenter.sdk.plugin.utils.AppInfoUtils;
import com.qihoo.gamecenter.sdk.plugin.utils.DeviceInfoUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The rankings' pages from the friends server, for the signed-in user's token:
 * GET https://friends.service.example/8/rank/{top|all}?token&start&count. "top" answers
 * {"errno":0,"data":[players],"total","reset_countdown":"<D>d<H>h<M>m"}, "all"
 * {"errno":0,"data":{"all":[players],"total","my_rank","rank_status"}}; a player is
 * {"qid","nick","score"}.
 */
final class RankingDataHelper {
    static final int PAGE_SIZE = 10;

    /** The server's answer for the page from start, or null if it failed or refused. */
    static JSONObject fetch(Context context, String list, int start) {
        try {
            String body = HttpRequester.create(context, AppInfoUtils.getUserAgent()).get("https://friends.service.example/8/rank/" + list
                    + "?token=" + URLEncoder.encode(DeviceInfoUtils.getToken(), "UTF-8") + "&start=" + start + "&count=" + PAGE_SIZE);
            JSONObject json = body == null ? null : new JSONObject(body);
            return json != null && json.optInt("errno", -1) == 0 ? json : null;
        } catch (Exception e) {
            return null;
        }
    }

    /** The players of {"data":[players]}. */
    static List<FriendRankItem> items(String json) {
        List<FriendRankItem> items = new ArrayList<FriendRankItem>();
        try {
            JSONArray array = new JSONObject(json).getJSONArray("data");
            for (int i = 0; i < array.length(); i++) {
                items.add(new FriendRankItem(array.getJSONObject(i)));
            }
        } catch (Exception e) {
            // no players
        }
        return items;
    }
}
