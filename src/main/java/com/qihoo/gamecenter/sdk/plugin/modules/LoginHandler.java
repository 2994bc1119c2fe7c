package com.qihoo.gamecenter.sdk.plugin.modules;

import com.qihoo.gamecenter.sdk.plugin.login.view.LoginCallback;
import com.qihoo.gamecenter.sdk.plugin.model.LoginParams;

/**
 * Runs a login with its parameters.
 */
public class LoginHandler implements LoginCallback
{
	public LoginParams loginParams;
}
