/*
 * Generic HTTP task: subclasses supply the GET URL or the POST URL and parameters, and turn the
 * reply's "content" object into a result. This class runs the request in the background, then on
 * the main thread parses error_code, error_msg and content, shows a toast for errors and notifies
 * the listener. A collected context or bad URL or parameters makes it fall back to a locally built
 * reply. The listener is cleared after its first notification or on cancel, so it hears at most
 * once.
 */
package com.qihoo.gamecenter.plugin.common.task;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.qihoo.gamecenter.plugin.common.http.HttpExecutor;
import com.qihoo.gamecenter.plugin.common.utils.LogUtil;
import com.qihoo.gamecenter.plugin.common.utils.Utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class HttpAsyncTask extends AsyncTask<String, Void, String> {
    private static final String TAG = "HttpAsyncTask";
    /**
     * Held weakly so a pending request does not keep the context alive; getContext can therefore
     * return null.
     */
    private WeakReference<Context> mContextRef;
    private HttpExecutor mHttpExecutor;
    private boolean mIsPost;
    private HttpAsyncTask$HttpListener mListener;
    protected String mSecretKey = null;

    public HttpAsyncTask(Context context, HttpAsyncTask$HttpListener listener, boolean isPost) {
        mContextRef = new WeakReference<Context>(context);
        mListener = listener;
        mIsPost = isPost;
        mHttpExecutor = HttpExecutor.newInstance(context);
    }

    private Context getContext() {
        Context context = null;

        if (mContextRef != null) {
            context = mContextRef.get();
        }

        return context;
    }

    protected boolean needEncryptParams() {
        return false;
    }

    /**
     * Clearing mListener after the call is what limits the listener to one notification.
     */
    private void notifyResult(int errorCode, String msg, Object httpResp) {
        if (mListener != null) {
            mListener.onResult(errorCode, msg, httpResp);
            mListener = null;
        }
    }

    private void showToast(Context context, int code, String message) {
        if (context != null && code != 0 && !TextUtils.isEmpty(message)) {
            Utils.netErrorToast(context, code, message, false);
        }
    }

    /**
     * A null map gives null, which doInBackground treats as invalid POST parameters; keys or
     * values that are not Strings fail the casts.
     */
    private ArrayList toArrayList(Map params) {
        ArrayList ret = null;

        if (params != null) {
            ret = new ArrayList();
            // entries with an empty key or value are skipped
            for (Map.Entry entry : (Set<Map.Entry>) params.entrySet()) {
                if (entry != null) {
                    String key = (String) entry.getKey();
                    String value = (String) entry.getValue();
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                        ret.add(new BasicNameValuePair(key, value));
                    }
                }
            }
        }

        return ret;
    }

    protected String doInBackground(String... args) {
        String retObj = null;
        Context context = getContext();
        if (context != null) {
            if (mIsPost) {
                String url = getPostUrl();
                ArrayList params = toArrayList(getPostParams(context, args));
                // An empty parameter list still passes this check; only a null map fails it.
                if ((!TextUtils.isEmpty(url)) && (params != null)) {
                    return mHttpExecutor.doPost(url, params, mSecretKey);
                }
            } else {
                String url = getGetUrl(context, args);
                if (!TextUtils.isEmpty(url)) {
                    return mHttpExecutor.doGet(url, mSecretKey);
                }
            }
        }

        // Reached when the context is gone, the URL is empty, or the POST map is null; this reply
        // sets error_code 0, so the listener gets code 0, this message and a null response.
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("error_code", 0);
            jsonObj.put("error_msg", "Context or URL or Post Params ERROR");
            retObj = jsonObj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return retObj;
    }

    protected abstract String getGetUrl(Context context, String... params);

    protected abstract Object getHttpResp(JSONObject content);

    /**
     * Unlike BaseAsyncTask.getParam, a null array or out-of-range index yields null rather than an
     * empty string.
     */
    protected String getParam(int index, String... params) {
        return params != null && params.length > index && index >= 0 ? params[index]
                        : null;
    }

    protected abstract Map getPostParams(Context context, String... params);

    protected abstract String getPostUrl();

    protected void onCancelled() {
        LogUtil.d(TAG, "onCancelled=");
        mListener = null;
        super.onCancelled();
    }

    protected void onPostExecute(String retObj) {
        LogUtil.d(TAG, "onPostExecute=" + retObj);
        if (!isCancelled()) {
            try {
                JSONObject jObject = new JSONObject(retObj);
                // A missing or non-numeric error_code throws here and is reported as code 0 with
                // "JSON PARSE ERROR!!!" and no response.
                int code = jObject.getInt("error_code");
                String msg = jObject.optString("error_msg");
                Context context = getContext();
                showToast(context, code, msg);

                JSONObject content = jObject.optJSONObject("content");
                if (content != null) {
                    // getHttpResp runs on the main thread and only when a content object exists;
                    // otherwise the listener receives null.
                    Object httpResp = getHttpResp(content);
                    notifyResult(code, msg, httpResp);
                } else {
                    notifyResult(code, msg, null);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                notifyResult(0, "JSON PARSE ERROR!!!", null);
            }
        }
    }
}
