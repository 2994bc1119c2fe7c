/*
 * Closes any loading view, stores and parses a finished task's JSON result, and shows a network
 * error toast when error_code is non-zero and error_msg is non-empty. The content accessors
 * reparse the stored string, so they return data only after callBack has run.
 */
package com.qihoo.gamecenter.plugin.common.task;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.gamecenter.plugin.common.utils.LogUtil;
import com.qihoo.gamecenter.plugin.common.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class BaseTaskTermination extends TaskTermination {

    private static final String TAG = "BaseTaskTermination";

    private String mNetworkResult;

    public void callBack(String result, Context context) {
        hideProgressView(); // 关闭可能出现的loading
        // The result must be stored before toJsonObject runs, since parsing reads the field.
        setNetworkResult(result);
        JSONObject jsonObject = toJsonObject();
        showToast(jsonObject, context);
    }

    public void hideProgressView() {
        // implement it if you have loading which should be closed here.
    }

    protected void showToast(Context context, int code, String message,
                    boolean ignoreNetCode) {
        Utils.netErrorToast(context, code, message, ignoreNetCode);
    }

    protected void setNetworkResult(String result) {
        mNetworkResult = result;
        LogUtil.d(TAG, "setNetworkResult = " + mNetworkResult);
    }

    /**
     * Returns the "content" object, or null when no result is stored, it fails to parse, or it has
     * no object under that key.
     */
    protected JSONObject getNetworkContentJson() {
        JSONObject ret = null;
        JSONObject jsonObj = toJsonObject();
        if (jsonObj != null) {
            ret = jsonObj.optJSONObject("content");
        }
        return ret;
    }

    protected String getNetworkContent() {
        String ret = null;
        JSONObject obj = getNetworkContentJson();
        if (obj != null) {
            ret = obj.toString();
        }

        return ret;
    }

    /**
     * Null or empty text and text that is not valid JSON both give null; the parse error is only
     * printed.
     */
    private JSONObject toJsonObject() {
        JSONObject obj = null;
        if (!TextUtils.isEmpty(mNetworkResult)) {
            try {
                obj = new JSONObject(mNetworkResult);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return obj;
    }

    protected void showToast(JSONObject jsonObject, Context context) {
        if (jsonObject != null && context != null) {
            // A missing error_code counts as 0, which means no toast.
            int code = jsonObject.optInt("error_code", 0);
            if (code != 0) {
                String msg = jsonObject.optString("error_msg");
                if (!TextUtils.isEmpty(msg)) {
                    showToast(context, code, msg, false);
                }
            }
        }
    }
}
