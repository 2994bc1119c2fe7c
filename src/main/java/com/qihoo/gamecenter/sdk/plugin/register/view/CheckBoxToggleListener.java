/*
 * Flips the check state on each click. It passes false so the click listener is not installed
 * again.
 */
package com.qihoo.gamecenter.sdk.plugin.register.view;

import android.view.View;

final class CheckBoxToggleListener implements View.OnClickListener {
    final CustomCheckBox checkBox;

    CheckBoxToggleListener(CustomCheckBox checkBox) {
        this.checkBox = checkBox;
    }

    @Override
    public final void onClick(View v) {
        this.checkBox.setChecked(!this.checkBox.checked, false);
    }
}
