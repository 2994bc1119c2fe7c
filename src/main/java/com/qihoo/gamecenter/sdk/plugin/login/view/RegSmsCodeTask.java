/*
 * Registers an account from a phone number and the SMS code the user typed. The request runs off
 * the UI thread and its outcome is handled back on the UI thread. requestRegister stores a freshly
 * generated password on the dialog, then builds, keeps and sends the request. onPostExecute hides
 * the loading view, reports the elapsed time and parses the reply. It then either hands the phone
 * number and password to the dialog's callback or shows an error.
 */
package com.qihoo.gamecenter.sdk.plugin.login.view;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.plugin.DispatchTask;
import com.qihoo.gamecenter.sdk.plugin.StringKeys;
import com.qihoo.gamecenter.sdk.plugin.network.http.HttpRequester;
import com.qihoo.gamecenter.sdk.plugin.network.http.HttpSession;
import com.qihoo.gamecenter.sdk.plugin.register.request.RegisterRequestBuilder;
import com.qihoo.gamecenter.sdk.plugin.utils.AppInfoUtils;
import com.qihoo.gamecenter.sdk.plugin.utils.DeviceUtils;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;
import com.qihoo.gamecenter.sdk.plugin.utils.ResponseResult;
import com.qihoo.gamecenter.sdk.plugin.utils.StatReporter;

import java.util.HashMap;

import org.json.JSONObject;

final class RegSmsCodeTask extends AsyncTask {

    final RegWaitSmsCodeDialog dialog;
    /**
     * Set when the request starts; onPostExecute subtracts it from the current time to report the
     * duration under the tag smscodereg.
     */
    long startTime;
    /**
     * The built request, kept so it can be given to parseResponse along with the reply.
     */
    String requestString;

    RegSmsCodeTask(RegWaitSmsCodeDialog regwaitsmscodedialog) {
        super();
        startTime = 0L;
        requestString = null;
        dialog = regwaitsmscodedialog;
    }

    private String requestRegister() {
        startTime = System.currentTimeMillis();
        HttpSession session = HttpRequester.create(dialog.appContext, AppInfoUtils.getUserAgent());
        String response = null;
        try {
        String smsCode = dialog.smsCodeInput.getText().toString();
        // Written to the dialog before sending, so onPostExecute can pass the same password on to
        // the callback after success.
        dialog.password = AppInfoUtils.generatePassword();
        requestString = RegisterRequestBuilder.buildSmsCodeRegister(dialog.mContext, dialog.phoneNumber, dialog.password, smsCode, DeviceUtils.getDeviceInfo(dialog.params));
        response = session.request(requestString);
        return response;
        }
        catch(Exception exception) {
        // Any failure while reading input, building or sending returns null; requestString stays
        // null if building failed.
        return response;
        }
    }

    @Override
    protected final Object doInBackground(Object params[]) {
        return requestRegister();
    }

    @Override
    protected final void onPostExecute(Object result) {
        String response = (String)result;
        dialog.loadingView.hide();
        StatReporter.reportDuration(dialog.mContext, System.currentTimeMillis() - startTime, "smscodereg");
        ResponseResult responseresult = AppInfoUtils.parseResponse("RegWaitSmsCodeDialog", dialog.mContext, response, requestString);
        if(responseresult.json != null) {
            try {
                JSONObject jsonobject = responseresult.json;
                Logger.debug("RegWaitSmsCodeDialog", new Object[] {
                    (new StringBuilder("modify pwd----HttpServerAgent=")).append(jsonobject).toString()
                });
                int errno = jsonobject.getInt("errno");
                String errmsg = jsonobject.optString("errmsg");
                if(errno == 0) {
                    HashMap hashmap = new HashMap();
                    hashmap.put("mobile_phone_number", dialog.phoneNumber);
                    hashmap.put("mobile_password", dialog.password);
                    // On success the callback gets action 5 with the phone number, the generated
                    // password and register_type 4.
                    hashmap.put("register_type", "4");
                    dialog.callback.onAction(5, hashmap);
                    return;                    
                }
                // Errno 5010 clears the message, so the check below replaces it with the network
                // error. Any other code goes through getErrorMessage, and an empty result from it
                // also falls back to the network error.
                if(5010 == errno)     
                    errmsg = "";    
                else
                    errmsg = RegWaitSmsCodeDialog.getErrorMessage(errno, errmsg);
                if(TextUtils.isEmpty(errmsg))
                    errmsg = DispatchTask.getString(StringKeys.reg_network_error);
                RegWaitSmsCodeDialog.showError(dialog, errmsg);
                return;                
            } catch (Exception exception) {
                // A missing errno key, or an exception thrown on the success path, shows the
                // network error.
                RegWaitSmsCodeDialog.showError(dialog, DispatchTask.getString(StringKeys.reg_network_error));
                return;                
            }
        } else {
            RegWaitSmsCodeDialog.showError(dialog, DispatchTask.getString(StringKeys.reg_network_error));
            return;
        }
    }

}
