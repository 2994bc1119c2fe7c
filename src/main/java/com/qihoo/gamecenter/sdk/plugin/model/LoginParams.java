package com.qihoo.gamecenter.sdk.plugin.model;

/**
 * The parameters of a login.
 */
public class LoginParams
{
}
