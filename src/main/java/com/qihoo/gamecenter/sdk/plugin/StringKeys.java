/*
 * Each constant carries its display text, and DispatchTask.getString returns it unchanged. Callers
 * refer to constants, so a text can be edited without touching them.
 */
package com.qihoo.gamecenter.sdk.plugin;

/** The plug-in's text table (DispatchTask.getString). */
public enum StringKeys {
	apn_wap_tips("您正在使用WAP接入点，网络可能不稳定，建议切换到NET接入点"),
	cancel("取消"),
	confirm("确定"),
	confirm_tips("确定要这样做吗？"),
	io_exception("网络异常，请稍后重试"),
	login_onekey_first_title("一键登录"),
	login_onekey_first_title_nogame("一键登录"),
	login_onekey_other_account("使用其他帐号登录"),
	login_onekey_second_title("无需注册，快速进入游戏"),
	login_onekey_weibo_account("使用新浪微博帐号登录"),
	network_not_connected("网络未连接，请检查网络设置"),
	reg_network_error("网络错误，注册失败，请稍后重试"),
	reg_set_pwd_fail("设置密码失败，请稍后重试"),
	reg_setpwd_start_game("设置密码并开始游戏"),
	reg_start_game("开始游戏"),
	user_sinaweibo("新浪微博用户");

	/**
	 * Package-private, so code outside this package reads texts only through DispatchTask.
	 */
	final String text;

	StringKeys(String text) {
		this.text = text;
	}
}
