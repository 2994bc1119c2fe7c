package com.qihoo.gamecenter.sdk.plugin.modules.friendlist;

import android.content.Context;

/** The friend list's text view: one line, cut with an ellipsis. */
public class TextView extends android.widget.TextView {
    public TextView(Context context) {
        super(context);
        setSingleLine(true);
        setEllipsize(android.text.TextUtils.TruncateAt.END);
    }
}
