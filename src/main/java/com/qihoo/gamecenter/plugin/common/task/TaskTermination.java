/*
 * Callback contract receiving a finished task's result string and a context.
 */
package com.qihoo.gamecenter.plugin.common.task;

import android.content.Context;

public abstract class TaskTermination {
    public abstract void callBack(String result, Context context);
}
