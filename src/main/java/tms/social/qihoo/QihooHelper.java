/*
 * Bridges the game's Social layer to the game-center SDK, whose Matrix.execute call runs a screen
 * or request and hands a JSON string back to an IDispatcherCallback. Most public qihoo_* methods
 * post onto the UI thread, build an Intent tagged with a function_code extra, and turn the reply's
 * errno into a Social success, fail or data callback. Login state lives in static fields: the
 * login callback fills mTokenInfo and mQihooUserInfo and writes the token through
 * AccessTokenKeeper into _token. Logout and qihoo_refresh_token clear that state again. qihoo_init
 * must run before any method that reads _token.
 */
package tms.social.qihoo;

import android.content.Intent;

import com.netease.doctor.DoctorTheGame;
import com.qihoo.gamecenter.sdk.buildin.Matrix;
import com.qihoo.gamecenter.sdk.buildin.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tms.social.Social;
import tms.social.yixin.AccessTokenKeeper;
import tms.social.yixin.Friend;

/**
 * All members are static, so there is one shared login state per process, read and written from
 * the UI thread and from SDK callbacks.
 */
public class QihooHelper {
	/**
	 * Number of invite candidates per page in qihoo_invite_friend_list.
	 */
	private static final int PAGE_SIZE = 150;
	/**
	 * Set from the raw login reply in mLoginCallback and set back to null by logout and
	 * qihoo_refresh_token.
	 */
	private static TokenInfo mTokenInfo;
	private static QihooUserInfo mQihooUserInfo;
	/**
	 * Only written, to false, at the start of a non-null login reply.
	 */
	private static boolean mIsInOffline = false;

	/**
	 * onGotTokenInfo is called when the Qihoo token info has been parsed after login.
	 */
	public static void onGotTokenInfo(TokenInfo info) {

	}

	/**
	 * onGotUserInfo is called when Qihoo user login / initializing is all ok.
	 */
	public static void onGotUserInfo(QihooUserInfo info) {
		// Pushes id, nick and avatar into Social before _userLogin, so that login handlers can
		// already read the player's own profile.
		Social._initMyself(info.getId(), info.getNick(), info.getAvatar());
		Social._userLogin();
	}

	/**
	 * Walks data, then user_login_res, then data, then accessinfo, then user_me. The nick comes
	 * from the inner login data object instead and overwrites the one parsed from user_me. Any
	 * missing key or parse error makes the whole result null.
	 */
	private static QihooUserInfo parseUserInfoFromLoginResult(String strJson) {
		QihooUserInfo info = null;

		try {
			JSONObject jo = new JSONObject(strJson);
			JSONObject data = jo.getJSONObject("data");
			JSONObject user_login_res = data.getJSONObject("user_login_res");
			JSONObject user_login_data = user_login_res.getJSONObject("data");
			JSONObject access_info = user_login_data.getJSONObject("accessinfo");
			JSONObject joUserMe = access_info.getJSONObject("user_me");
			info = QihooUserInfo.parseUserInfo(joUserMe);

			String nick = user_login_data.getString("nick");
			info.setNick(nick);

		} catch (Exception e) {
			e.printStackTrace();
			// A null result tells the login callback to skip onGotUserInfo, so Social never hears
			// of a half-parsed user.
			info = null;
		}

		return info;
	}

	/**
	 * Receives the login screen's result. Steps run in order: reset state, parse the token,
	 * persist it, then parse the user and notify Social.
	 */
	private static IDispatcherCallback mLoginCallback = new IDispatcherCallback() {
		@Override
		public void onFinished(String data) {
			// A null reply leaves every existing field untouched, so an earlier session survives a
			// closed login screen.
			if (data == null) {
				return;
			}

			mIsInOffline = false;
			mTokenInfo = null;
			mQihooUserInfo = null;

			// The same raw reply is parsed twice, here for the token and below for the user.
			mTokenInfo = TokenInfo.parseJson(data);
			onGotTokenInfo(mTokenInfo);
            
            // persist the token through the yixin token keeper
            _token.setToken(mTokenInfo.getAccessToken());
            _token.setRefreshToken(mTokenInfo.getRefreshToken());
            _token.setExpiresIn(mTokenInfo.getExpiresIn().toString());
            // Expiry is an absolute time in milliseconds. For example, an expires-in of 3600
            // seconds gives now plus 3,600,000 ms, which isSessionValid later checks against.
            _token.setExpiresTime(new Date().getTime() + mTokenInfo.getExpiresIn() * 1000L);
            AccessTokenKeeper.writeAccessToken(Cocos2dxActivity.getContext(), _token);
            
			// The token is written first, so a stored token exists even when user parsing fails
			// and Social is not told of a login.
			mQihooUserInfo = parseUserInfoFromLoginResult(data);
			if (mQihooUserInfo != null) {
				onGotUserInfo(mQihooUserInfo);
			}
		}
	};
    
    /**
     * 当前 Token 信息
     */
    private static Oauth2AccessToken _token = null;
    
    /**
     * Loads the saved token into _token. When a token string exists but qihoo_isLogin is false,
     * for example because it expired, qihoo_refresh_token wipes it on the UI thread.
     */
    public static void qihoo_init() {
		_token = AccessTokenKeeper.readAccessToken(Cocos2dxActivity.getContext());
        if (((_token.getToken() != null && !"".equals(_token.getToken())) && !qihoo_isLogin())) {
			qihoo_refresh_token();
		} 
    }
    
    /**
     * Requires a completed login; before that, or after logout, mQihooUserInfo is null.
     */
    public static String qihoo_getUid() {
        return mQihooUserInfo.getId();
    }
    
	public static boolean qihoo_isLogin() {
        // Reads only the persisted _token, not mTokenInfo, so a stored, unexpired token counts as
        // logged in after a restart with no login reply.
        return _token.getToken() != null && _token.getRefreshToken() != null && _token.isSessionValid();
	}

	/**
	 * Opens the SDK login screen; the outcome arrives later in mLoginCallback and not as a return
	 * value.
	 */
	public static void qihoo_login() {

		DoctorTheGame.getApp().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Intent intent = getLoginIntent();
				Matrix.execute(DoctorTheGame.getApp(), intent, mLoginCallback);
			}
		});

	}

	/**
	 * Unlike the other entry points, this one runs on the calling thread. It clears local state
	 * right after starting the SDK call, without waiting for its reply, which is only printed.
	 */
	public static void qihoo_logout() {
  
		Intent intent = new Intent();
        intent.putExtra("function_code", 36);

        Matrix.execute(DoctorTheGame.getApp(), intent, new IDispatcherCallback() {

            @Override
            public void onFinished(String data) {
                System.out.println(data);
            }

        });
        
		// Clearing _token's token and refresh token makes qihoo_isLogin false immediately.
		mTokenInfo = null;
		mQihooUserInfo = null;

        AccessTokenKeeper.clear(Cocos2dxActivity.getContext());
        _token.setToken(null);
        _token.setRefreshToken(null);
        _token.setExpiresTime(0);
        _token.setUid(null);
		
	}

	/**
	 * Does not request a new token. It clears the in-memory user and token state, the stored
	 * token, and the fields of _token, all posted to the UI thread.
	 */
	public static void qihoo_refresh_token() {
		DoctorTheGame.getApp().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mTokenInfo = null;
				mQihooUserInfo = null;
                AccessTokenKeeper.clear(Cocos2dxActivity.getContext());
                _token.setToken(null);
                _token.setRefreshToken(null);
                _token.setExpiresTime(0);
                _token.setUid(null);
			}
		});
	}

	/**
	 * Does nothing unless qihoo_isLogin holds. On success it passes every entry of the reply's
	 * data array to Social._initFriendList in reply order.
	 */
	public static void qihoo_getFriendList() {
		DoctorTheGame.getApp().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (!qihoo_isLogin()) {
                    return;
                }

                Intent intent = getGetGameFriendIntent();
                Matrix.execute(DoctorTheGame.getApp(), intent, new IDispatcherCallback() {

                    @Override
                    public void onFinished(String data) {
                        try {
                            JSONObject joRes = new JSONObject(data);
                            // A nonzero errno ends the call without any Social callback.
                            int errno = joRes.getInt("errno");
                            if (errno == 0) {
                                JSONArray list = joRes.getJSONArray("data");

                                int len = list.length();
                                Friend[] friendArray = new Friend[len];
                                for (int i = 0; i < len; i++) {
                                    JSONObject info = list.getJSONObject(i);
                                    String uid = info.getString("qid");
                                    String nick = info.getString("nick");
                                    String img = info.getString("avatar");
                                    // Passed to Friend unchanged, as the integer given in the
                                    // reply.
                                    int ingame = info.getInt("is_played_this_game");
                                    friendArray[i] = new Friend(uid, nick, img, ingame);
                                }

                                Social._initFriendList(friendArray);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                });
			}
		});
	}

	

	/**
	 * Two chained SDK calls. First the bind check runs, and only when its errno is 0 and
	 * data.status is "1" does the share screen open with msg and img. Every path ends in exactly
	 * one _postOk or _postFail.
	 */
	public static void qihoo_post(final String title, final String content, final String msg, final String img) {
		DoctorTheGame.getApp().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Intent intent = getCheckBindSinaWeiboIntent(mQihooUserInfo, mTokenInfo, false);
				Matrix.execute(DoctorTheGame.getApp(), intent, new IDispatcherCallback() {

					@Override
					public void onFinished(String data) {
						if (data == null) {
							Social._postFail();
							return;
						}

						try {
							JSONObject joRes = new JSONObject(data);
							int errno = joRes.getInt("errno");
							// A missing data object or any status other than "1" falls through to
							// the fail report below.
							if (errno == 0) {
								JSONObject bindInfo = joRes.optJSONObject("data");
								if (bindInfo != null) {
									String status = bindInfo.optString("status");
									if ("1".equals(status)) {
										Intent intent = getSinaWeiboShareIntent(msg, img);
										Matrix.execute(DoctorTheGame.getApp(), intent, new IDispatcherCallback() {

											@Override
											public void onFinished(String data) {
												try {
													JSONObject jo = new JSONObject(data);
													int errno = jo.getInt("errno");
													if (errno == 0) {
														Social._postOk();
													} else {
														Social._postFail();
													}
												} catch (Exception e) {
													e.printStackTrace();
													Social._postFail();
												}
											}
										});
										// Returning here keeps the fail report below from firing
										// while the share is still pending; the share's own
										// callback reports the result.
										return;
									}
								}
							}
							Social._postFail();
						} catch (Exception e) {
							e.printStackTrace();
							Social._postFail();
						}
					}
				});
			}
		});
	}

	/**
	 * Sends msg to one uid as a chat message; the reply is only printed, and Social gets no
	 * callback.
	 */
	public static void qihoo_post_agree(final String uid, final String title, final String msg, final String img) {
		DoctorTheGame.getApp().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Intent intent = getSendMessageIntent(msg, uid, "chat");
				Matrix.execute(DoctorTheGame.getApp(), intent, new IDispatcherCallback() {

					@Override
					public void onFinished(String data) {
						System.out.println(data);
					}

				});
			}
		});
	}

	/**
	 * Same bind-then-share chain as qihoo_post, reporting through the rank-rise Ok and Fail
	 * callbacks instead.
	 */
	public static void qihoo_post_rank_rise(final String title, final String content, final String msg,
			final String img) {
		DoctorTheGame.getApp().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Intent intent = getCheckBindSinaWeiboIntent(mQihooUserInfo, mTokenInfo, false);
				Matrix.execute(DoctorTheGame.getApp(), intent, new IDispatcherCallback() {

					@Override
					public void onFinished(String data) {
						if (data == null) {
							Social._postRankRiseFail();
							return;
						}

						try {
							JSONObject joRes = new JSONObject(data);
							int errno = joRes.getInt("errno");
							if (errno == 0) {
								JSONObject bindInfo = joRes.optJSONObject("data");
								if (bindInfo != null) {
									String status = bindInfo.optString("status");
									if ("1".equals(status)) {
										Intent intent = getSinaWeiboShareIntent(msg, img);
										Matrix.execute(DoctorTheGame.getApp(), intent, new IDispatcherCallback() {

											@Override
											public void onFinished(String data) {
												try {
													JSONObject jo = new JSONObject(data);
													int errno = jo.getInt("errno");
													if (errno == 0) {
														Social._postRankRiseOk();
													} else {
														Social._postRankRiseFail();
													}
												} catch (Exception e) {
													e.printStackTrace();
													Social._postRankRiseFail();
												}
											}
										});
										return;
									}
								}
							}
							Social._postRankRiseFail();
						} catch (Exception e) {
							e.printStackTrace();
							Social._postRankRiseFail();
						}
					}
				});
			}
		});
	}

	/**
	 * Sends a chat message to uid and reports _postRankRiseTellOk only when the reply's errno is
	 * 0; a parse failure counts as a fail.
	 */
	public static void qihoo_post_rank_rise_tell(final String uid, final String title, final String msg,
			final String img) {
		DoctorTheGame.getApp().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Intent intent = getSendMessageIntent(msg, uid, "chat");
				Matrix.execute(DoctorTheGame.getApp(), intent, new IDispatcherCallback() {

					@Override
					public void onFinished(String data) {
						try {
							JSONObject jo = new JSONObject(data);
							int errno = jo.getInt("errno");
							if (errno == 0) {
								Social._postRankRiseTellOk();
							} else {
								Social._postRankRiseTellFail();
							}
						} catch (Exception e) {
							e.printStackTrace();
							Social._postRankRiseTellFail();
						}
					}
				});
			}
		});
	}

	/**
	 * Fetches the contact list and sorts entries that have a phone by Friend's natural order. It
	 * slices out the 1-based page of up to PAGE_SIZE entries and reports it with the page number
	 * actually used and the total page count.
	 */
	public static void qihoo_invite_friend_list(final int page) {
		DoctorTheGame.getApp().runOnUiThread(new Runnable() {
			@Override
			public void run() {
                Intent intent = new Intent();
                intent.putExtra("screen_orientation", false);
                intent.putExtra("function_code", 25);

                Matrix.execute(DoctorTheGame.getApp(), intent, new IDispatcherCallback() {
                    @Override
                    public void onFinished(String data) {
                        try {
                            JSONObject joRes = new JSONObject(data);
                            int errno = joRes.getInt("errno");
                            if (errno != 0) {
                                return;
                            }
                            // Copied because page is final and must be clamped.
                            int currentPage = page;
                            JSONArray list = joRes.getJSONArray("data");

                            int len = list.length();
                            // Ceiling division over the raw array length. For example, 320 entries
                            // give 320 / 150 = 2 with remainder 20, so there are 3 pages. The count is
                            // made again below over the entries that have a phone.
                            int totalPage = len / PAGE_SIZE;
                            if (len % PAGE_SIZE != 0) {
                                totalPage += 1;
                            }

                            // An empty reply array reports an empty page 1 of 1.
                            if (totalPage == 0) {
                                Social._initInvitedFriendList(new Friend[0], 1, 1);

                                return;
                            }

                            // Early clamp against the raw count; it is clamped again below once
                            // phoneless entries are dropped.
                            if (currentPage > totalPage) {
                                currentPage = totalPage;
                            }

                            List<Friend> all = new ArrayList<Friend>(len);
                            for (int i = 0; i < len; i++) {
                                JSONObject info = list.getJSONObject(i);
                                String uid = info.getString("phone");
                                String nick = info.getString("nick");
                                String img = info.getString("avatar");
                                // The phone becomes the Friend's uid, so entries without one
                                // cannot be invited and are skipped.
                                if (uid == null || "".equals(uid)) {
                                    continue;
                                }

                                all.add(new Friend(uid, nick, img, 0));
                            }

                            Collections.sort(all);

                            int friendCount = all.size();
                            // For example, page 3 with 320 raw entries, 200 of them with a phone:
                            // totalPage becomes max(1, 349 / 150) = 2 and currentPage is clamped
                            // to 2. Start is then 150, so the page holds the last 50 friends. Max
                            // with 1 keeps an all-phoneless list at an empty page 1 of 1.
                            totalPage = Math.max(1, (friendCount + PAGE_SIZE - 1) / PAGE_SIZE);
                            currentPage = Math.min(currentPage, totalPage);
                            List<Friend> friendList = new ArrayList<Friend>(friendCount > PAGE_SIZE ? PAGE_SIZE : friendCount);
                            // A page below 1 gives a negative start, so all.get throws and the
                            // catch reports an empty page 1 of 1.
                            int start = (currentPage - 1) * PAGE_SIZE;
                            for (int i = start; i < friendCount && friendList.size() < PAGE_SIZE; i++) {
                                friendList.add(all.get(i));
                            }

                            Social._initInvitedFriendList(friendList.toArray(new Friend[friendList.size()]),
                                    currentPage, totalPage);
                            friendList.clear();
                        } catch (Exception e) {
                            e.printStackTrace();

                            // Any parse error still answers Social, so a waiting invite screen
                            // gets an empty list instead of no reply.
                            Social._initInvitedFriendList(new Friend[0], 1, 1);
                        }
                    }
                });
			}
		});
	}

	/**
	 * The title is not put into the Intent; phone, nick and content are sent as the phones,
	 * nick_name and sms extras. The reply is only printed.
	 */
	public static void qihoo_invite_friend(final String phone, final String invitedNick, final String title,
			final String content) {
		DoctorTheGame.getApp().runOnUiThread(new Runnable() {
			@Override
			public void run() {
                // Unlike most Intents here, this one and the login Intent name ContainerActivity
                // as their target component.
                Intent intent = new Intent(DoctorTheGame.getApp(), ContainerActivity.class);
                intent.putExtra("function_code", 19);
                intent.putExtra("screen_orientation", false);

                intent.putExtra("phones", phone);
                intent.putExtra("nick_name", invitedNick);
                intent.putExtra("sms", content);

				Matrix.execute(DoctorTheGame.getApp(), intent, new IDispatcherCallback() {
					@Override
					public void onFinished(String data) {
						System.out.println(data);
					}
				});
			}
		});
	}

	/**
	 * Portrait login screen with a close icon and a non-transparent background; used only by
	 * qihoo_login.
	 */
	private static Intent getLoginIntent() {
		Intent intent = new Intent(DoctorTheGame.getApp(), ContainerActivity.class);
		intent.putExtra("screen_orientation", false);
		intent.putExtra("function_code", 1);
		intent.putExtra("login_bg_transparent", false);
		intent.putExtra("login_show_close_icon", true);

		return intent;
	}

	private static Intent getGetGameFriendIntent() {
		Intent intent = new Intent();
		intent.putExtra("function_code", 16);

		return intent;
	}

	/**
	 * Only the function code and orientation go into the Intent; callers pass false, so the screen
	 * is portrait.
	 */
	private static Intent getCheckBindSinaWeiboIntent(QihooUserInfo usrInfo, TokenInfo tokenInfo, boolean bLandScape) {
		Intent intent = new Intent();
		intent.putExtra("function_code", 28);
		intent.putExtra("screen_orientation", bLandScape);
		return intent;
	}

	private static Intent getSinaWeiboShareIntent(String strContent, String filePath) {
		Intent intent = new Intent();
		// The picture extra is added only for a non-null, non-empty path, so a text-only share
		// leaves it absent.
		if (null != filePath && !"".equals(filePath)) {
			intent.putExtra("weibo_content_pic", filePath);
		}
		intent.putExtra("function_code", 26);
		intent.putExtra("weibo_content", strContent);
		return intent;
	}

	/**
	 * Callers in this class always pass "chat" as msgType with orientation fixed to portrait.
	 */
	private static Intent getSendMessageIntent(String msg, String qid, String msgType) {
        Intent intent = new Intent();
		intent.putExtra("screen_orientation", false);
		intent.putExtra("function_code", 32);
        intent.putExtra("content", msg);
        intent.putExtra("qid", qid);
        intent.putExtra("type", msgType);

		return intent;
	}

}
