package com.netease.doctor;

import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

import tms.social.Social;
import tms.social.yixin.YixinHelper;

/** The launcher Activity: hosts the game and hands it the events queued while it was away. */
public class DoctorTheGame extends Cocos2dxActivity {
	private static DoctorTheGame app;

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

	@Override
	protected void onResume() {
		super.onResume();
		Social.handleResumes();
	}
}
