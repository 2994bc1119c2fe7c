/*
 * Handles the server reply to an SMS code resend started by RegWaitSmsCodeClickListener and
 * reports the result on that listener's dialog. Errno 0 tells the dialog the code was sent, and
 * any other errno shows the server's errmsg.
 */
package com.qihoo.gamecenter.sdk.plugin.login.view;

import com.qihoo.gamecenter.sdk.plugin.DispatchTask;
import com.qihoo.gamecenter.sdk.plugin.StringKeys;
import com.qihoo.gamecenter.sdk.plugin.request.HttpResponseCallback;

import org.json.JSONObject;

final class RegSmsCodeResponseCallback implements HttpResponseCallback {
    final RegWaitSmsCodeClickListener clickListener;

    RegSmsCodeResponseCallback(RegWaitSmsCodeClickListener regwaitsmscodeclicklistener) {
        clickListener = regwaitsmscodeclicklistener;
    }

    @Override
    public final void onResponse(String response) {
        try {
            JSONObject jsonobject = new JSONObject(response);
            int errno = jsonobject.getInt("errno");
            if(errno == 0) {
                clickListener.dialog.onSmsCodeSent();
                return;
            }
            String errmsg = jsonobject.getString("errmsg");
            clickListener.dialog.showError(clickListener.dialog, errmsg);
            return;
        }
        catch(Exception exception) {
            // A null or non-JSON reply, or one missing errno or errmsg, ends here, and the user
            // sees the generic network error.
            exception.printStackTrace();
            clickListener.dialog.showError(clickListener.dialog, DispatchTask.getString(StringKeys.reg_network_error));
        }
    }

}
