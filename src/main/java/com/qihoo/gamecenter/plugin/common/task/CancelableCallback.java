/*
 * Parses a task's JSON result into code, message and content, shows an error toast, then passes
 * them to the subclass's onGotContent. Once cancel() is called, later results are ignored
 * entirely.
 */
package com.qihoo.gamecenter.plugin.common.task;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.gamecenter.plugin.common.utils.LogUtil;
import com.qihoo.gamecenter.plugin.common.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class CancelableCallback extends TaskTermination {

    private static final String TAG = "CancelableCallback";

    private boolean mIsCanceled = false;

    @Override
    public void callBack(String result, Context context) {
        LogUtil.d(TAG, "result=" + result);
        if (!isCanceled()) {
            try {
                JSONObject retObj = new JSONObject(result);
                // getInt throws when error_code is missing or not numeric, which sends control to
                // the catch branch instead of reporting a code.
                int code = retObj.getInt("error_code");
                String msg = retObj.optString("error_msg");
                JSONObject content = retObj.optJSONObject("content");
                showToast(context, code, msg);
                onGotContent(code, msg, content);
            } catch (JSONException e) {
                e.printStackTrace();
                // A parse failure is reported as code 0 with null content, so code 0 alone does
                // not mean success with data.
                onGotContent(0, "JSON PARSE ERROR!!!", null);
            }
        }
    }

    public void cancel() {
        mIsCanceled = true;
    }

    protected boolean isCanceled() {
        return mIsCanceled;
    }

    protected void showToast(Context context, int errorCode, String errorMsg) {
        if(errorCode != 0 && !TextUtils.isEmpty(errorMsg)) {
            Utils.netErrorToast(context, errorCode, errorMsg, false);
        }
    }

    public abstract void onGotContent(int code, String message,
                    JSONObject content);
}
