/*
 * Handles the reply to an SMS code resend started by ResetPwdWithoutSmsCodeClickListener. Errno 0
 * calls the dialog's onSendSuccess, and any other errno shows the server's errmsg as a field
 * error.
 */
package com.qihoo.gamecenter.sdk.plugin.login.view;

import com.qihoo.gamecenter.sdk.plugin.request.HttpResponseCallback;

import org.json.JSONObject;

final class ResetPwdWithoutSmsCodeResponseCallback implements HttpResponseCallback {
    final ResetPwdWithoutSmsCodeClickListener clickListener;

    ResetPwdWithoutSmsCodeResponseCallback(ResetPwdWithoutSmsCodeClickListener resetpwdwithoutsmscodeclicklistener) {
        clickListener = resetpwdwithoutsmscodeclicklistener;
    }

    @Override
    public final void onResponse(String response) {
        try {
            JSONObject jsonobject = new JSONObject(response);
            int errno = jsonobject.getInt("errno");
            ResetPwdWithoutSmsCode resetpwdwithoutsmscode;
            if(errno == 0) {
                resetpwdwithoutsmscode = clickListener.dialog;
                resetpwdwithoutsmscode.onSendSuccess(resetpwdwithoutsmscode);
                return;
            }
            String errmsg = jsonobject.getString("errmsg");
            // Resend errors are attached to the new-password field, which is identified by its
            // enum ordinal.
            int field = ResetPwdField.RESET_PWD_NEW_PWD_ID.ordinal();
            resetpwdwithoutsmscode = clickListener.dialog;
            resetpwdwithoutsmscode.showFieldError(errmsg, field);
            return;
        }
        catch(Exception exception) {
            // A null or malformed reply is only logged, and the user sees no message.
            exception.printStackTrace();
        }
    }

}
