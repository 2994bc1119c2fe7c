/*
 * Sends a submit tap to the dialog's submit, and a back tap to the callback as action 2 with no
 * data. Back does nothing when there is no callback.
 */
package com.qihoo.gamecenter.sdk.plugin.login.view;

import android.view.View;

final class UseOtherPhoneNumRegClickListener implements android.view.View.OnClickListener {
    final UseOtherPhoneNumRegDialog dialog;

    UseOtherPhoneNumRegClickListener(UseOtherPhoneNumRegDialog useotherphonenumregdialog) {
        dialog = useotherphonenumregdialog;
    }

    @Override
    public final void onClick(View view) {
        if(dialog.submitButton == view)
            UseOtherPhoneNumRegDialog.submit(dialog);
        else if(dialog.backButton == view && dialog.callback != null)
            dialog.callback.onAction(2, null);
    }

}
