package com.qihoo.gamecenter.sdk.plugin.download;

import android.app.Activity;

import com.qihoo.gamecenter.sdk.plugin.utils.AppInfoUtils;

/** The companion app (com.qihoo.wanyou): whether it is installed. */
public final class WanyouDownloadUtil {
    public static boolean isWanyouInstalled(Activity activity) {
        return AppInfoUtils.isWanyouInstalled(activity);
    }
}
