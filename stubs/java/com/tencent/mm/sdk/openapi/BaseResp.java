/* Stand-in for the old WeChat SDK's BaseResp: the WeChat app's answer to a request (errCode 0: done). */
package com.tencent.mm.sdk.openapi;

public class BaseResp {
	public int errCode;

	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_USER_CANCEL = -2;
	}
}
