/*
 * Starts the password reset submit when the tapped view is the dialog's submit button; taps on any
 * other view are ignored.
 */
package com.qihoo.gamecenter.sdk.plugin.login.view;

import android.view.View;

final class ResetPwdWithSmsCodeClickListener implements android.view.View.OnClickListener {
    final ResetPwdWithSmsCode dialog;

    ResetPwdWithSmsCodeClickListener(ResetPwdWithSmsCode resetpwdwithsmscode) {
        dialog = resetpwdwithsmscode;
    }

    @Override
    public final void onClick(View view) {
        if(dialog.submitButton == view)
            ResetPwdWithSmsCode.submit(dialog); 
        return;
    }

}
