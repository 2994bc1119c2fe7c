/*
 * Calls handleChoice with false for the decline button and with true for the confirm button. Views
 * are matched by identity against the dialog's fields, and any other view is ignored.
 */
package com.qihoo.gamecenter.sdk.plugin.login.view;

import android.view.View;

final class WeiboBindPhoneCheckClickListener implements android.view.View.OnClickListener {
    final WeiboBindPhoneCheckDlg dialog;

    WeiboBindPhoneCheckClickListener(WeiboBindPhoneCheckDlg weibobindphonecheckdlg) {
        dialog = weibobindphonecheckdlg;
    }

    @Override
    public final void onClick(View view) {
        if(view == dialog.declineButton)
            WeiboBindPhoneCheckDlg.handleChoice(dialog, false);
        else
        if(view == dialog.confirmButton)
            WeiboBindPhoneCheckDlg.handleChoice(dialog, true);
    }

}
