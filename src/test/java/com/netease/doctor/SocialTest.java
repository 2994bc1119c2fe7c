/*
 * Checks that the game is both the launched app and the context, and that Social calls made
 * earlier reach the native side only when the game resumes, in the order they were made.
 */
package com.netease.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Arrays;

import stubs.game.NativeGame;
import tms.social.Social;

public class SocialTest extends GameTest {
	@Test
	public void gameStartsAsLauncherAndHandsQueuedEventsInOrderOnResume() {
		assertSame(game, DoctorTheGame.getApp());
		assertSame(game, DoctorTheGame.getContext());
		Social._initMyself("42", "Ann", "http://a/1.png");
		Social._userLogin();
		Social._userList(new long[] {7, 8});
		// Nothing reaches the native side before resumeGame runs.
		assertTrue(NativeGame.calls().isEmpty());
		assertEquals(Arrays.asList("initMyself(\"42\", \"Ann\", \"http://a/1.png\")", "userLogin()", "userList([7, 8])"),
				resumeGame());
	}
}
