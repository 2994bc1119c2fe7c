/*
 * Sets a password for an account using the login name and token held by the dialog. The request
 * runs in the background. Back on the UI thread the loading view is hidden. The reply then either
 * logs the user in through the callback as action 2, or clears the password input and shows a long
 * toast at the bottom.
 */
package com.qihoo.gamecenter.sdk.plugin.login.view;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.qihoo.gamecenter.sdk.plugin.DispatchTask;
import com.qihoo.gamecenter.sdk.plugin.StringKeys;
import com.qihoo.gamecenter.sdk.plugin.network.http.HttpRequester;
import com.qihoo.gamecenter.sdk.plugin.network.http.HttpSession;
import com.qihoo.gamecenter.sdk.plugin.register.request.RegisterRequestBuilder;
import com.qihoo.gamecenter.sdk.plugin.utils.AppInfoUtils;
import com.qihoo.gamecenter.sdk.plugin.utils.DeviceUtils;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;
import com.qihoo.gamecenter.sdk.plugin.utils.ToastUtils;

import java.util.HashMap;

import org.json.JSONObject;

final class SetPasswordTask extends AsyncTask {

    final SetPasswordDialog dialog;
    /**
     * The password as entered; it is sent with the request and passed on as login_pwd after
     * success.
     */
    final String password;

    SetPasswordTask(SetPasswordDialog setpassworddialog, String password) {
        super();
        dialog = setpassworddialog;
        this.password = password;
    }

    private String requestSetPassword() {
        HttpSession session = HttpRequester.create(dialog.appContext, AppInfoUtils.getUserAgent());
        String response = null;
        try {
            response = session.request(RegisterRequestBuilder.buildSetPassword(dialog.appContext, dialog.loginName, dialog.token, password, DeviceUtils.getDeviceInfo(dialog.params)));
            return response;
        }
        catch(Exception exception) {
            // Any failure returns null, which onPostExecute handles as a failed set.
            return response;
        }
    }

    @Override
    protected final Object doInBackground(Object params[]) {
        return requestSetPassword();
    }

    @Override
    protected final void onPostExecute(Object result) {
        String response = (String)result;
        dialog.loadingView.hide();
        if(!TextUtils.isEmpty(response)) {
            try {
                JSONObject jsonobject = new JSONObject(response);
                Logger.debug("SetPasswordDialog", new Object[] {
                    (new StringBuilder("modify pwd----HttpServerAgent=")).append(jsonobject).toString()
                });
                int errno = jsonobject.getInt("errno");
                String errmsg = jsonobject.optString("errmsg");
                if(errno == 0) {
                    HashMap hashmap = new HashMap();
                    hashmap.put("login_name", dialog.loginName);
                    hashmap.put("login_pwd", password);
                    hashmap.put("login_type", "4");
                    // Unlike the reset tasks, this result also flags the account as a local phone
                    // account.
                    hashmap.put("is_local_phone_account", "true");
                    dialog.callback.onAction(2, hashmap);
                    return;
                }
                // A server error shows its errmsg. When errmsg is missing or empty, the
                // set-password failure string is shown instead, because optString returns an empty
                // string for a missing key.
                dialog.passwordInput.setText("");
                ToastUtils.show(dialog.appContext, dialog.container, TextUtils.isEmpty(errmsg) ? DispatchTask.getString(StringKeys.reg_set_pwd_fail) : errmsg, Toast.LENGTH_LONG, Gravity.BOTTOM);
                return;
            }
            catch(Exception exception) { }
        }
        // Empty replies and parse errors reach this point and show the generic failure.
        dialog.passwordInput.setText("");
        ToastUtils.show(dialog.appContext, dialog.container, DispatchTask.getString(StringKeys.reg_set_pwd_fail), Toast.LENGTH_LONG, Gravity.BOTTOM);
    }

}
