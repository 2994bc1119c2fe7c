/*
 * Drives the phone-binding dialog (function code 111) and its popup form (112) as a user would, by
 * typing and tapping. It then checks three things: what the screen shows, the JSON result passed
 * to Matrix's callback, and the server's passport data. That data holds the SMS codes sent, under
 * their phone numbers, and the phones bound.
 */
package com.qihoo.gamecenter.paysdk.plugin.accountBind.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.doctor.R;
import com.qihoo.gamecenter.paysdk.plugin.PaysdkTest;
import com.qihoo.gamecenter.sdk.plugin.utils.DeviceInfoUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Phone binding by SMS code: the dialog (function code 111) and its popup form (112). */
public class VerifyPhoneNumberTest extends PaysdkTest {
	@Test
	public void codeSentBindsThePhoneAndShowsTheGift() throws Exception {
		toGiftPage();
		// The code is read back from the passport data, where the server keeps each code under the
		// number it was sent to.
		String code = passport().getJSONObject("sms").getString("13800000009");
		assertTrue(shows("验证码 " + code + " 已发送至 13800000009，领取礼包即绑定此手机"));
		tap("领取礼包");
		await(() -> !results.isEmpty());
		String gift = new JSONObject(results.get(0)).getString("gift");
		assertTrue(gift.startsWith("DOCTOR-"));
		assertTrue(shows("绑定成功，礼包码：" + gift));
		// Binding records this device's id under the phone number.
		assertEquals(DeviceInfoUtils.getDeviceId(), passport().getJSONObject("bound_phones").getString("13800000009"));
	}

	/**
	 * Shared start: it enters a number, asks for a code, and waits for the gift button, which
	 * shows once the server has sent one.
	 */
	private void toGiftPage() {
		open(111);
		type("请输入手机号码", "13800000009");
		tap("获取验证码");
		await(() -> shows("领取礼包"));
	}

	@Test
	public void numberBoundElsewhereIsRefused() {
		open(111);
		type("请输入手机号码", "13900000001");
		tap("获取验证码");
		assertTrue(awaitShown("该手机号已被其他帐号绑定"));
		assertTrue(shows("获取验证码"));
	}

	@Test
	public void wrongCodeShowsTheErrorDialog() throws Exception {
		toGiftPage();
		passport().getJSONObject("sms").put("13800000009", "000000x"); // the code sent is no longer the one kept
		tap("领取礼包");
		await(() -> ShadowDialog.getLatestDialog() != null);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("手机号码验证失败，请重试", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		// A failed check passes no result and binds nothing.
		assertTrue(results.isEmpty());
		assertFalse(passport().getJSONObject("bound_phones").has("13800000009"));
	}

	@Test
	public void popupStartsWithOwnNumberAndGoesOnWithDone() throws Exception {
		TelephonyManager phone = (TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE);
		// The SIM number carries a +86 prefix, which the form leaves out. 11 is the length of what
		// remains, and focusing the field puts the cursor there.
		shadowOf(phone).setLine1Number("+8613800000007");
		open(112);
		EditText field = (EditText) top.findViewById(R.id.verify_phone_number);
		View clear = top.findViewById(R.id.verify_phone_clear);
		assertEquals("13800000007", field.getText().toString());
		assertEquals(View.VISIBLE, clear.getVisibility());
		field.requestFocus();
		assertEquals(11, field.getSelectionStart());
		clear.performClick();
		assertEquals(View.GONE, clear.getVisibility());
		type("请输入手机号码", "13800000008");
		assertEquals(View.VISIBLE, clear.getVisibility());
		// The keyboard's done action asks for the code just as the button does.
		field.onEditorAction(EditorInfo.IME_ACTION_DONE);
		await(() -> shows("领取礼包"));
		assertTrue(passport().getJSONObject("sms").has("13800000008"));
	}
}
