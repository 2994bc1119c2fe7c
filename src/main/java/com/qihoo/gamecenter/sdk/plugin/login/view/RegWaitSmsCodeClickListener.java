/*
 * Routes taps in the registration dialog that waits for an SMS code, matching the tapped view by
 * identity against the dialog's buttons. Confirm dismisses the dialog. Resend asks the server for
 * a new code and leaves the reply to RegSmsCodeResponseCallback. Back sends action 2 with no data,
 * but only when a callback is set.
 */
package com.qihoo.gamecenter.sdk.plugin.login.view;

import android.view.View;

import com.qihoo.gamecenter.sdk.plugin.request.ServerRequest;

final class RegWaitSmsCodeClickListener implements android.view.View.OnClickListener {
    final RegWaitSmsCodeDialog dialog;
 
    RegWaitSmsCodeClickListener(RegWaitSmsCodeDialog regwaitsmscodedialog) {
        dialog = regwaitsmscodedialog;
    }

    @Override
    public final void onClick(View view) {
        if(dialog.confirmButton == view) {
            dialog.dismissDialog(dialog);
            return;
        }
        if(dialog.resendButton == view) {
            ServerRequest serverrequest = new ServerRequest(((RegWaitSmsCodeDialog) (dialog)).mContext, dialog.container);
            serverrequest.sendSmsCode(dialog.phoneNumber, false, false, new RegSmsCodeResponseCallback(this));
            return;
        }
        if(dialog.backButton == view) {
            if(dialog.callback != null)
                dialog.callback.onAction(2, null);
            return;
        }
    }

}
