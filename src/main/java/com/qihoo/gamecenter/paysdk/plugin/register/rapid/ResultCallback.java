/*
 * Receives the result map of one registration request, as RegisterSubmitTask passes it on
 * completion.
 */
package com.qihoo.gamecenter.paysdk.plugin.register.rapid;

import java.util.Map;

public interface ResultCallback {
	void onComplete(Map map);
}
