/* Stand-in for the DEGA analytics SDK's account (see DEGAEvent): records each call. */
package com.netease.dega;

public class DEGAAccount {
	public static final DEGAAccount account = new DEGAAccount();

	public void setAccountId(String accountId) {
		DEGAEvent.record("setAccountId", accountId);
	}
}
