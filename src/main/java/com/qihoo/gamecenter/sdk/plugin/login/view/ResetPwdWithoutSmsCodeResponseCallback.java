package com.qihoo.gamecenter.sdk.plugin.login.view;

import com.qihoo.gamecenter.sdk.plugin.request.HttpResponseCallback;

import org.json.JSONObject;

/**
 * Handles the reply to a resend of the reset-password SMS code.
 */
final class ResetPwdWithoutSmsCodeResponseCallback implements HttpResponseCallback {
    final ResetPwdWithoutSmsCodeClickListener clickListener;

    ResetPwdWithoutSmsCodeResponseCallback(ResetPwdWithoutSmsCodeClickListener resetpwdwithoutsmscodeclicklistener) {
        clickListener = resetpwdwithoutsmscodeclicklistener;
    }

    @Override
    public final void onResponse(String s) {
        try {
            JSONObject jsonobject = new JSONObject(s);
            int i = jsonobject.getInt("errno");
            ResetPwdWithoutSmsCode resetpwdwithoutsmscode;
            // On success the dialog is told the code was sent.
            if(i == 0) {
                resetpwdwithoutsmscode = clickListener.dialog;
                resetpwdwithoutsmscode.onSendSuccess(resetpwdwithoutsmscode);
                return;
            }
            String s1 = jsonobject.getString("errmsg");
            // Server errors from the resend are shown on the new-password field, not the SMS-code
            // field.
            int j = ResetPwdField.RESET_PWD_NEW_PWD_ID.ordinal();
            resetpwdwithoutsmscode = clickListener.dialog;
            resetpwdwithoutsmscode.showFieldError(s1, j);
            return;
        }
        catch(Exception exception) {
            exception.printStackTrace();
        }
    }

}
