/*
 * Watches SetPasswordDialog's password input. On each change it replaces any queued length check
 * with a new one, and it toggles the clear icon and the submit label. After the change it hides
 * the hint once the length is valid, then rewrites the input through filterInput.
 */
package com.qihoo.gamecenter.sdk.plugin.login.view;

import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.qihoo.gamecenter.sdk.plugin.DispatchTask;
import com.qihoo.gamecenter.sdk.plugin.StringKeys;
import com.qihoo.gamecenter.sdk.plugin.register.request.RegisterRequestBuilder;

final class SetPasswordDialogTextWatcher implements android.text.TextWatcher {
    final ImageView clearIcon;
    final SetPasswordDialog dialog;

    SetPasswordDialogTextWatcher(SetPasswordDialog setpassworddialog, ImageView imageview) {
        dialog = setpassworddialog;
        clearIcon = imageview;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Empty text, or a length from 6 to 20, drops any queued check and hides the hint. For
        // example, 8 characters hide it, while 5 leave it to the handler.
        if(TextUtils.isEmpty(editable) || editable.length() <= 20 && editable.length()>=6) {
            dialog.handler.removeMessages(101);
            dialog.hidePasswordHint();
        }
        if(!TextUtils.isEmpty(editable)) {
            editable = RegisterRequestBuilder.filterInput(editable);
            if(editable != null) {
                // Setting the text fires this watcher again, and the cursor is then moved to the
                // end of the filtered text.
                dialog.passwordInput.setText(editable);
                dialog.passwordInput.setSelection(editable.length());
            }
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charsequence, int start, int count, int after) {
        return;
    }

    @Override
    public final void onTextChanged(CharSequence charsequence, int start, int before, int count) {
        // Removing first keeps at most one check queued, so only the latest text is measured.
        dialog.handler.removeMessages(101);
        if(!TextUtils.isEmpty(charsequence)) {
            Message message = dialog.handler.obtainMessage(101, charsequence);
            dialog.handler.sendMessage(message);
            // The label changes with whether a password has been typed.
            clearIcon.setVisibility(View.VISIBLE);
            dialog.submitButton.setText(DispatchTask.getString(StringKeys.reg_setpwd_start_game));
            return;
        } else {
            clearIcon.setVisibility(View.GONE);
            dialog.submitButton.setText(DispatchTask.getString(StringKeys.reg_start_game));
            return;
        }        
    }

}
