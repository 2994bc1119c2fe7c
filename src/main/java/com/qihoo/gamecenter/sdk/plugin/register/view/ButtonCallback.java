/*
 * Callback that the dialog button listeners run after dismissing the dialog.
 */
package com.qihoo.gamecenter.sdk.plugin.register.view;

/**
 * 弹窗按钮点击回调
 */
public interface ButtonCallback {
    void onClick();
}
