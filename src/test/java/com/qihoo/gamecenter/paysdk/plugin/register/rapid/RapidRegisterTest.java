/*
 * Drives the rapid-registration screen (function code 110) through PaysdkTest's open, type and
 * tap. It checks the hints shown and the JSON result handed to the callback. It also checks what
 * the passport data then holds: accounts, sessions, captchas and SMS codes. form reaches into the
 * screen's layout for the name form's fields.
 */
package com.qihoo.gamecenter.paysdk.plugin.register.rapid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.gamecenter.paysdk.plugin.PaysdkTest;
import com.qihoo.gamecenter.plugin.common.account.CurrentUser;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Rapid registration (function code 110), its name check and the passport calls it makes. */
public class RapidRegisterTest extends PaysdkTest {
	@Test
	public void usedNameIsHintedThenNewNameRegistersAndSignsIn() throws Exception {
		open(110);
		type("用户名或手机号", "doctor01");
		type("密码", "heal456");
		// The name is checked while the form is filled, before any tap: doctor01 is already taken.
		assertTrue(awaitShown("该用户名已被注册"));
		tap("清除"); // the password's
		assertEquals("", form().passwordEdit.getText().toString());
		type("密码", "heal456");
		type("用户名或手机号", "nurse02");
		// Changing to an unused name removes the hint.
		assertFalse(shows("该用户名已被注册"));
		tap("注册");
		await(() -> !results.isEmpty());
		JSONObject result = new JSONObject(results.get(0));
		assertEquals(0, result.getInt("errno"));
		assertEquals("nurse02", result.getString("username"));
		assertEquals("heal456", passport().getJSONObject("accounts").getJSONObject("nurse02").getString("password"));
		assertEquals(result.getString("qid"), passport().getJSONObject("accounts").getJSONObject("nurse02").getString("qid"));
		// The T cookie the client now holds names the new user's session on the server.
		assertEquals("nurse02", passport().getJSONObject("sessions").getString(CurrentUser.getCookie("T")));
		assertEquals("注册成功：nurse02", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
		assertTrue(top.isFinishing());

		open(113); // the signed-in user's passport session opens the forum page
		await(() -> results.size() > 1);
		assertEquals("http://forum.example/mobile/nameduser.html", new JSONObject(results.get(1)).getString("dest_url"));
	}

	@Test
	public void nameTooShortIsInvalid() {
		open(110);
		type("用户名或手机号", "a");
		assertTrue(awaitShown("用户名格式不正确"));
	}

	@Test
	public void captchaAskedForIsShownAndSentWithRegistration() throws Exception {
		// With check_limit 0, the check asks for a captcha, which the form shows as an image and a
		// field.
		passport().put("check_limit", 0);
		open(110);
		type("用户名或手机号", "nurse03");
		type("密码", "heal456");
		ImageView image = (ImageView) top.findViewById(com.netease.doctor.R.id.reg_captcha_image);
		await(() -> image.getDrawable() != null);
		assertTrue(shows("请输入验证码"));
		assertEquals(View.VISIBLE, top.findViewById(com.netease.doctor.R.id.reg_captcha_layout).getVisibility());
		JSONObject captchas = passport().getJSONObject("captchas");
		// captchaSc is the key into the captchas map, whose value is the right answer; that answer
		// is typed below.
		String first = form().captchaSc;
		type("验证码", "x");
		tap("注册");
		assertTrue(awaitShown("验证码错误"));
		assertTrue(results.isEmpty());
		await(() -> captchas.length() == 2 && !first.equals(form().captchaSc)); // a wrong captcha brings a new one
		type("验证码", captchas.getString(form().captchaSc));
		tap("注册");
		await(() -> !results.isEmpty());
		assertEquals("nurse03", new JSONObject(results.get(0)).getString("username"));
	}

	@Test
	public void phoneNumberRegistersWithTheSmsCodeSentToIt() throws Exception {
		open(110);
		type("用户名或手机号", "13800000002");
		type("密码", "heal456");
		tap("注册");
		// A phone number as the name makes the first tap send an SMS code instead of registering.
		// The second tap, with the code, registers.
		await(() -> shows("短信验证码已发送至 13800000002"));
		type("短信验证码", passport().getJSONObject("sms").getString("13800000002"));
		tap("注册");
		await(() -> !results.isEmpty());
		assertEquals("13800000002", new JSONObject(results.get(0)).getString("username"));
		assertEquals("13800000002", passport().getJSONObject("accounts").getJSONObject("13800000002").getString("phone"));
	}

	@Test
	public void noNameMakesQuickAccount() throws Exception {
		open(110);
		// With nothing typed, the server picks the name (u20002 here) and a password, and the
		// result carries both.
		tap("注册");
		await(() -> !results.isEmpty());
		JSONObject result = new JSONObject(results.get(0));
		assertEquals("u20002", result.getString("username"));
		assertEquals(result.getString("password"), passport().getJSONObject("accounts").getJSONObject("u20002").getString("password"));
	}

	/**
	 * Expects the content view's first child to be a RegisterMainLayout.
	 */
	private RegisterName form() {
		return ((RegisterMainLayout) ((ViewGroup) top.findViewById(android.R.id.content)).getChildAt(0)).registerName;
	}
}
