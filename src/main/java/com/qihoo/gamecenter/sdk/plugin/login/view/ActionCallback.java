package com.qihoo.gamecenter.sdk.plugin.login.view;

import java.util.Map;

/**
 * Receives the outcome of an account dialog: 8 a phone number took an SMS code ({phone_number}),
 * 5 it registered ({mobile_phone_number, mobile_password, register_type}), 2 log in ({login_name,
 * login_pwd, login_type}), or, without data, back.
 */
public interface ActionCallback {
	void onAction(int action, Map data);
}
