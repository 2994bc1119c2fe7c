/* Stand-in for the DEGA analytics SDK's currency events (see DEGAEvent): records each call. */
package com.netease.dega;

public class DEGAVirtualCurrency {
	public static void onCharge(String gameChannel, String payType, double amount, double payYb, double freeYb,
			double totalPayYb, double totalFreeYb, String orderId, String currency, String provider, String payChannel,
			String itemId, String itemName) {
		DEGAEvent.record("onCharge", gameChannel, payType, amount, payYb, freeYb, totalPayYb, totalFreeYb, orderId,
				currency, provider, payChannel, itemId, itemName);
	}

	public static void onYuanBaoUse(String reason, double costPayYb, double costFreeYb, double leftPayYb, double leftFreeYb) {
		DEGAEvent.record("onYuanBaoUse", reason, costPayYb, costFreeYb, leftPayYb, leftFreeYb);
	}
}
