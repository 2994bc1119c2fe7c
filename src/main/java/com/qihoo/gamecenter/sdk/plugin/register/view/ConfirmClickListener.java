/*
 * Click handler for the dialog's confirm button. It dismisses the dialog only if it is still
 * showing, so a repeated click does not dismiss it twice, then runs the optional callback.
 */
package com.qihoo.gamecenter.sdk.plugin.register.view;

import android.view.View;

final class ConfirmClickListener implements View.OnClickListener {
    final ButtonCallback callback;
    final ConfirmDialog dialog;

    ConfirmClickListener(ConfirmDialog confirmDialog, ButtonCallback buttonCallback) {
        this.dialog = confirmDialog;
        this.callback = buttonCallback;
    }

    @Override
    public final void onClick(View v) {
        if (this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
        if (this.callback != null) {
            this.callback.onClick();
        }
    }
}
