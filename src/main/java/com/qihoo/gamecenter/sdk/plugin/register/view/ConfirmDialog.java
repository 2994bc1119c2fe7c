/*
 * Builds a prompt dialog whose whole layout is made in code: a background panel with a stretching
 * message area above a row holding a cancel button and a confirm button. Callers fill it through
 * showMessage, setCancelButton and setConfirmButton, then show it. onCreate then sets the minimum
 * size and installs the layout as the content view. Each button's listener dismisses the dialog
 * before it runs the caller's ButtonCallback. Button images come through ImageLoader2 from
 * resourceDir, with files under a Mdpi/ folder used on medium-density screens.
 */
package com.qihoo.gamecenter.sdk.plugin.register.view;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.plugin.DispatchTask;
import com.qihoo.gamecenter.sdk.plugin.StringKeys;
import com.qihoo.gamecenter.sdk.plugin.image.ImageLoader2;
import com.qihoo.gamecenter.sdk.plugin.utils.AppInfoUtils;

/**
 * 提示信息弹窗
 */
public final class ConfirmDialog extends AlertDialog {
    private Button cancelButton;
    private Context context;
    private Button confirmButton;
    private LinearLayout messageLayout;
    /**
     * Directory that ImageLoader2 reads the background and button images from.
     */
    private String resourceDir;
    private LinearLayout rootLayout;

    public ConfirmDialog(Context context, String resDir) {
        super(context);
        this.context = context;
        this.resourceDir = resDir;
        ImageLoader2 imageLoader = ImageLoader2.getInstance(this.context);
        this.rootLayout = new LinearLayout(this.context);
        imageLoader.setBackground(this.rootLayout, "qihoo_pay_dialog_bg.9.png", this.resourceDir);
        this.rootLayout.setOrientation(LinearLayout.VERTICAL);
        this.messageLayout = new LinearLayout(this.context);
        // Zero height with weight 1 makes the message area take all the vertical space left over
        // after the button row.
        LinearLayout.LayoutParams messageLayoutLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        messageLayoutLp.weight = 1.0f;
        this.rootLayout.addView(this.messageLayout, messageLayoutLp);
        LinearLayout buttonLayout = new LinearLayout(this.context);
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        this.rootLayout.addView(buttonLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // One LayoutParams object is shared by both buttons. With weight 0.5 each, two visible
        // buttons split the row evenly, and when cancel is GONE the confirm button fills the row.
        // The margins are in pixels, not dip.
        LinearLayout.LayoutParams buttonLp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonLp.weight = 0.5f;
        buttonLp.setMargins(7, 5, 7, 5);
        this.cancelButton = new Button(this.context);
        this.cancelButton.setText(DispatchTask.getString(StringKeys.cancel));
        // Cancel stays hidden until setCancelButton is called with non-empty text.
        this.cancelButton.setVisibility(View.GONE);
        this.cancelButton.setTextColor(Color.BLACK);
        this.cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
        this.cancelButton.setTag(Integer.valueOf(1));
        if (AppInfoUtils.isMdpi(this.context)) {
            imageLoader.setStateBackground(this.cancelButton, "Mdpi/known_btn_normal.9.png", "Mdpi/known_btn_press.9.png", null, this.resourceDir);
        } else {
            imageLoader.setStateBackground(this.cancelButton, "known_btn_normal.9.png", "known_btn_press.9.png", null, this.resourceDir);
        }
        buttonLayout.addView(this.cancelButton, buttonLp);
        // Confirm is visible from the start but has no click listener until setConfirmButton is
        // called.
        this.confirmButton = new Button(this.context);
        this.confirmButton.setText(DispatchTask.getString(StringKeys.confirm));
        this.confirmButton.setTextColor(Color.WHITE);
        this.confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
        this.confirmButton.setTag(Integer.valueOf(2));
        if (AppInfoUtils.isMdpi(this.context)) {
            imageLoader.setStateBackground(this.confirmButton, "Mdpi/dr_btn_normal.9.png", "Mdpi/dr_btn_press.9.png", null, this.resourceDir);
        } else {
            imageLoader.setStateBackground(this.confirmButton, "dr_btn_normal.9.png", "dr_btn_press.9.png", null, this.resourceDir);
        }
        buttonLayout.addView(this.confirmButton, buttonLp);
    }

    /**
     * Each call appends another TextView to the message area rather than replacing an earlier one.
     * A null or empty argument falls back to the stored confirm_tips string. The text goes through
     * Html.fromHtml, so HTML tags in it are rendered rather than shown literally.
     */
    public final void showMessage(String str) {
        TextView text = new TextView(this.context);
        text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0f);
        text.setTextColor(Color.BLACK);
        String tips = str;
        if (TextUtils.isEmpty(tips)) {
            tips = DispatchTask.getString(StringKeys.confirm_tips);
        }
        text.setText(Html.fromHtml(tips));
        text.setLineSpacing(10.0f, 1.0f);
        text.setGravity(Gravity.CENTER);
        this.messageLayout.addView(text, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Empty or null text hides the cancel button and leaves any earlier listener in place.
     * Otherwise the text is set, the button is shown, and a listener is installed that dismisses
     * the dialog and then calls the callback, which may be null.
     */
    public final void setCancelButton(String str, ButtonCallback callback) {
        if (TextUtils.isEmpty(str)) {
            this.cancelButton.setVisibility(View.GONE);
            return;
        }
        this.cancelButton.setText(str);
        this.cancelButton.setVisibility(View.VISIBLE);
        this.cancelButton.setOnClickListener(new CancelClickListener(this, callback));
    }

    /**
     * Empty text keeps the default confirm label. The button is always made visible and gets a
     * fresh listener, and a null callback only dismisses the dialog.
     */
    public final void setConfirmButton(String str, ButtonCallback callback) {
        if (!TextUtils.isEmpty(str)) {
            this.confirmButton.setText(str);
        }
        this.confirmButton.setVisibility(View.VISIBLE);
        this.confirmButton.setOnClickListener(new ConfirmClickListener(this, callback));
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The minimum size of 295 by 133 dip is converted to pixels for the current screen density
        // before being applied.
        this.rootLayout.setMinimumHeight(AppInfoUtils.dip2px(this.context, 133.0f));
        this.rootLayout.setMinimumWidth(AppInfoUtils.dip2px(this.context, 295.0f));
        setContentView(this.rootLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
