/*
 * Text view that acts as a checkbox by swapping its background image between on and off images.
 * The package-private checked field and clickListener are shared with CheckBoxToggleListener and
 * CheckBoxClickDelegate. A box toggles only after setChecked(..., true) or setOnClickListener has
 * been called, because the constructors attach no listener. Listeners passed to setOnClickListener
 * are wrapped so the toggle runs first. Calling setChecked with true later replaces the wrapped
 * listener with the plain toggle, dropping the caller's listener.
 */
package com.qihoo.gamecenter.sdk.plugin.register.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.plugin.image.ImageLoader2;
import com.qihoo.gamecenter.sdk.plugin.utils.AppInfoUtils;

/**
 * 普通的选择框
 */
public class CustomCheckBox extends TextView {
    boolean checked = false;
    private Context context;
    View.OnClickListener clickListener = new CheckBoxToggleListener(this);
    private ImageLoader2 imageLoader;
    /**
     * Passed to ImageLoader2 as the resource directory for the box images. Until setInSdkVer is
     * called it is the empty string.
     */
    private String sdkVer = "";

    public CustomCheckBox(Context context) {
        this(context, null);
        this.context = context;
    }

    public CustomCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.imageLoader = ImageLoader2.getInstance(context);
        setClickable(true);
        // Keeps the label vertically centred beside the box image.
        setGravity(Gravity.CENTER_VERTICAL);
        this.context = context;
    }

    public final boolean isChecked() {
        return this.checked;
    }

    /**
     * Records the state and picks one of four images: box_on or box_off, under Mdpi/ on
     * medium-density screens. For example, on an Mdpi screen setChecked(true, false) shows
     * Mdpi/box_on.png and leaves the listeners as they are.
     */
    public void setChecked(boolean checked, boolean isPassAlign) {
        this.checked = checked;
        if (AppInfoUtils.isMdpi(this.context)) {
            if (this.checked) {
                this.imageLoader.setStateBackground(this, "Mdpi/box_on.png", null, null, this.sdkVer);
            } else {
                this.imageLoader.setStateBackground(this, "Mdpi/box_off.png", null, null, this.sdkVer);
            }
        } else if (this.checked) {
            this.imageLoader.setStateBackground(this, "box_on.png", null, null, this.sdkVer);
        } else {
            this.imageLoader.setStateBackground(this, "box_off.png", null, null, this.sdkVer);
        }
        // 需要时挂上切换选中状态的点击监听
        if (isPassAlign) {
            // Calls super so that the bare toggle listener is installed without the wrapping done
            // by the override below.
            super.setOnClickListener(this.clickListener);
        }
    }

    public void setInSdkVer(String ver) {
        this.sdkVer = ver;
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        // Every listener set from outside is wrapped, so the box still toggles even when a caller
        // sets its own listener. Passing null still installs the toggle-only wrapper.
        super.setOnClickListener(new CheckBoxClickDelegate(this, l));
    }
}
