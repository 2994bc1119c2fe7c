package tms.social.weibo;

import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboParameters;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.sina.weibo.sdk.net.RequestListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * A raw REST call with its own answer: subclasses are both the request and its listener. The
 * access token is added when the parameters lack it, and the callbacks come back on the thread
 * that made the object.
 */
public abstract class OpenAPIRaw implements RequestListener {
	protected final Oauth2AccessToken mAccessToken;
	private final Handler mHandler = new Handler(Looper.myLooper());

	public OpenAPIRaw(Oauth2AccessToken accessToken) {
		mAccessToken = accessToken;
	}

	public void request(String url, WeiboParameters params, String httpMethod, final RequestListener listener) {
		if (!params.containsKey("access_token")) {
			params.add("access_token", mAccessToken.getToken());
		}
		AsyncWeiboRunner.request(url, params, httpMethod, new RequestListener() {
			public void onComplete(final String response) {
				mHandler.post(new Runnable() { public void run() { listener.onComplete(response); } });
			}
			public void onComplete4binary(final ByteArrayOutputStream responseOS) {
				mHandler.post(new Runnable() { public void run() { listener.onComplete4binary(responseOS); } });
			}
			public void onIOException(final IOException e) {
				mHandler.post(new Runnable() { public void run() { listener.onIOException(e); } });
			}
			public void onError(final WeiboException e) {
				mHandler.post(new Runnable() { public void run() { listener.onError(e); } });
			}
		});
	}
}
