/*
 * Stand-in for the old WeChat SDK's WXAPIFactory. The IWXAPI it makes plays the WeChat app: it is
 * installed, takes each share request of a registered app, records it (SENT, and a line on stdout)
 * and answers that it was sent.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class WXAPIFactory {
	/** The requests the WeChat app was handed, in order. */
	public static final List<SendMessageToWX.Req> SENT = new ArrayList<SendMessageToWX.Req>();

	private WXAPIFactory() {
	}

	public static IWXAPI createWXAPI(Context context, final String appId) {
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
						+ ": " + req.message.title + " / " + req.message.description + " / " + page.webpageUrl);
				return true;
			}
		};
	}
}
