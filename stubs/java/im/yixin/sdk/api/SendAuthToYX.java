/*
 * Stand-in for the Yixin SDK's SendAuthToYX: the OAuth request to the Yixin app and its answer
 * (type 2), which carries the authorization code.
 */
package im.yixin.sdk.api;

public class SendAuthToYX {
	public static class Req extends BaseReq {
		public String state;
		public String scope;
		public String redirectUrl;
	}

	public static class Resp extends BaseResp {
		public String code;

		@Override
		public int getType() {
			return 2;
		}
	}
}
