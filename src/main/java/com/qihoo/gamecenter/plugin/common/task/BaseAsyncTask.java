/*
 * Base AsyncTask that gives subclasses a context, an optional intent and an HTTP agent, and passes
 * the background result string to a TaskTermination on the main thread.
 */
package com.qihoo.gamecenter.plugin.common.task;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.qihoo.gamecenter.plugin.common.http.HttpServerAgent;
import com.qihoo.gamecenter.plugin.common.http.HttpServerAgentImpl;

public class BaseAsyncTask extends AsyncTask<String, Void, String> {
    protected Context mContext;
    protected TaskTermination mTaskTermination;
    protected String mSecretKey = null;
    protected HttpServerAgent httpContentDelegate;
    protected Intent mIntent;

    public BaseAsyncTask(Context context, Intent intent) {
        this.mContext = context;
        this.mIntent = intent;
        httpContentDelegate = HttpServerAgentImpl.getInstance(mContext);
    }

    protected boolean needEncryptParams() {
        return false;
    }

    @Override
    protected String doInBackground(String... args) {
        return null;
    }

    /**
     * Yields "" when params is null or empty or index is out of range; for example {"a"} with
     * index 1 gives "".
     */
    protected String getParam(String[] params, int index) {
        return params != null && params.length > 0
                ? params.length > index && index >= 0 ? params[index] : ""
                : "";
    }

    public void onPostExecute(String retObj) {
        if (mTaskTermination != null) {
            mTaskTermination.callBack(retObj, mContext);
        }
    }

    /**
     * Stores the termination before starting the task because onPostExecute reads it; a null
     * termination drops the result.
     */
    public void execute(TaskTermination taskTermination, String... args) {
        this.mTaskTermination = taskTermination;
        execute(args);
    }
}
