/*
 * Wraps Weibo login and Open API calls and reports each outcome through Social's static callbacks.
 * The static _token is state shared by every method: weibo_init loads it from AccessTokenKeeper,
 * weibo_login replaces and persists it on success, weibo_logout expires it and clears storage, and
 * each request is built from it. Request methods post work to the app's UI thread, create an
 * OpenAPIRaw subclass that also serves as its own listener, and treat any response JSON carrying
 * "error_code" as a failure. Friend details are fetched one uid per request on a background
 * thread, 200 ms apart.
 */
package tms.social.weibo;

import android.os.Bundle;
import android.util.Log;

import com.netease.doctor.DoctorTheGame;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.WeiboParameters;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tms.social.Social;

/**
 * @brief 新浪微博帮助类
 */
public class WeiboHelper {
	/**
	 * Initialised to an empty token, so _token is non-null even before weibo_init runs.
	 */
	private static Oauth2AccessToken _token = new Oauth2AccessToken();
	
	public static long weibo_getUid() {
		// Long.parseLong throws NumberFormatException when the stored uid is missing or not
		// numeric, for example when no one has logged in.
		return Long.parseLong(_token.getUid());
	}

	public static void weibo_init() {
		// Discards the in-memory token in favour of the persisted one, which lets a login survive
		// app restarts.
		_token = AccessTokenKeeper.readAccessToken(Cocos2dxActivity.getContext());
	}

	public static boolean weibo_isLogin() {
		return _token.isSessionValid();
	}

	public static void weibo_login() {
		DoctorTheGame.getApp().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SsoHandler sso = DoctorTheGame.getApp().getWeiboSSO();
				sso.authorize(new WeiboAuthListener() {
					@Override
					public void onComplete(Bundle values) {
						// A valid token is stored and persisted before Social._userLogin fires, so
						// callbacks made from there already see the new session.
						Oauth2AccessToken accessToken = Oauth2AccessToken.parseAccessToken(values);
						if (accessToken.isSessionValid()) {
							_token = accessToken;
							AccessTokenKeeper.writeAccessToken(Cocos2dxActivity.getContext(), accessToken);
							Social._userLogin();
						} else {
							// An invalid token leaves _token unchanged; the bundle's "code" value
							// is only logged, and Social is told the user is logged out.
							String code = values.getString("code");
							Log.e("doctor", String.format("Weibo login error %s", code));
							Social._userLogout();
						}
					}
					@Override
					public void onCancel() {
						Social._userLogout();
					}
					@Override
					public void onWeiboException(WeiboException e) {
						Log.e("Weibo", String.format("Weibo login error %s", e.toString()));
						Social._userLogout();
					}
				});		        
			}
		});
	}

	public static void weibo_logout() {
		// Sets the expiry to 1 instead of replacing the token, so _token stays non-null for later
		// calls.
		_token.setExpiresTime(1);
		AccessTokenKeeper.clear(Cocos2dxActivity.getContext());
	}

	public static void weibo_getFriendList() {
		DoctorTheGame.getApp().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				OpenAPIRaw req = new OpenAPIRaw(_token) {
					@Override
					public void onComplete(String response) {
						try {
							JSONObject json = new JSONObject(response);
							try {
								// getString throws JSONException when "error_code" is absent, so
								// the catch block below is the success path. For example,
								// {"ids":[7,9]} yields ids {7, 9} for Social._userList, while an
								// error response is only logged.
								String err = json.getString("error_code");
								Log.e("Weibo", "friend list : error code = " + err);
							} catch (JSONException e) {
								JSONArray lst = json.getJSONArray("ids");
								int n = lst.length();
								long[] ids = new long[n];
								for (int i = 0;i < n;++i) {
									ids[i] = lst.getLong(i);
								}
								Social._userList(ids);
							}
						} catch (JSONException e) {
							// Malformed JSON or a missing "ids" array is only logged, and Social
							// receives no list.
							Log.e("Weibo",e.toString());
						}
					}
					@Override
					public void onIOException(IOException e) {
						Log.e("Weibo", e.toString());
					}
					@Override
					public void onError(WeiboException e) {
						Log.e("Weibo", e.toString());
					}
					@Override
					public void onComplete4binary(ByteArrayOutputStream responseOS) { }
				};
				WeiboParameters params = new WeiboParameters();
				// Requests up to 5000 ids in a single call; no further pages are fetched.
				params.add("count", "5000");
				req.request("https://api.weibo.com/2/friendships/friends/ids.json", params, "GET", req);
			}
		});
	}

	public static void weibo_getFriendInfo(final long[] uids) {
		DoctorTheGame.getApp().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Declared final so the background thread can reuse this one listener, and each
				// uid's response triggers its own Social._userInfo.
				final OpenAPIRaw req = new OpenAPIRaw(_token) {
					@Override
					public void onComplete(String response) {
						try {
							JSONObject json = new JSONObject(response);
							try {
								String err = json.getString("error_code");
								Log.e("Weibo", "friend info : error code = " + err);
							} catch (JSONException e) {
								long fid = json.getLong("id");
								String fname = json.getString("screen_name");
								String fimg = json.getString("avatar_large");
								Social._userInfo(fid, fname, fimg);
							}
						} catch (JSONException e) {
							Log.e("Weibo",e.toString());
						}
					}
					@Override
					public void onIOException(IOException e) {
						Log.e("Weibo", e.toString());
					}
					@Override
					public void onError(WeiboException e) {
						Log.e("Weibo", e.toString());
					}
					@Override
					public void onComplete4binary(ByteArrayOutputStream responseOS) { }
				};
				final int totalFriendNum = uids.length;
				new Thread(new Runnable() {
					@Override
					public void run() {
						// Login is rechecked before every uid, so logging out stops the loop
						// early. With three uids and a live session, three requests go out about
						// 600 ms in total.
						for (int i=0;i<totalFriendNum && weibo_isLogin();++i) {
							WeiboParameters params = new WeiboParameters();
							params.add("uid", String.valueOf(uids[i]));
							req.request("https://api.weibo.com/2/users/show.json", params, "GET", req);
							try {
								// Spaces the requests 200 ms apart. An interruption is printed,
								// and the loop moves on to the next uid.
								Thread.currentThread().sleep(200);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}					
				}).start();
			}
		});
	}

	public static void weibo_post(final String title, final String content, final String msg, final String img) {
		DoctorTheGame.getApp().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				OpenAPIRaw req = new OpenAPIRaw(_token) {
					@Override
					public void onComplete(String response) {
						try {
							JSONObject object = new JSONObject(response);
							try {
								String err = object.getString("error_code");
								Log.e("Weibo", "Post : error code = " + err);
								// Any JSON with "error_code" counts as a failed post, any other
								// JSON object as success, and unparsable text as failure.
								Social._postFail();
							} catch (JSONException e) {
								Social._postOk();
							}
						} catch (JSONException e) {
							Log.e("Weibo", e.toString());
							Social._postFail();
						}
					}
					@Override
					public void onComplete4binary(ByteArrayOutputStream responseOS) { }
					@Override
					public void onIOException(IOException e) {
						Log.e("Weibo", e.toString());
						Social._postFail();
					}
					@Override
					public void onError(WeiboException e) {
						Log.e("Weibo", e.toString());
						Social._postFail();
					}      
				};
				try {
					WeiboParameters params = new WeiboParameters();
					// The msg text goes out as the status, and img is sent as the "url" parameter
					// of the upload_url_text endpoint.
					params.add("status", msg);
					params.add("url", img);
					req.request("https://api.weibo.com/2/statuses/upload_url_text.json", params, "POST", req);
				} catch (Throwable e) {
					Log.e("Weibo", e.toString());
					Social._postFail();
				}
			}
		});
	}
	
	
	/**
	 * Sends the same request as weibo_post but reports through the rank-rise callbacks, so Social
	 * can tell the two kinds of post apart.
	 */
	public static void weibo_post_rank_rise(final String title, final String content, final String msg, final String img) {
		DoctorTheGame.getApp().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				OpenAPIRaw req = new OpenAPIRaw(_token) {
					@Override
					public void onComplete(String response) {
						try {
							JSONObject object = new JSONObject(response);
							try {
								String err = object.getString("error_code");
								Log.e("Weibo", "Post_rank_rise : error code = " + err);
								// Failure and success here map to _postRankRiseFail and
								// _postRankRiseOk, using the same error_code rule as weibo_post.
								Social._postRankRiseFail();
							} catch (JSONException e) {
								Social._postRankRiseOk();
							}
						} catch (JSONException e) {
							Log.e("Weibo", e.toString());
							Social._postRankRiseFail();
						}
					}
					@Override
					public void onComplete4binary(ByteArrayOutputStream responseOS) { }
					@Override
					public void onIOException(IOException e) {
						Log.e("Weibo", e.toString());
						Social._postRankRiseFail();
					}
					@Override
					public void onError(WeiboException e) {
						Log.e("Weibo", e.toString());
						Social._postRankRiseFail();
					}      
				};
				try {
					WeiboParameters params = new WeiboParameters();
					params.add("status", msg);
					params.add("url", img);
					req.request("https://api.weibo.com/2/statuses/upload_url_text.json", params, "POST", req);
				} catch (Throwable e) {
					Log.e("Weibo", e.toString());
					Social._postRankRiseFail();
				}
			}
		});
	}
	
	
}
