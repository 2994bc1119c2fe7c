package com.netease.doctor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Test;

import java.util.Arrays;

import stubs.game.NativeGame;
import tms.social.Social;

public class SocialTest extends GameTest {
	@Test
	public void gameStartsAsLauncherAndHandsQueuedEventsOnResume() {
		assertSame(game, DoctorTheGame.getApp());
		assertSame(game, DoctorTheGame.getContext());
		Social._userLogin();
		assertTrue(NativeGame.calls().isEmpty());
		assertEquals(Arrays.asList("userLogin()"), resumeGame());
	}

	@Test
	public void eventsReachNativeHalfInOrderOnGLThread() {
		Social._initMyself("42", "Ann", "http://a/1.png");
		Social._userLogin();
		Social._userList(new long[] {7, 8});
		assertEquals(Arrays.asList("initMyself(\"42\", \"Ann\", \"http://a/1.png\")", "userLogin()", "userList([7, 8])"),
				handleResumes());
	}

	@Test
	public void gettersAnswerFromNativeSettingsAndSettersReachIt() {
		NativeGame.set("isDebug", "true");
		assertTrue(Social._isDebug());
		assertEquals("http://game.example/doctor", Social._getGameUrl());
		assertEquals("mm", Social._getChannelId());
		assertArrayEquals(new String[] {"127.0.0.1", "8081"}, Social._getHostAndPort());
		assertEquals(4, Social._getDownloadInfo().length);
		Social._setPushMsgVersion(3);
		assertEquals(3, Social._getPushMsgVersion());
		Social._setProvider(2);
		Social._setImei("8600");
		Cocos2dxActivity.waitForGLThread();
		assertTrue(NativeGame.calls().containsAll(Arrays.asList("setProvider(2)", "setImei(\"8600\")")));
	}
}
