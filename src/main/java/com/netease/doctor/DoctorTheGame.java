package com.netease.doctor;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.Session;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

import org.cocos2dx.lib.Cocos2dxActivity;

import tms.social.Social;
import tms.social.yixin.YixinHelper;

/** The launcher Activity: hosts the game and hands it the events queued while it was away. */
public class DoctorTheGame extends Cocos2dxActivity {
	private static DoctorTheGame app;
	private SsoHandler weiboSSO;

	public static DoctorTheGame getApp() {
		return app;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = this;
		// The Yixin app's login answer comes back through YXEntryActivity, which relaunches the game with the code
		if (getIntent().getStringExtra("yixin_code") != null) {
			YixinHelper.yixin_access_token(getIntent().getStringExtra("yixin_code"));
		}
	}

	/** The Weibo single sign-on of this Activity; it gets the sign-on's result in onActivityResult. */
	public SsoHandler getWeiboSSO() {
		if (weiboSSO == null) {
			weiboSSO = new SsoHandler(this);
		}
		return weiboSSO;
	}

	/** Hands the results of the Facebook and Weibo sign-in screens to their session and SSO handler. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (Session.getActiveSession() != null) {
			Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
		}
		if (weiboSSO != null) {
			weiboSSO.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Social.handleResumes();
	}
}
