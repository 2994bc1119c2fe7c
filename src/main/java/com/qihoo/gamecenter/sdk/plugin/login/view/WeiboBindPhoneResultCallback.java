/*
 * Passes each JSON reply of the bind request straight to WeiboBindPhoneCheckDlg.handleBindResult,
 * together with the owning dialog.
 */
package com.qihoo.gamecenter.sdk.plugin.login.view;

import com.qihoo.gamecenter.sdk.plugin.modules.weibologin.WeiboJsonCallback;

import org.json.JSONObject;

final class WeiboBindPhoneResultCallback implements WeiboJsonCallback {
    final WeiboBindPhoneCheckDlg dialog;

    WeiboBindPhoneResultCallback(WeiboBindPhoneCheckDlg weibobindphonecheckdlg) {
        dialog = weibobindphonecheckdlg;
    }

    /**
     * Plain-text replies are ignored; only JSON replies reach the dialog.
     */
    @Override
    public final void onTextResponse(String text) {
    }

    @Override
    public final void onJsonResponse(JSONObject jsonobject) {
        WeiboBindPhoneCheckDlg.handleBindResult(dialog, jsonobject);
    }

}
