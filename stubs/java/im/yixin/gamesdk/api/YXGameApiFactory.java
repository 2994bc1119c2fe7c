/*
 * Stand-in for the Yixin game SDK's YXGameApiFactory (see YXGameApi).
 */
package im.yixin.gamesdk.api;

import android.content.Context;

public class YXGameApiFactory {
	public static YXGameApi getApiInstance(Context context, String appId) {
		return new YXGameApi(context, appId);
	}
}
