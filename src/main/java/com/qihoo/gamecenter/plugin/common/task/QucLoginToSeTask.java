/*
 * Requests, in the background, a passport URL built from the current user's Q and T cookies, a
 * fixed destination page and the login method, and returns the response text through
 * BaseAsyncTask's termination.
 */
package com.qihoo.gamecenter.plugin.common.task;

import android.content.Context;

import com.qihoo.gamecenter.plugin.common.account.CurrentUser;
import com.qihoo.gamecenter.plugin.common.http.HttpExecutor;
import com.qihoo.gamecenter.plugin.common.http.HttpExecutor$DefaultResponseHandler;
import com.qihoo.gamecenter.plugin.common.quc.QucIntf;
import com.qihoo.gamecenter.plugin.common.quc.QucIntfUtil;
import com.qihoo.gamecenter.plugin.common.utils.Utils;

import java.util.HashMap;

public class QucLoginToSeTask extends BaseAsyncTask {

    private static final String TAG = "QucLoginToSeTask";

    private HttpExecutor mHttpExecutor;

    public QucLoginToSeTask(Context context) {
        super(context, null);
        mHttpExecutor = HttpExecutor.newInstance(context);
    }

    @Override
    protected String doInBackground(String... params) {

        HashMap<String, String> inputParams = new HashMap<String, String>();
        inputParams.put("dest_url", "http://forum.example/mobile/nameduser.html");
        // Cookies are read when the task runs, so they reflect the user signed in at execution
        // time, not at construction.
        inputParams.put("Q", CurrentUser.getCookie("Q"));
        inputParams.put("T", CurrentUser.getCookie("T"));
        inputParams.put("method", QucIntf.METHOD_LOGIN_TO_SE);
        String url = QucIntfUtil.getPassortUrl(inputParams, Utils.getAppId(mContext));
        // Unlike QucGetCaptcha, this request goes through its own HttpExecutor rather than the
        // inherited agent.
        return mHttpExecutor.doGet(url, new HttpExecutor$DefaultResponseHandler(), true);
    }
}
