/*
 * Stand-in for China Mobile's MM purchase SDK, a billing service that bills nothing. init answers
 * through onInitFinish: ok once an app id and key are set. Each order ends unpaid, cancelled with no
 * result map, unless a test called payNext() first; then it is paid and the map holds its Paycode.
 * Answers come later on the main looper, as the SDK's would.
 */
package mm.purchasesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Purchase {
	private static final Purchase INSTANCE = new Purchase();
	private static boolean payNext;
	private String appId, appKey;

	public static Purchase getInstance() {
		return INSTANCE;
	}

	/** Only tests call this: the next order is paid. */
	public static void payNext() {
		payNext = true;
	}

	public void setAppInfo(String appId, String appKey) {
		this.appId = appId;
		this.appKey = appKey;
	}

	public void init(Context context, final OnPurchaseListener listener) {
		final boolean ok = appId != null && !appId.isEmpty() && appKey != null && !appKey.isEmpty();
		new Handler(Looper.getMainLooper()).post(() -> listener.onInitFinish(ok ? PurchaseCode.INIT_OK : PurchaseCode.INIT_FAILED));
	}

	public void order(Context context, String paycode, final OnPurchaseListener listener) {
		final HashMap<String, String> result = payNext ? new HashMap<String, String>() : null;
		payNext = false;
		if (result != null)
			result.put("Paycode", paycode);
		new Handler(Looper.getMainLooper()).post(() -> listener.onBillingFinish(result != null ? PurchaseCode.ORDER_OK : PurchaseCode.ORDER_CANCELLED, result));
	}
}
