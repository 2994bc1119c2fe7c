/*
 * Host contract: it receives keyed results and performs registration requests, reporting back
 * through the supplied ResultCallback.
 */
package com.qihoo.gamecenter.paysdk.plugin.register.rapid;

public interface RegisterActionListener {

	public abstract void onResult(String key, Object result);
	
	public abstract void requestRegister(String account, String phoneNo, String password,
			String captcha, ResultCallback callback);
}
