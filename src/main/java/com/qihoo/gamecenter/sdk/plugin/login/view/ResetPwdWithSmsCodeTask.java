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

/**
 * Background task that resets the password using an SMS code already held by the dialog.
 */
final class ResetPwdWithSmsCodeTask extends AsyncTask {
    final ResetPwdWithSmsCode dialog;

    ResetPwdWithSmsCodeTask(ResetPwdWithSmsCode resetpwdwithsmscode) {
        super();
        dialog = resetpwdwithsmscode;
    }

    private String requestResetPwd() {
        HttpSession session = HttpRequester.create(dialog.appContext, 
                AppInfoUtils.getUserAgent());
        String s = null;
        try {
            // Only the digest of the typed password is sent. The plain text is kept for the login
            // callback on success.
            String s1 = DigestUtils.digest(dialog.passwordInput.getText().toString());
            s = session.request(PasswordRequestBuilder.buildResetPassword(((ResetPwdWithSmsCode) (dialog)).mContext, dialog.phoneNumber, dialog.smsCode, s1, 
                    DeviceUtils.getDeviceInfo(dialog.params)));
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // Null on any failure. onPostExecute treats null or empty as a failed reset.
        return s;        
    }

    @Override
    protected final Object doInBackground(Object aobj[]) {
        return requestResetPwd();
    }

    @Override
    protected final void onPostExecute(Object obj) {
        String s = (String)obj;
        dialog.loadingView.hide();
        // An empty response, bad JSON or a missing errno or errmsg all fall through to the fixed
        // failure message below.
        if(!TextUtils.isEmpty(s))
            try {
                JSONObject jsonobject = new JSONObject(s);
                int i = jsonobject.getInt("errno");
                if(i != 0) {
                    String s1 = jsonobject.getString("errmsg");
                    String s2 = ResetPwdWithSmsCode.getErrorMessage(i, s1);
                    dialog.showError(dialog, s2);
                    return;
                }
                // Runs before the callback, so reset bookkeeping happens before the automatic
                // login is started.
                AppInfoUtils.onPasswordReset(dialog.appContext);
                HashMap hashmap = new HashMap();
                hashmap.put("login_name", dialog.loginName);
                hashmap.put("login_pwd", dialog.passwordInput.getText().toString());
                hashmap.put("login_type", "4");
                // Action 2 carries the login name and the plain new password with login_type "4".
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
