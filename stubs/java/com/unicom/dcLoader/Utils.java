/*
 * Stand-in for China Unicom's Unipay SDK, a billing service that bills nothing: each payment
 * answers flag 2 (failed, unpaid), unless a test called payNext() first; then flag 9 (paid).
 * Answers come later on the main looper, as the SDK's would.
 */
package com.unicom.dcLoader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class Utils {
	public interface UnipayPayResultListener {
		void PayResult(String paycode, int flag, String error);
	}

	private static final Utils INSTANCE = new Utils();
	private static boolean payNext;

	public static Utils getInstances() {
		return INSTANCE;
	}

	/** Only tests call this: the next payment is paid. */
	public static void payNext() {
		payNext = true;
	}

	public void initSDK(Context context, int mode) {
	}

	public void pay(Context context, final String paycode, final UnipayPayResultListener listener) {
		final boolean paid = payNext;
		payNext = false;
		new Handler(Looper.getMainLooper()).post(() -> listener.PayResult(paycode, paid ? 9 : 2, paid ? "" : "not paid"));
	}
}
