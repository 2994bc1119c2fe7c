/*
 * Acts on the install invitation's dialog answer, and does something only when the user pressed
 * OK.
 */
package com.qihoo.gamecenter.sdk.plugin.modules.friendlist.friendrankingame;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.plugin.utils.AppInfoUtils;

import org.json.JSONException;
import org.json.JSONObject;

/** The install invitation's answer: OK opens the companion app, or downloads and installs it. */
final class InstallInviteListener implements IDispatcherCallback {
    private final FriendRankingControl control;

    InstallInviteListener(FriendRankingControl control) {
        this.control = control;
    }

    public void onFinished(String data) {
        try {
            // Expects {"data":{"button":"ok"}}; any other button, or malformed JSON, returns
            // without action.
            if (!"ok".equals(new JSONObject(data).getJSONObject("data").getString("button"))) {
                return;
            }
        } catch (JSONException e) {
            return;
        }
        if (AppInfoUtils.isWanyouInstalled(control.activity)) {
            AppInfoUtils.openWanyouApp(control.activity);
        } else {
            // Passes on the screen_orientation extra to the download, true when the extra is
            // absent.
            AppInfoUtils.startDownloadInstallWanyou(control.activity,
                    control.activity.getIntent().getBooleanExtra("screen_orientation", true));
        }
    }
}
