package com.qihoo.gamecenter.sdk.plugin.login.view;

import android.text.method.LinkMovementMethod;

/**
 * Lets a LinkSpan take clicks; getInstance() is LinkMovementMethod's.
 */
public class LinkMovement extends LinkMovementMethod
{
}
