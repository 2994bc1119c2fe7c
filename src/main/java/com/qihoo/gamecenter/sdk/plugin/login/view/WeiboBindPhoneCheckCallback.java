/*
 * Receives the result of a bind check and hides the dialog's loading view. On success it also
 * shows the bound phone and account; a null or failed result only hides the loading view.
 */
package com.qihoo.gamecenter.sdk.plugin.login.view;

import com.qihoo.gamecenter.sdk.plugin.modules.weibologin.WeiboCheckCallback;
import com.qihoo.gamecenter.sdk.plugin.modules.weibologin.WeiboCheckResult;

final class WeiboBindPhoneCheckCallback implements WeiboCheckCallback {
    final WeiboBindPhoneCheckDlg dialog;

    WeiboBindPhoneCheckCallback(WeiboBindPhoneCheckDlg weibobindphonecheckdlg) {
        dialog = weibobindphonecheckdlg;
    }

    @Override
    public final void onCheckResult(WeiboCheckResult weibocheckresult) {
        dialog.loadingView.hide();
        if(weibocheckresult != null && weibocheckresult.success) {
            WeiboBindPhoneCheckDlg.showBindInfo(dialog, weibocheckresult.bindInfo.phone, weibocheckresult.bindInfo.account);
        }      
    }

}
