/*
 * Runs an anti-addiction query as an AsyncTask and hands a fixed JSON string to the caller's
 * callback on the main thread.
 */
package com.qihoo.gamecenter.plugin.common.task;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.qihoo.gamecenter.plugin.common.utils.LogUtil;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

public class AntiAddictionQueryTask {

    private static final String TAG = "AntiAddictionQueryTask";
    Context mContext;

    public AntiAddictionQueryTask(Context context) {
        this.mContext = context;
    }

    public void run(final Context context, final int requestCode, final Intent intent, final IDispatcherCallback callback) {
        LogUtil.d(TAG, "begin anti-addiction query... ");
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                // The background step returns only this constant, so every call yields the same
                // error_code, message and zeroed or empty content fields.
                return "{\"error_code\":94,\"error_msg\":\"加载数据失败\",\"content\":{\"phone_status\":-1,\"phone\":\"\",\"rz_status\":0,\"id\":0,\"left_time\":0}}";
            }

            @Override
            protected void onPostExecute(String retObj) {
                // A null callback is allowed and simply drops the result.
                if (callback != null) {
                    callback.onFinished(retObj);
                }
            }
        }.execute();
    }
}
