package com.qihoo.gamecenter.sdk.plugin.login.view;

/**
 * Receives the events of a login.
 */
public interface LoginCallback
{
}
