/*
 * Checks that SMSPay picks a carrier class from the SIM's operator code, unless the channel rules
 * that carrier out. It also checks that purchase outcomes reach the native game only on its GL
 * thread. The buy helper holds the GL thread with a latch while ordering, asserts that no native
 * call appears, then releases it and returns only the calls made after that point. The init choice
 * lasts across calls, so each init in the first test builds on the previous pick.
 */
package tms.pay;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.telephony.TelephonyManager;

import cn.egame.terminal.paysdk.EgamePay;
import com.netease.doctor.GameTest;
import com.unicom.dcLoader.Utils;
import mm.purchasesdk.Purchase;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Test;

import java.util.List;
import java.util.concurrent.CountDownLatch;

import stubs.game.NativeGame;

public class SMSPayTest extends GameTest {
	private Class<?> init(String simOperator, String channel) {
		// The SIM operator code is set before init reads it.
		shadowOf(game.getSystemService(TelephonyManager.class)).setSimOperator(simOperator);
		SMSPay.init(channel);
		return SMSPay.getInstance().getClass();
	}

	@Test
	public void initPicksCarrierFromSimUnlessChannelExcludesIt() {
		assertSame(SMSPayCmcc.class, init("46000", "mm"));
		assertFalse(SMSPay.canMakePurchase()); // until MM's init answers
		settle(0);
		assertTrue(SMSPay.canMakePurchase());
		assertSame(SMSPayCtcc.class, init("46003", "play"));
		assertTrue(SMSPay.canMakePurchase());
		assertSame(SMSPayCucc.class, init("46001", "wo_app"));
		assertTrue(SMSPay.canMakePurchase());
		// an excluded channel, or no known provider, keeps the previous pick
		assertSame(SMSPayCucc.class, init("46002", "play"));
		assertSame(SMSPayCucc.class, init("46007", "wo_app"));
		assertSame(SMSPayCucc.class, init("46011", "wo_app"));
		assertSame(SMSPayCtcc.class, init("46005", "mm"));
		assertSame(SMSPayCtcc.class, init("46006", "play"));
		assertSame(SMSPayCtcc.class, init("310260", "mm"));
	}

	/** Buys through the carrier of the SIM while the GL thread is held: nothing may reach native code before it runs. */
	private List<String> buy(String simOperator) throws InterruptedException {
		init(simOperator, "mm");
		CountDownLatch gate = new CountDownLatch(1);
		// The posted task blocks the GL thread until the latch opens, so anything queued behind it
		// stays pending.
		game.runOnGLThread(() -> {
			try {
				gate.await();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		});
		int before = NativeGame.calls().size();
		try {
			SMSPay.buy("30000812345601", "va1", "gem", 600);
			shadowOf(Looper.getMainLooper()).idle();
			// While the GL thread is held, the outcome must not have reached native code yet.
			assertEquals(before, NativeGame.calls().size());
		} finally {
			// Released in finally, so a failed assertion does not leave the GL thread blocked.
			gate.countDown();
		}
		Cocos2dxActivity.waitForGLThread();
		List<String> calls = NativeGame.calls();
		// Only the calls made by this purchase, after the count taken before buying.
		return calls.subList(before, calls.size());
	}

	@Test
	public void unpaidOrdersReachNativeHalfOnGLThread() throws InterruptedException {
		assertEquals(asList("onPurchaseRemoved()"), buy("46000"));
		assertEquals(asList("onPurchaseFail(\"30000812345601\")"), buy("46003"));
		// This carrier reports a shorter id, 601, the tail of the order id.
		assertEquals(asList("onPurchaseFail(\"601\")"), buy("46001"));
	}

	@Test
	public void paidOrdersReachNativeHalfAsOK() throws InterruptedException {
		// Marks the next order through this SDK stub as paid, so the native side hears OK instead
		// of removed or fail.
		Purchase.payNext();
		assertEquals(asList("onPurchaseOK(\"30000812345601\")"), buy("46000"));
		EgamePay.payNext();
		assertEquals(asList("onPurchaseOK(\"30000812345601\")"), buy("46003"));
		Utils.payNext();
		assertEquals(asList("onPurchaseOK(\"601\")"), buy("46001"));
	}
}
