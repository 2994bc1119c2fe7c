/*
 * Wraps a caller's click listener for CustomCheckBox. Each click first runs the box's own toggle
 * listener, then the caller's listener, which therefore sees the new checked state.
 */
package com.qihoo.gamecenter.sdk.plugin.register.view;

import android.view.View;

final class CheckBoxClickDelegate implements View.OnClickListener {
    final CustomCheckBox checkBox;
    final View.OnClickListener listener;

    CheckBoxClickDelegate(CustomCheckBox checkBox, View.OnClickListener onClickListener) {
        this.checkBox = checkBox;
        this.listener = onClickListener;
    }

    @Override
    public final void onClick(View v) {
        this.checkBox.clickListener.onClick(v);
        if (this.listener != null) {
            this.listener.onClick(v);
        }
    }
}
