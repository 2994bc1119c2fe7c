/* Stand-in for the DEGA analytics SDK's item events (see DEGAEvent): records each call. */
package com.netease.dega;

public class DEGAItem {
	public static void onPurchase(String itemType, String itemName, int itemId, int num, double costPayYb,
			double costFreeYb, double leftPayYb, double leftFreeYb) {
		DEGAEvent.record("onPurchase", itemType, itemName, itemId, num, costPayYb, costFreeYb, leftPayYb, leftFreeYb);
	}
}
