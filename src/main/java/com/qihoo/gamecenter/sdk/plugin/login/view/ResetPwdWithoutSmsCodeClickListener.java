/*
 * Routes taps in the reset dialog that collects the SMS code itself. Submit starts the reset.
 * Resend asks the server for a new code with the third flag set to true, while the registration
 * resend passes false. Back sends action 2 with no data when a callback is set.
 */
package com.qihoo.gamecenter.sdk.plugin.login.view;

import android.view.View;

import com.qihoo.gamecenter.sdk.plugin.request.ServerRequest;

final class ResetPwdWithoutSmsCodeClickListener implements android.view.View.OnClickListener {
    final ResetPwdWithoutSmsCode dialog;

    ResetPwdWithoutSmsCodeClickListener(ResetPwdWithoutSmsCode resetpwdwithoutsmscode) {
        dialog = resetpwdwithoutsmscode;
    }

    @Override
    public final void onClick(View view) {
        if(dialog.submitButton == view) {
            ResetPwdWithoutSmsCode.submit(dialog);
            return;
        }
        if(dialog.resendButton == view) {
            ServerRequest serverrequest = new ServerRequest(((ResetPwdWithoutSmsCode) (dialog)).mContext, dialog.container);
            serverrequest.sendSmsCode(dialog.phoneNumber, false, true, new ResetPwdWithoutSmsCodeResponseCallback(this));
            return;
        }
        if(dialog.backButton == view) {
            if(dialog.callback != null)
                dialog.callback.onAction(2, null);
            return;
        }
    }
}
