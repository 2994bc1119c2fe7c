/*
 * Fetches a captcha in the background by building a passport captcha URL for the app's id and
 * requesting it through the inherited HTTP agent.
 */
package com.qihoo.gamecenter.plugin.common.task;

import android.content.Context;

import com.qihoo.gamecenter.plugin.common.quc.QucIntf;
import com.qihoo.gamecenter.plugin.common.quc.QucIntfUtil;
import com.qihoo.gamecenter.plugin.common.utils.Utils;

import java.util.HashMap;

public class QucGetCaptcha extends BaseAsyncTask {

    private static final String TAG = "QucGetCaptcha";

    public QucGetCaptcha(Context context) {
        super(context, null);
    }

    @Override
    public String doInBackground(String... args) {
        String retObj = null;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("method", QucIntf.METHOD_GET_CAPTCHA);
        String url = QucIntfUtil.getPassportCaptcha(params, Utils.getAppId(mContext), false);

        // When no URL is built, null is returned and BaseAsyncTask passes that null to its
        // termination.
        if (url != null) {
            retObj = httpContentDelegate.doGetCaptcha(url);
        }

        return retObj;
    }
}
