package com.netease.doctor;

import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

import tms.social.Social;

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
	}

	@Override
	protected void onResume() {
		super.onResume();
		Social.handleResumes();
	}
}
