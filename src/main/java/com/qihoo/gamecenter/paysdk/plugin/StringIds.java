package com.qihoo.gamecenter.paysdk.plugin;

/** Keys of the pay plug-in's texts, each with its text (StringResources.getString). */
public enum StringIds {
	verify_phone_number_wrong("手机号码验证失败，请重试"),
	serverret_phonenum_bind_phonenum_has_used("该手机号已被其他帐号绑定"),
	reg_verify_need("请输入验证码"),
	reg_name_invalid("用户名格式不正确"),
	reg_name_used("该用户名已被注册");

	final String text;

	StringIds(String text) {
		this.text = text;
	}
}
