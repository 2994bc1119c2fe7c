/*
 * Stand-in for China Telecom's Egame pay SDK, a billing service that bills nothing: each payment
 * fails unpaid, unless a test called payNext() first. Answers come later on the main looper, as
 * the SDK's would.
 */
package cn.egame.terminal.paysdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class EgamePay {
	private static final int NOT_PAID = -1;
	private static boolean payNext;

	/** Only tests call this: the next payment is paid. */
	public static void payNext() {
		payNext = true;
	}

	public static void pay(Context context, final String alias, final EgamePayListener listener) {
		final boolean paid = payNext;
		payNext = false;
		new Handler(Looper.getMainLooper()).post(() -> {
			if (paid)
				listener.paySuccess(alias);
			else
				listener.payFailed(alias, NOT_PAID);
		});
	}
}
