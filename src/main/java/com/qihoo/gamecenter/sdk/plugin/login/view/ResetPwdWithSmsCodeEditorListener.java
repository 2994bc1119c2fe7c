package com.qihoo.gamecenter.sdk.plugin.login.view;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;

/**
 * Keyboard action handler for the reset-password field.
 */
final class ResetPwdWithSmsCodeEditorListener implements android.widget.TextView.OnEditorActionListener {
    final ResetPwdWithSmsCode dialog;

    ResetPwdWithSmsCodeEditorListener(ResetPwdWithSmsCode resetpwdwithsmscode) {
        dialog = resetpwdwithsmscode;
    }

    @Override
    public final boolean onEditorAction(TextView textview, int actionId, KeyEvent keyevent) {
        // 6 is IME_ACTION_DONE and 0 is IME_ACTION_UNSPECIFIED. An empty password never submits.
        if(actionId == 6 || actionId == 0)
            if(!TextUtils.isEmpty(dialog.passwordInput.getText().toString()))
                ResetPwdWithSmsCode.submit(dialog);
        // Returning false lets the default editor-action handling still run.
        return false;         
    }

}
