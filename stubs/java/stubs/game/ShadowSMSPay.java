/*
 * Stand-in for the native methods of tms.pay.SMSPay (see NativeGame): a Robolectric shadow,
 * registered in robolectric.properties.
 */
package stubs.game;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "tms.pay.SMSPay")
public class ShadowSMSPay {
	@Implementation protected static void onPurchaseOK(String paycode) { NativeGame.record("onPurchaseOK", paycode); }
	@Implementation protected static void onPurchaseFail(String paycode) { NativeGame.record("onPurchaseFail", paycode); }
	@Implementation protected static void onPurchaseRemoved() { NativeGame.record("onPurchaseRemoved"); }
}
