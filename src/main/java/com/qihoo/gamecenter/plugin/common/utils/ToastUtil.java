/*
 * Shows text toasts at the top, the bottom or another gravity. Given an Activity, show builds a
 * styled TextView toast once, caches it through a WeakReference, and on later calls reuses it with
 * only the text replaced. Other contexts get a plain white-text toast built anew on each call and
 * never cached. cancel hides the cached toast if it still exists.
 */
package com.qihoo.gamecenter.plugin.common.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.qihoo.gamecenter.plugin.common.drawable.GSDrawable;

import java.lang.ref.WeakReference;

public class ToastUtil {
    private static final String TAG = "ToastUtil";

    /**
     * Weak, so the cached toast, which holds the Activity it was built with, can be collected once
     * nothing else refers to it; a cleared reference just triggers a rebuild.
     */
    private static WeakReference<Toast> sToast;

    private ToastUtil() {
        // do nothing
    }

    /**
     * Only reaches the cached Activity toast; plain toasts for other contexts are not tracked and
     * cannot be cancelled here.
     */
    public static void cancel() {
        if (sToast != null) {
            Toast toast = sToast.get();
            if (toast != null) {
                toast.cancel();
            }
        }
    }

    public static void show(Context cxt, String msg, int gravity) {
        show(cxt, msg, Toast.LENGTH_SHORT, gravity);
    }

    public static void show(Context cxt, String msg, int duration, int gravity) {
        LogUtil.d(TAG, "Going to toast: " + msg);
        // A null context or a null or empty message shows nothing.
        if (cxt == null || TextUtils.isEmpty(msg)) {
            return;
        }

        Toast toast = null;

        // The assignment inside the condition fetches the cached toast. It is rebuilt when it was
        // never created, has been collected, or has no view.
        if (sToast == null || (toast = sToast.get()) == null || toast.getView() == null) {

            // A non-Activity context leaves toast null here, so it falls through to the plain
            // toast below, which is not cached.
            if (cxt instanceof Activity) {
                int padding = Utils.dip2px(cxt, 20);

                GSDrawable.getInstance().initDrawable(cxt);

                TextView toastView = new TextView(cxt);
                toastView.setTextColor(Color.DKGRAY);

                toastView.setBackgroundDrawable(GSDrawable.getInstance().getDrawable(cxt, -2080374783));
                toastView.setPadding(padding, padding, padding, padding);
                toastView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Utils.parseSize(cxt, 13.3f));

                toast = new Toast(cxt);
                toast.setView(toastView);
                sToast = new WeakReference<Toast>(toast);
            }
        }

        if (toast == null) {
            TextView toastView = new TextView(cxt);
            toastView.setTextColor(Color.WHITE);
            toastView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.3f);
            toast = new Toast(cxt);
            toast.setView(toastView);
        }

        if (toast != null) {
            int yOffset = 0;

            // TOP uses an 80 dp offset, and only for an Activity. BOTTOM uses a fifth of the
            // screen height, e.g. 1920 pixels gives 384. Any other gravity uses 0.
            if (gravity == Gravity.TOP) {
                if (cxt instanceof Activity) {
                    yOffset = Utils.dip2px(cxt, 80);
                }
            } else if (gravity == Gravity.BOTTOM) {
                DisplayMetrics dm = cxt.getResources().getDisplayMetrics();
                yOffset = dm.heightPixels / 5;
            }

            toast.setGravity(gravity, 0, yOffset);

            // The cast holds because every toast built in this method gets a TextView as its view.
            if (toast.getView() != null) {
                ((TextView) toast.getView()).setText(msg);
            }

            toast.setDuration(duration);
            toast.show();
        }
    }

    public static void show2Bottom(Context cxt, String msg) {
        show2Bottom(cxt, msg, Toast.LENGTH_SHORT);
    }

    public static void show2Bottom(Context cxt, String msg, int duration) {
        show(cxt, msg, duration, Gravity.BOTTOM);
    }

    public static void show2Top(Context cxt, String msg) {
        show2Top(cxt, msg, Toast.LENGTH_SHORT);
    }

    public static void show2Top(Context cxt, String msg, int duration) {
        show(cxt, msg, duration, Gravity.TOP);
    }
}
