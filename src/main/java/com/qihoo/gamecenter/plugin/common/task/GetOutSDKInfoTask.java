/*
 * Builds, on a background thread, a JSON reply carrying the plugin's version name and code, and
 * passes its text to the caller's callback on the main thread.
 */
package com.qihoo.gamecenter.plugin.common.task;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.qihoo.gamecenter.plugin.common.PluginVersion;
import com.qihoo.gamecenter.plugin.common.utils.LogUtil;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取SDK接口版本号代码
 */
public class GetOutSDKInfoTask {

    private static final String TAG = "GetOutSDKInfoTask";

    public void run(final Context context, final int requestCode, final Intent intent, final IDispatcherCallback callback) {
        LogUtil.d(TAG, "begin self check... ");
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                JSONObject ret = new JSONObject();
                try {
                    // error_code is stored as the string "0", not a number; optInt or getInt on it
                    // still give 0 because org.json coerces numeric strings.
                    ret.put("error_code", "0");
                    JSONObject content = new JSONObject();
                    content.put("ver_name", PluginVersion.PLUGIN_PRO_VERSION_NAME);
                    content.put("ver_code", PluginVersion.PLUGIN_PRO_VERSION_CODE);
                    ret.put("content", content);

                } catch (JSONException e) {
                    // If a put fails, the fields already added are still returned.
                    e.printStackTrace();
                }
                return ret.toString();
            }

            @Override
            protected void onPostExecute(String txt) {
                LogUtil.d(TAG, "self check result is " + txt);
                // A null callback is allowed and simply drops the result.
                if (callback != null) {
                    callback.onFinished(txt);
                }
            }
        }.execute();
    }

}
