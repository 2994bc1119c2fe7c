/* Stand-in for the old WeChat SDK's IWXAPIEventHandler: takes the WeChat app's answer (IWXAPI.handleIntent). */
package com.tencent.mm.sdk.openapi;

public interface IWXAPIEventHandler {
	void onResp(BaseResp resp);
}
