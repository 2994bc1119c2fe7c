/* Stand-in for the DEGA analytics SDK's role (see DEGAEvent): records each call. */
package com.netease.dega;

import android.content.Context;

public class DEGARole {
	public static final DEGARole role = new DEGARole();

	public void setLevel(int level) {
		DEGAEvent.record("setLevel", level);
	}

	public void login(Context context) {
		DEGAEvent.record("login");
	}

	public void logout(Context context) {
		DEGAEvent.record("logout");
	}
}
