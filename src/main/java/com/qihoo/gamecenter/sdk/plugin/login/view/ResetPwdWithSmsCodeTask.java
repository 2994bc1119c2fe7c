/*
 * Resets a password using the phone number and SMS code already held on the dialog, plus the new
 * password typed into it. The request is built and sent in the background with a digest of the
 * password. Back on the UI thread, the reply either shows the server's error or marks the password
 * as reset. In the reset case, the login name and the plain new password go to the callback as
 * action 2.
 */
package com.qihoo.gamecenter.sdk.plugin.login.view;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.plugin.network.http.HttpRequester;
import com.qihoo.gamecenter.sdk.plugin.network.http.HttpSession;
import com.qihoo.gamecenter.sdk.plugin.request.PasswordRequestBuilder;
import com.qihoo.gamecenter.sdk.plugin.utils.AppInfoUtils;
import com.qihoo.gamecenter.sdk.plugin.utils.DeviceUtils;
import com.qihoo.gamecenter.sdk.plugin.utils.DigestUtils;

import java.util.HashMap;

import org.json.JSONObject;

final class ResetPwdWithSmsCodeTask extends AsyncTask {
    final ResetPwdWithSmsCode dialog;

    ResetPwdWithSmsCodeTask(ResetPwdWithSmsCode resetpwdwithsmscode) {
        super();
        dialog = resetpwdwithsmscode;
    }

    private String requestResetPwd() {
        HttpSession session = HttpRequester.create(dialog.appContext, 
                AppInfoUtils.getUserAgent());
        String response = null;
        try {
            // Only the digest goes into the request; the plain text is read again from the input
            // after success.
            String passwordDigest = DigestUtils.digest(dialog.passwordInput.getText().toString());
            response = session.request(PasswordRequestBuilder.buildResetPassword(dialog.mContext, dialog.phoneNumber, dialog.smsCode, passwordDigest, 
                    DeviceUtils.getDeviceInfo(dialog.params)));
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return response;        
    }

    @Override
    protected final Object doInBackground(Object params[]) {
        return requestResetPwd();
    }

    @Override
    protected final void onPostExecute(Object result) {
        String response = (String)result;
        dialog.loadingView.hide();
        // An empty or null reply skips parsing and falls through to the fixed failure message at
        // the end. Any parse or callback exception ends up there too.
        if(!TextUtils.isEmpty(response))
            try {
                JSONObject jsonobject = new JSONObject(response);
                int errno = jsonobject.getInt("errno");
                // A non-zero errno needs an errmsg key; if that key is missing, getString throws
                // and the fixed failure message is shown instead.
                if(errno != 0) {
                    String errmsg = jsonobject.getString("errmsg");
                    String message = ResetPwdWithSmsCode.getErrorMessage(errno, errmsg);
                    dialog.showError(dialog, message);
                    return;
                }
                AppInfoUtils.onPasswordReset(dialog.appContext);
                HashMap hashmap = new HashMap();
                hashmap.put("login_name", dialog.loginName);
                hashmap.put("login_pwd", dialog.passwordInput.getText().toString());
                hashmap.put("login_type", "4");
                dialog.callback.onAction(2, hashmap);
                return;
            }
            catch(Exception exception) {
                exception.printStackTrace();
            }
        dialog.showError(dialog, "\u8BBE\u7F6E\u5931\u8D25");
        return;
    }

}
