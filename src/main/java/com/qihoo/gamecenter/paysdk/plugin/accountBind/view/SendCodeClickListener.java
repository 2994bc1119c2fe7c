/*
 * Shared click handler for the dialog's send-code and back buttons that dispatches on which view
 * was clicked; other views are ignored.
 */
package com.qihoo.gamecenter.paysdk.plugin.accountBind.view;

import android.view.View;

import com.qihoo.gamecenter.plugin.common.state.SecurityStatManager;

final class SendCodeClickListener implements View.OnClickListener {

	SendCodeClickListener(VerifyPhoneNumberDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(View view) {
		
		if (dialog.sendCodeButton == view) {
			
			// Once a code has been sent, the same button verifies it; before that, a statistic is
			// recorded and then the code is requested.
			if (dialog.isSmsCodeSent()) {
				
				// 进行验证码的验证
				dialog.verifySmsCode();
			} else {
				
				// 记录统计
				SecurityStatManager statManager = SecurityStatManager.getInstance(
						dialog.activity);
				statManager.addStatParam("61", "1");
				
				// 获取验证码
				dialog.requestSmsCode();
			}
			
		} else if (dialog.backButton == view) {
			
			// 返回
			dialog.goBack();
		}
	}
	
	private final VerifyPhoneNumberDialog dialog;
}
