/*
 * Resets a password from the SMS code and new password typed into the dialog. In the background it
 * reads both inputs, digests the password, builds and keeps the request string, and sends it. On
 * the UI thread it hides the loading view and parses the reply with parseResponse. It then either
 * shows a field error, or marks the password as reset and hands the login name and plain password
 * to the callback as action 2.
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
import com.qihoo.gamecenter.sdk.plugin.utils.ResponseResult;

import java.util.HashMap;

import org.json.JSONObject;

final class ResetPwdWithoutSmsCodeTask extends AsyncTask {
    final ResetPwdWithoutSmsCode dialog;
    /**
     * Kept so parseResponse receives the request alongside the reply; it stays null if building
     * failed.
     */
    private String requestString;

    ResetPwdWithoutSmsCodeTask(ResetPwdWithoutSmsCode resetpwdwithoutsmscode) {
        super();
        requestString = null;
        dialog = resetpwdwithoutsmscode;
    }

    private String requestResetPwdWithoutSms() {
        HttpSession session = HttpRequester.create(dialog.appContext, AppInfoUtils.getUserAgent());
        String response = null;
        try {
            String smsCode = dialog.smsCodeInput.getText().toString();
            String passwordDigest = DigestUtils.digest(dialog.passwordInput.getText().toString());
            requestString = PasswordRequestBuilder.buildResetPassword(dialog.mContext, dialog.phoneNumber, smsCode, passwordDigest, DeviceUtils.getDeviceInfo(dialog.params));
            response = session.request(requestString);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return response; 
    }

    @Override
    protected final Object doInBackground(Object params[]) {
        return requestResetPwdWithoutSms();
    }

    @Override
    protected final void onPostExecute(Object result) {
        String response = (String)result;
        dialog.loadingView.hide();
        ResponseResult responseresult = AppInfoUtils.parseResponse("ResetPwdWithoutSmsCode", dialog.mContext, response, requestString);
        if(responseresult.json != null) {
            try {
                JSONObject jsonobject = responseresult.json;
                int errno = jsonobject.getInt("errno");
                if(errno != 0) {
                    // Errors default to the new-password field, and the four codes below move the
                    // message to the SMS code field instead. For example, errno 1351 puts the
                    // message under the code input, while errno 1360 leaves it on the password
                    // field.
                    int field = ResetPwdField.RESET_PWD_NEW_PWD_ID.ordinal();
                    String errmsg = jsonobject.getString("errmsg");
                    // These error codes concern the SMS code field
                    if(1352 == errno || 1353 == errno || 1351 == errno || 1350 == errno)
                        field = ResetPwdField.RESET_PWD_SMSCODE_INPUT_ID.ordinal();
                    String message = ResetPwdWithoutSmsCode.getErrorMessage(errno, errmsg);
                    // If getErrorMessage returns an empty message, nothing is shown and the method
                    // still returns, so the user gets no message.
                    if(!TextUtils.isEmpty(message))
                        dialog.showFieldError(message, field);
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
        }
        // Reached when parseResponse gives no JSON, or when parsing or the success path throws.
        // The fixed failure message is shown on the new-password field.
        dialog.showFieldError("\u8bbe\u7f6e\u5931\u8d25", ResetPwdField.RESET_PWD_NEW_PWD_ID.ordinal());
    }

}
