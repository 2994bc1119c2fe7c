/*
 * Stand-in for the Yixin game SDK's BaseYXGameEntryActivity: the Activity the Yixin app starts with
 * its answer. It reads the answer from the intent (as YXGameApi's stand-in app puts it there) and
 * hands it to onResp; an intent without an answer is a request from the app, handed to onReq.
 */
package im.yixin.gamesdk.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import im.yixin.sdk.api.BaseReq;
import im.yixin.sdk.api.BaseResp;
import im.yixin.sdk.api.SendAuthToYX;

public abstract class BaseYXGameEntryActivity extends Activity {
	protected abstract YXGameApi getIYXGameApi();

	public abstract void onReq(BaseReq req);

	public abstract void onResp(BaseResp resp);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent i = getIntent();
		if (i.getIntExtra(YXGameApi.EXTRA_TYPE, 0) == 2) {
			SendAuthToYX.Resp resp = new SendAuthToYX.Resp();
			resp.errCode = i.getIntExtra(YXGameApi.EXTRA_ERRCODE, -1);
			resp.errStr = i.getStringExtra(YXGameApi.EXTRA_ERRSTR);
			resp.transaction = i.getStringExtra(YXGameApi.EXTRA_TRANSACTION);
			resp.code = i.getStringExtra(YXGameApi.EXTRA_CODE);
			onResp(resp);
		} else {
			onReq(new BaseReq());
		}
	}
}
