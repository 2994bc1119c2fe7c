/*
 * Starts SetPasswordDialog's submit when its submit button is tapped; any other view passed in is
 * ignored.
 */
package com.qihoo.gamecenter.sdk.plugin.login.view;

import android.view.View;

final class SetPasswordDialogClickListener implements android.view.View.OnClickListener {
    final SetPasswordDialog dialog;

    SetPasswordDialogClickListener(SetPasswordDialog setpassworddialog) {
        dialog = setpassworddialog;
    }

    @Override
    public final void onClick(View view) {
        if(dialog.submitButton == view)
            SetPasswordDialog.submit(dialog);
        return;
    }

}
