/*
 * Stand-in for the Yixin SDK's BaseReq: a request to the Yixin app.
 */
package im.yixin.sdk.api;

public class BaseReq {
	public String transaction;
}
