/*
 * Lets the keyboard's done or unspecified action submit the new password, as the submit button
 * does.
 */
package com.qihoo.gamecenter.sdk.plugin.login.view;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class SetPasswordDialogEditorListener implements android.widget.TextView.OnEditorActionListener {
    final SetPasswordDialog dialog;

    SetPasswordDialogEditorListener(SetPasswordDialog setpassworddialog) {
        dialog = setpassworddialog;
    }

    /**
     * Always returns false, so the editor action is not consumed and the TextView's default
     * handling still runs.
     */
    @Override
    public final boolean onEditorAction(TextView textview, int actionId, KeyEvent keyevent) {
        // An empty password does not submit.
        if(actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_UNSPECIFIED)
            if(!TextUtils.isEmpty(dialog.passwordInput.getText().toString()))
                SetPasswordDialog.submit(dialog);
        return false;
    }

}
