/*
 * Lets the keyboard's done or unspecified action submit the reset form, the same way the submit
 * button does.
 */
package com.qihoo.gamecenter.sdk.plugin.login.view;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class ResetPwdWithoutSmsCodeEditorListener implements android.widget.TextView.OnEditorActionListener {
    final ResetPwdWithoutSmsCode dialog;

    ResetPwdWithoutSmsCodeEditorListener(ResetPwdWithoutSmsCode resetpwdwithoutsmscode) {
        dialog = resetpwdwithoutsmscode;
    }

    /**
     * Returns false in every case, so the event is never consumed and the TextView's default
     * action handling still runs.
     */
    @Override
    public final boolean onEditorAction(TextView textview, int actionId, KeyEvent keyevent) {
        // Submit only runs when a password has been typed.
        if(actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_UNSPECIFIED)
            if(!TextUtils.isEmpty(dialog.passwordInput.getText().toString()))
                    ResetPwdWithoutSmsCode.submit(dialog);
        return false;
    }

}
