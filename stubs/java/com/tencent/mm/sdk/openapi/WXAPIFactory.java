/*
 * Stand-in for the old WeChat SDK's WXAPIFactory. The IWXAPI it makes plays the WeChat app: it is
 * installed, takes each share request of a registered app, records it (SENT, and a line on stdout)
 * and answers as the app does, by starting <package>.wxapi.WXEntryActivity, whose handleIntent hands
 * the answer on: sent (0), unless a test's own call to answerNext sets another.
 */
package com.tencent.mm.sdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class WXAPIFactory {
	/** The requests the WeChat app was handed, in order. */
	public static final List<SendMessageToWX.Req> SENT = new ArrayList<SendMessageToWX.Req>();
	private static final String EXTRA_ERRCODE = "_wxapi_baseresp_errcode";
	private static int nextAnswer = BaseResp.ErrCode.ERR_OK;

	private WXAPIFactory() {
	}

	/** The WeChat app's answer to the next share only (a BaseResp.errCode). */
	public static void answerNext(int errCode) {
		nextAnswer = errCode;
	}

	public static IWXAPI createWXAPI(final Context context, final String appId) {
		return new IWXAPI() {
			private String registered;

			public boolean registerApp(String id) {
				registered = id;
				return true;
			}

			public boolean isWXAppInstalled() {
				return true;
			}

			public boolean sendReq(SendMessageToWX.Req req) {
				if (registered == null || !registered.equals(appId)) {
					return false;
				}
				SENT.add(req);
				WXWebpageObject page = (WXWebpageObject) req.message.mediaObject;
				System.out.println("WeChat app: shared to " + (req.scene == SendMessageToWX.Req.WXSceneTimeline ? "timeline" : "chat")
						+ ": " + req.message.title + " / " + req.message.description + " / " + page.webpageUrl + ", answers " + nextAnswer);
				final Intent answer = new Intent().setComponent(new ComponentName(context.getPackageName(), context.getPackageName() + ".wxapi.WXEntryActivity"))
						.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra(EXTRA_ERRCODE, nextAnswer);
				nextAnswer = BaseResp.ErrCode.ERR_OK;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
						context.getApplicationContext().startActivity(answer);
					}
				});
				return true;
			}

			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (!intent.hasExtra(EXTRA_ERRCODE)) {
					return false;
				}
				BaseResp resp = new BaseResp();
				resp.errCode = intent.getIntExtra(EXTRA_ERRCODE, 0);
				handler.onResp(resp);
				return true;
			}
		};
	}
}
