package com.qihoo.gamecenter.sdk.plugin.login.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import com.netease.doctor.GameTest;
import com.qihoo.gamecenter.sdk.buildin.Matrix;
import com.qihoo.gamecenter.sdk.plugin.request.ServerRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

import tms.social.qihoo.QihooHelper;

/** The registration, password and Weibo phone-binding dialogs, as a user goes through them. */
public class AccountDialogsTest extends GameTest {
	/**
	 * A newly registered account gets qid 100004, and the game is told about it and then logged
	 * in.
	 */
	private static final List<String> NEW_ACCOUNT = Arrays.asList("initMyself(\"100004\", \"我\", \"\")", "userLogin()");
	private final List<String> results = new ArrayList<String>();

	private JSONObject account(String qid) throws Exception {
		return server.data().getJSONObject("qihoo").getJSONObject("accounts").getJSONObject(qid);
	}

	private String smsCode(String phone) throws Exception {
		return server.data().getJSONObject("qihoo").getJSONObject("sms_codes").getString(phone);
	}

	/** From the login panel: another phone number, its SMS code, up to the new account's password. */
	private void registerUntilSetPassword() throws Exception {
		QihooHelper.qihoo_init();
		QihooHelper.qihoo_login();
		settle(0);
		tap("使用其他帐号登录");
		type("手机号", "13800000005");
		tap("获取验证码");
		assertTrue(awaitShown("验证码已发送至 13800000005"));
		type("短信验证码", smsCode("13800000005"));
		tap("注册");
		assertTrue(awaitShown("帐号：13800000005"));
	}

	private void openReset(Intent extras) {
		// Code 121 opens password reset for the fixed number 13800000002; the caller's intent may
		// add an SMS code and a login name.
		Matrix.execute(game, extras.putExtra("function_code", 121).putExtra("phone_number", "13800000002"), results::add);
		settle(0);
	}

	private JSONObject awaitResult() throws Exception {
		// Results arrive asynchronously, and the first one is parsed as JSON, so tests clear the
		// list between calls.
		await(() -> !results.isEmpty());
		return new JSONObject(results.get(0));
	}

	@Test
	public void anotherPhoneNumberRegistersAndLogsInWithItsOwnPassword() throws Exception {
		registerUntilSetPassword();
		type("6-20位密码", "doctor99");
		tap("设置密码并开始游戏");
		assertEquals(NEW_ACCOUNT, awaitCalls(2));
		assertEquals("doctor99", account("100004").getString("password"));
		assertEquals("13800000005", account("100004").getString("phone"));
	}

	@Test
	public void passwordHintsFollowTheLengthAndNoPasswordKeepsTheGeneratedOne() throws Exception {
		registerUntilSetPassword();
		type("6-20位密码", "abc");
		assertTrue(shows("密码不能少于6个字符"));
		type("6-20位密码", "abcdefghijklmnopqrstu");
		assertTrue(shows("密码不能超过20个字符"));
		type("6-20位密码", "abc def 12");
		// "abc def 12" has 10 characters, but with the spaces dropped it becomes "abcdef12", 8
		// characters, which is inside 6 to 20, so no hint shows.
		assertFalse(shows("密码不能少于6个字符") || shows("密码不能超过20个字符"));
		assertTrue(shows("abcdef12")); // no spaces in a password
		// An empty password and this button keep a generated password, which the last check finds
		// 6 characters long.
		type("6-20位密码", "");
		tap("开始游戏");
		assertEquals(NEW_ACCOUNT, awaitCalls(2));
		assertEquals(6, account("100004").getString("password").length());
	}

	@Test
	public void registrationRefusesATakenNumberAndAWrongCodeAndResends() throws Exception {
		QihooHelper.qihoo_init();
		QihooHelper.qihoo_login();
		settle(0);
		tap("使用其他帐号登录");
		// Going back and opening the panel again shows it can be entered twice.
		tap("返回");
		tap("使用其他帐号登录");
		type("手机号", "13800000002");
		tap("获取验证码");
		assertTrue(awaitShown("该手机号已注册"));
		type("手机号", "13800000006");
		tap("获取验证码");
		assertTrue(awaitShown("验证码已发送至 13800000006"));
		String sent = smsCode("13800000006");
		type("短信验证码", "000000");
		tap("注册");
		assertTrue(awaitShown("验证码错误"));
		tap("重新发送");
		assertTrue(awaitShown("验证码已重新发送"));
		// Resending replaces the stored code, so the new one differs from the first.
		assertFalse(sent.equals(smsCode("13800000006")));
		type("短信验证码", smsCode("13800000006"));
		tap("注册");
		assertTrue(awaitShown("帐号：13800000006"));
	}

	@Test
	public void resetPasswordWithTheCodeTheUserTypesMarksAWrongCode() throws Exception {
		openReset(new Intent());
		tap("获取验证码");
		assertTrue(awaitShown("验证码已发送至 13800000002"));
		type("短信验证码", "000000");
		type("新密码", "bobnew99");
		tap("确定");
		// Only the SMS code field gets the error; the new-password field stays without one.
		await(() -> field("短信验证码").getError() != null);
		assertEquals("验证码错误", String.valueOf(field("短信验证码").getError()));
		assertNull(field("新密码").getError());
		type("短信验证码", smsCode("13800000002"));
		tap("确定");
		assertEquals("100002", awaitResult().getJSONObject("data").getString("qid"));
		assertEquals(32, account("100002").getString("password").length()); // its digest
	}

	@Test
	public void resetPasswordWithACodeHeldLogsIn() throws Exception {
		// Sends the code beforehand, so reset starts with a code already held rather than tapping
		// to request one.
		new ServerRequest(game, null).sendSmsCode("13800000002", false, true, results::add);
		assertEquals(0, awaitResult().getInt("errno"));
		// Cleared so awaitResult reads the reset's answer, not the SMS request's.
		results.clear();
		openReset(new Intent().putExtra("sms_code", smsCode("13800000002")).putExtra("login_name", "bob"));
		type("新密码", "bobnew99");
		tap("确定");
		JSONObject login = awaitResult();
		assertEquals("bob", login.getJSONObject("data").getString("username"));
		// With a login name and code supplied, the reset answer also carries a login result.
		assertTrue(login.getJSONObject("data").has("user_login_res"));
	}

	@Test
	public void weiboLoginBindsThisPhonesNumberToItsNewAccount() throws Exception {
		// The line number set here is the one the bind button sends, as the final check on the
		// account's phone shows.
		shadowOf(game.getSystemService(TelephonyManager.class)).setLine1Number("13900000009");
		QihooHelper.qihoo_init();
		QihooHelper.qihoo_login();
		settle(0);
		tap("使用新浪微博帐号登录");
		assertTrue(awaitShown("帐号 Ann 还没有绑定手机"));
		tap("绑定本机号码");
		assertEquals(Arrays.asList("initMyself(\"100004\", \"Ann\", \"\")", "userLogin()"), awaitCalls(2));
		assertEquals("13900000009", account("100004").getString("phone"));
	}

	private EditText field(String hint) {
		return (EditText) find(hint);
	}
}
