/*
 * Runs a service call with a timeout: onPreExecute creates a Handler and schedules a timeout
 * runnable, and both the real result and the timeout post the same message, which the handler
 * turns into notifyResult. The first notification goes to notifyOnce; a later one, such as a real
 * result arriving after the timeout delivered null, goes to notifyAfterTimeOut.
 */
package com.qihoo.gamecenter.plugin.common.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.qihoo.gamecenter.plugin.common.utils.LogUtil;

public abstract class ServiceBaseAsyncTask extends AsyncTask<String, Void, String> {

    private static final int MSG_NOTIFY_RESULT = 1;

    protected Context mContext;

    private long mServiceTimeOut;

    /**
     * True until the first notification, then cleared so notifyOnce runs a single time.
     */
    private boolean mUnNotify;

    long mStartTime;

    /**
     * Created in onPreExecute, so sendResultMessage and notifyResult require the task to have been
     * started with execute first.
     */
    private Handler mHandler;

    private Runnable mRunTimeOut = new Runnable() {

        @Override
        public void run() {
            if (mHandler.hasMessages(MSG_NOTIFY_RESULT)) // the real result is queued: it goes first
                return;
            // The null result tells notifyOnce that the timeout fired.
            sendResultMessage(null);

            LogUtil.d("TRACE_ACCOUNT", "===" + toString() + "使用登录服务<<超时>>耗时:" + (System.currentTimeMillis() - mStartTime));
        }
    };

    public ServiceBaseAsyncTask(Context context, long serviceTimeOut) {
        mContext = context;
        mServiceTimeOut = serviceTimeOut;

        mUnNotify = true;
    }

    protected abstract void notifyOnce(String result);

    protected abstract void notifyAfterTimeOut(String result);

    /**
     * Removing the pending timeout and queued messages first stops a late timeout from adding a
     * call; for example a result at 2 s with a 5 s timeout gives one notifyOnce and no timeout.
     */
    final void notifyResult(String result) {
        mHandler.removeCallbacks(mRunTimeOut);
        mHandler.removeMessages(MSG_NOTIFY_RESULT);
        if (mUnNotify) {
            mUnNotify = false;

            notifyOnce(result);

            LogUtil.d("TRACE_ACCOUNT", "===" + toString() + "使用登录服务<<结束>>耗时:"
                            + (System.currentTimeMillis() - mStartTime));
            LogUtil.d("TRACE_ACCOUNT", "===" + toString() + "使用登录服务<<结束>>结果:" + result);
        } else {
            LogUtil.d("TRACE_ACCOUNT", "===" + toString() + "使用登录服务<<已超时>>，忽略结果:"
                            + result);

            notifyAfterTimeOut(result);
        }
    }

    protected void onPostExecute(String result) {
        sendResultMessage(result);
    }

    protected void onPreExecute() {
        super.onPreExecute();

        this.mStartTime = System.currentTimeMillis();

        LogUtil.d("TRACE_ACCOUNT", "===" + toString() + "使用登录服务<<开始>>");

        mHandler = new Handler() {

            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_NOTIFY_RESULT:
                        String result = null;
                        if (msg.obj != null) {
                            result = (String) msg.obj;
                        }
                        notifyResult(result);
                        break;
                    default:
                        break;
                }
            }
        };
        mHandler.postDelayed(mRunTimeOut, mServiceTimeOut);
    }

    final void sendResultMessage(String result) {
        // Only one result message stays queued; a newer one replaces it.
        mHandler.removeMessages(MSG_NOTIFY_RESULT);
        Message msg = Message.obtain();
        msg.what = MSG_NOTIFY_RESULT;
        msg.obj = result;
        mHandler.sendMessage(msg);
    }
}
