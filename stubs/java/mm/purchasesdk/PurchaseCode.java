/*
 * Stand-in for China Mobile's MM purchase SDK: the texts of the codes the Purchase stand-in answers.
 */
package mm.purchasesdk;

public final class PurchaseCode {
	static final int INIT_OK = 100, INIT_FAILED = 101, ORDER_OK = 102, ORDER_CANCELLED = 401;

	public static String getDescription(int code) {
		switch (code) {
		case INIT_OK: return "init ok";
		case INIT_FAILED: return "init failed";
		case ORDER_OK: return "order paid";
		case ORDER_CANCELLED: return "order cancelled";
		default: return "code " + code;
		}
	}

	public static String getReason(int code) {
		switch (code) {
		case INIT_FAILED: return "no app id or key";
		case ORDER_CANCELLED: return "no payment was made";
		default: return "";
		}
	}
}
