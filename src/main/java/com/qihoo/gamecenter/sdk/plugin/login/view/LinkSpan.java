package com.qihoo.gamecenter.sdk.plugin.login.view;

import android.text.style.ClickableSpan;

/**
 * The clickable part of a text with a link (see AppInfoUtils.setClickableLink).
 */
public abstract class LinkSpan extends ClickableSpan
{
}
