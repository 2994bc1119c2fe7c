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

/**
 * Background task that resets the password with the SMS code typed into this dialog.
 */
final class ResetPwdWithoutSmsCodeTask extends AsyncTask {
    final ResetPwdWithoutSmsCode dialog;
    private String requestString;

    ResetPwdWithoutSmsCodeTask(ResetPwdWithoutSmsCode resetpwdwithoutsmscode) {
        super();
        requestString = null;
        dialog = resetpwdwithoutsmscode;
    }

    private String requestResetPwdWithoutSms() {
        HttpSession session = HttpRequester.create(dialog.appContext, AppInfoUtils.getUserAgent());
        String s = null;
        try {
            String s1 = dialog.smsCodeInput.getText().toString();
            String s2 = DigestUtils.digest(dialog.passwordInput.getText().toString());
            // requestString is kept for parseResponse so the request can be passed along with the
            // reply.
            requestString = PasswordRequestBuilder.buildResetPassword(((ResetPwdWithoutSmsCode) (dialog)).mContext, dialog.phoneNumber, s1, s2, DeviceUtils.getDeviceInfo(dialog.params));
            s = session.request(requestString);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return s; 
    }

    @Override
    protected final Object doInBackground(Object aobj[]) {
        return requestResetPwdWithoutSms();
    }

    @Override
    protected final void onPostExecute(Object obj) {
        String s = (String)obj;
        dialog.loadingView.hide();
        ResponseResult responseresult = AppInfoUtils.parseResponse("ResetPwdWithoutSmsCode", ((ResetPwdWithoutSmsCode) (dialog)).mContext, s, requestString);
        if(responseresult.json != null) {
            try {
                JSONObject jsonobject = responseresult.json;
                int i = jsonobject.getInt("errno");
                // By default errors are shown on the new-password field. Only the SMS-code errors
                // below are moved to the code field.
                if(i != 0) {
                    int j = ResetPwdField.RESET_PWD_NEW_PWD_ID.ordinal();
                    String s1 = jsonobject.getString("errmsg");
                    // These error codes concern the SMS code field
                    if(1352 == i || 1353 == i || 1351 == i || 1350 == i)
                        j = ResetPwdField.RESET_PWD_SMSCODE_INPUT_ID.ordinal();
                    String s2 = ResetPwdWithoutSmsCode.getErrorMessage(i, s1);
                    // If the mapped message is empty, nothing is shown and the method still
                    // returns. The generic failure below is not used for it.
                    if(!TextUtils.isEmpty(s2))
                        dialog.showFieldError(s2, j);
                    return;
                }
                // Reset bookkeeping runs before the callback starts the login with the new
                // credentials.
                AppInfoUtils.onPasswordReset(dialog.appContext);
                HashMap hashmap = new HashMap();
                hashmap.put("login_name", dialog.loginName);
                hashmap.put("login_pwd", dialog.passwordInput.getText().toString());
                hashmap.put("login_type", "4");
                // The password passed on is the plain field text, not the digest that was sent.
                dialog.callback.onAction(2, hashmap);
                return;
            }
            catch(Exception exception) {
                exception.printStackTrace();
            }
        }
        // Reached when there is no usable JSON or parsing throws. It shows the fixed failure text
        // on the new-password field.
        dialog.showFieldError("\u8bbe\u7f6e\u5931\u8d25", ResetPwdField.RESET_PWD_NEW_PWD_ID.ordinal());
    }

}
