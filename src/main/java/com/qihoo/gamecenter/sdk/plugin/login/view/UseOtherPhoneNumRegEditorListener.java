/*
 * Lets the keyboard's done or unspecified action submit the phone number, matching a tap on the
 * submit button.
 */
package com.qihoo.gamecenter.sdk.plugin.login.view;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class UseOtherPhoneNumRegEditorListener implements android.widget.TextView.OnEditorActionListener {
    final UseOtherPhoneNumRegDialog dialog;

    UseOtherPhoneNumRegEditorListener(UseOtherPhoneNumRegDialog useotherphonenumregdialog) {
        dialog = useotherphonenumregdialog;
    }

    /**
     * Returns false in all cases, leaving the action unconsumed so the TextView's default handling
     * still applies.
     */
    @Override
    public final boolean onEditorAction(TextView textview, int actionId, KeyEvent keyevent) {
        // An empty phone number is not submitted.
        if(actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_UNSPECIFIED)
            if(!TextUtils.isEmpty(dialog.phoneInput.getText().toString()))
                UseOtherPhoneNumRegDialog.submit(dialog);
        return false;
    }

}
