/*
 * Contract for a view that can be shown, hidden and embedded through getView.
 */
package com.qihoo.gamecenter.sdk.plugin.register.view;

import android.view.View;

public interface DialogView {
    void hide();

    void show();

    View getView();
}
