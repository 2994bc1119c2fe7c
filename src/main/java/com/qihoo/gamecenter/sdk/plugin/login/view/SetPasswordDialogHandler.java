/*
 * Receives the length checks that SetPasswordDialogTextWatcher posts with what code 101 and shows
 * one of the dialog's two password hints. Messages with any other code are ignored.
 */
package com.qihoo.gamecenter.sdk.plugin.login.view;

import android.os.Handler;
import android.os.Message;

final class SetPasswordDialogHandler extends Handler {
    private SetPasswordDialog dialog;

    public SetPasswordDialogHandler(SetPasswordDialog setpassworddialog) {
        dialog = setpassworddialog;
    }

    // Shows a hint when the typed password is longer than 20 or shorter than 6 characters
    @Override
    public final void handleMessage(Message message) {
        int length;
        switch(message.what) {
        default:
            return;
        case 101:
            // The message object is the typed CharSequence, turned into text by String.valueOf. A
            // 21-character entry picks hint 0, and a 3-character entry picks hint 1.
            length = String.valueOf(message.obj).length();
            break;
        }
        if(length > 20) {
            dialog.showPasswordHint(dialog, dialog.passwordHints[0]);
            return;
        }
        if(length < 6) {
            dialog.showPasswordHint(dialog, dialog.passwordHints[1]);
        }
        return;
    }

}
