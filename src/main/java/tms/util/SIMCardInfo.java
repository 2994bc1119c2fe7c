/*
 * Maps the SIM operator code reported by TelephonyManager to one of three providers by exact
 * string match, with NONE for any other value.
 */
package tms.util;

import android.content.Context;
import android.telephony.TelephonyManager;

/** The SIM card's provider, read from the operator code (MCC + MNC) that TelephonyManager reports. */
public class SIMCardInfo {
	public enum Provider { CMCC, CTCC, CUCC, NONE }

	private final TelephonyManager telephony;

	/**
	 * The service is fetched once here; getProvider reads the current operator code on every call.
	 */
	public SIMCardInfo(Context context) {
		telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	public Provider getProvider() {
		String op = telephony.getSimOperator();
		if ("46000".equals(op) || "46002".equals(op) || "46007".equals(op))
			return Provider.CMCC;
		if ("46001".equals(op) || "46006".equals(op))
			return Provider.CUCC;
		if ("46003".equals(op) || "46005".equals(op) || "46011".equals(op))
			return Provider.CTCC;
		// An empty, unlisted or null code gives NONE, because each check calls equals on a
		// literal.
		return Provider.NONE;
	}
}
