package com.qihoo.gamecenter.sdk.plugin.login.view;

/** The fields of the reset-password dialog that an error can mark; ordinal() is the field's id. */
public enum ResetPwdField {
	RESET_PWD_NEW_PWD_ID,
	RESET_PWD_SMSCODE_INPUT_ID
}
