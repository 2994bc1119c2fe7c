/*
 * Sets up the look of SDK activities. setBackground reads a flag from the launching Intent and
 * either makes the window transparent or paints it with an image. The image is first searched for
 * in the app's assets, with a picture from the shared GSDrawable instance as the fallback.
 * setOrientation locks an activity to landscape or portrait, picking the constants by API level.
 */
package com.qihoo.gamecenter.plugin.common.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import com.qihoo.gamecenter.plugin.common.drawable.GSDrawable;

import java.io.IOException;
import java.io.InputStream;

public class DrawableUtil {
    private static final String TAG = "DrawableUtil";

    /**
     * Matched as a name prefix, not a full file name, so an asset such as "360sdk_bg.png" or
     * "360sdk_bg_land.jpg" qualifies; the first match in list order wins.
     */
    private static final String PNG_360SDK_BG_FILE_NAME = "360sdk_bg";

    /**
     * A null activity, or one with no Intent, leaves the window unchanged.
     */
    public static void setBackground(Activity activity) {
        if (null != activity) {
            Intent intent = activity.getIntent();
            if (null != intent) {
                Bundle extras = intent.getExtras();
                // Transparency is the default: with no extras, or extras lacking the
                // "login_bg_transparent" key, the flag is true; only an explicit false reaches the
                // image branch.
                boolean bg_transparent = null == extras || extras.getBoolean("login_bg_transparent", true);
                if (bg_transparent) {
                    setBgTransparent(activity);
                } else {
                    AssetManager assetMgr = activity.getResources().getAssets();
                    String file_name = "";
                    try {
                        // list("") returns only the names at the asset root, so an image kept in a
                        // subfolder is never found.
                        String[] files = assetMgr.list("");
                        for (int j = 0, size = files.length; j < size; j++) {
                            if (files[j].startsWith(PNG_360SDK_BG_FILE_NAME)) {
                                file_name = files[j];
                                break;
                            }
                        }

                        // An empty name means the scan found no match, which gets the same default
                        // picture as an IOException while reading assets.
                        if (!TextUtils.isEmpty(file_name)) {
                            InputStream is = activity.getAssets().open(file_name);
                            activity.getWindow().setBackgroundDrawable(BitmapDrawable.createFromStream(is, null));
                            is.close();
                        } else {
                            setBgWithDefaultPicture(activity);
                        }
                    } catch (IOException e) {
                        setBgWithDefaultPicture(activity);
                    }
                }
            }
        }
    }

    /**
     * Clears both the window background and the decor view background to transparent; a null
     * window or decor view skips that part instead of throwing.
     */
    private static void setBgTransparent(Activity activity) {
        if (null != activity) {
            ColorDrawable colorDrawable = new ColorDrawable(android.graphics.Color.TRANSPARENT);
            Window window = activity.getWindow();
            if (null != window) {
                activity.getWindow().setBackgroundDrawable(colorDrawable);
                View decorView = window.getDecorView();
                if (null != decorView) {
                    decorView.setBackgroundDrawable(colorDrawable);
                }
            }
        }
    }

    private static void setBgWithDefaultPicture(Activity activity) {
        GSDrawable.getInstance().initDrawable(activity);
        // initDrawable is called on the shared GSDrawable instance before the drawable is fetched
        // by its numeric id; a null result only logs and leaves the window background as it was.
        Drawable background = GSDrawable.getInstance().getDrawable(activity, -2080374784);
        if (background != null) {
            activity.getWindow().setBackgroundDrawable(background);
        } else {
            LogUtil.d(TAG, "load bg failed : game_login_bg.png");
        }
    }

    /**
     * landscapeActivity must not be null. On API 9 and above the SENSOR_ variants let the sensor
     * choose between the two landscape (or two portrait) rotations; older releases lack them, so
     * the fixed orientations are used.
     */
    public static void setOrientation(boolean isLandscape, Activity landscapeActivity) {
        final int apiVersion = Build.VERSION.SDK_INT;
        if (apiVersion >= Build.VERSION_CODES.GINGERBREAD) {
            landscapeActivity.setRequestedOrientation(isLandscape ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else {
            landscapeActivity.setRequestedOrientation(isLandscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
}
