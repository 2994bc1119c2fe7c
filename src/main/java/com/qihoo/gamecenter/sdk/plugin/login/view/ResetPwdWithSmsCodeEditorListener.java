/*
 * Lets the keyboard's action key submit the password reset form, the same way the submit button
 * does.
 */
package com.qihoo.gamecenter.sdk.plugin.login.view;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class ResetPwdWithSmsCodeEditorListener implements android.widget.TextView.OnEditorActionListener {
    final ResetPwdWithSmsCode dialog;

    ResetPwdWithSmsCodeEditorListener(ResetPwdWithSmsCode resetpwdwithsmscode) {
        dialog = resetpwdwithsmscode;
    }

    /**
     * Both the done action and the unspecified action submit. Returning false leaves the event
     * unconsumed, so the TextView's default handling still runs.
     */
    @Override
    public final boolean onEditorAction(TextView textview, int actionId, KeyEvent keyevent) {
        // An empty password never submits.
        if(actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_UNSPECIFIED)
            if(!TextUtils.isEmpty(dialog.passwordInput.getText().toString()))
                ResetPwdWithSmsCode.submit(dialog);
        return false;         
    }

}
