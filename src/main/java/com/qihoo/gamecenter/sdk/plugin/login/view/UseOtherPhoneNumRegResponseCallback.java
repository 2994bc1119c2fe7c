/*
 * Handles the server reply to a phone number submitted in UseOtherPhoneNumRegDialog. The loading
 * view is hidden first, on every path. Errno 0 hands the typed number to the callback as action 8,
 * and any other errno shows the server's errmsg.
 */
package com.qihoo.gamecenter.sdk.plugin.login.view;

import android.view.Gravity;
import android.widget.Toast;

import com.qihoo.gamecenter.sdk.plugin.DispatchTask;
import com.qihoo.gamecenter.sdk.plugin.StringKeys;
import com.qihoo.gamecenter.sdk.plugin.request.HttpResponseCallback;
import com.qihoo.gamecenter.sdk.plugin.utils.ToastUtils;

import java.util.HashMap;

import org.json.JSONObject;

final class UseOtherPhoneNumRegResponseCallback implements HttpResponseCallback {   
    final UseOtherPhoneNumRegDialog dialog;

    UseOtherPhoneNumRegResponseCallback(UseOtherPhoneNumRegDialog useotherphonenumregdialog) {
        dialog = useotherphonenumregdialog;
    }

    @Override
    public final void onResponse(String response) {
        dialog.loadingView.hide();
        try {
            JSONObject jsonobject = new JSONObject(response);
            int errno = jsonobject.getInt("errno");
            if(errno == 0) {
                HashMap hashmap = new HashMap();
                // The number is read from the input again when the reply arrives, so an edit made
                // while waiting is the value that gets passed on.
                hashmap.put("phone_number", dialog.phoneInput.getText().toString());
                dialog.callback.onAction(8, hashmap);
                return;
            }
            String errmsg = jsonobject.getString("errmsg");
            dialog.showError(dialog, errmsg);
            return;
        }
        catch(Exception exception) {
            // An unparsable reply shows a short IO error toast instead of a dialog error.
            exception.printStackTrace();
            ToastUtils.show(dialog.mContext, dialog.container, DispatchTask.getString(StringKeys.io_exception), Toast.LENGTH_SHORT, Gravity.BOTTOM);
        }
    }
}
