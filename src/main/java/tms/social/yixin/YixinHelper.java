/*
 * Bridges the game to the Yixin social platform: OAuth login, token exchange and refresh, profile
 * and friend fetches, and posting, invitation and score calls, with results reported through
 * static Social callbacks. yixin_init must run first, because it creates the SDK handle and loads
 * the saved token that every other method reads through the shared static fields. Login goes
 * either to the installed Yixin app or to a web dialog. The resulting code goes to
 * yixin_access_token, which on success chains into yixin_user_info, and only that method's success
 * path calls Social._userLogin. REST calls are built on OpenAPIRaw with JSON callbacks, while SDK
 * calls run on a new background thread started from the UI thread.
 */
package tms.social.yixin;

import android.util.Log;

import com.netease.doctor.DoctorTheGame;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboParameters;
import com.sina.weibo.sdk.exception.WeiboException;

import im.yixin.gamesdk.api.YXGameApi;
import im.yixin.gamesdk.api.YXGameApiFactory;
import im.yixin.gamesdk.meta.AppMessage;
import im.yixin.sdk.api.SendAuthToYX;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.Date;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tms.social.Social;
import tms.social.weibo.OpenAPIRaw;

/**
 * Static-only helper; all state lives in the two static fields, so there is one login session per
 * process.
 */
public class YixinHelper {

    public static final String APP_ID = "YOUR_YIXIN_APP_ID";
    public static final String CLIENT_SECRET = "YOUR_YIXIN_CLIENT_SECRET";
    public static final String REDIRECT_URL = "http://redirect.example";
    /**
     * Format template for the browser login page; its three %s slots are filled in order with
     * response type, client id and redirect URL in yixin_login.
     */
    public static final String WEB_LOGIN = "https://open.yixin.im/oauth/authorize?response_type=%s&client_id=%s&redirect_url=%s&state=webOAuth";

    /**
     * SDK handle; stays null until yixin_init runs, so calling any method that uses it before then
     * throws a NullPointerException.
     */
    private static YXGameApi api = null;
    /**
     * Single shared token object. After yixin_init it is only mutated in place, never reassigned,
     * so the OpenAPIRaw requests built with it and later callbacks all see the same values.
     */
    private static Oauth2AccessToken _token = null;

    public static YXGameApi getApiInstance() {
        return api;
    }

    /**
     * Must be the first call: it creates the SDK handle, registers the game, loads the persisted
     * token and, when needed, starts a refresh.
     */
    public static void yixin_init() {
        api = YXGameApiFactory.getApiInstance(Cocos2dxActivity.getContext(), APP_ID);
        // A failed registration is only logged; init continues and still loads the token.
        boolean ret = api.registerGame();
        if (!ret) {
            Log.e("Yixin", "registerApp failed!");
        }

        // Later code dereferences this result directly, so it relies on readAccessToken returning
        // an object rather than null.
        _token = AccessTokenKeeper.readAccessToken(Cocos2dxActivity.getContext());
        // Refreshes only when a non-empty token was saved but yixin_isLogin is false, for example
        // because the saved session is no longer valid. With no saved token, nothing is sent and
        // the user must log in.
        if (_token.getToken() != null && !"".equals(_token.getToken()) && !yixin_isLogin()) {
            yixin_refresh_token();
        }
    }

    /**
     * Returns whatever uid the token holds; it is set by yixin_user_info and cleared to null by
     * yixin_logout.
     */
    public static String yixin_getUid() {
        return _token.getUid();
    }

    /**
     * Both the access and refresh tokens must be non-null before validity is checked at all; a
     * null in either yields false without consulting isSessionValid.
     */
    public static boolean yixin_isLogin() {
        return _token.getToken() != null && _token.getRefreshToken() != null ? _token.isSessionValid() : false;
    }

    /**
     * Starts authorization through the installed Yixin app when present, otherwise through an
     * in-app web page. Either way the authorization code is expected to reach yixin_access_token.
     */
    public static void yixin_login() {
        final SendAuthToYX.Req req = new SendAuthToYX.Req();
        req.state = "";
        req.scope = "follow_public_account";
        // The current time in milliseconds, as a string, serves as the transaction id, so each
        // login attempt carries a different value.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.redirectUrl = REDIRECT_URL;

        if (api.isYXAppInstalled()) {
            api.sendRequest(req);
        } else {
            // The dialog is a UI object, so it is built and shown on the UI thread; the same
            // request object is passed along so the dialog works with the same state, scope and
            // redirect values.
            DoctorTheGame.getApp().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Fills the template with response type "code", APP_ID and REDIRECT_URL,
                    // yielding an authorize URL whose state parameter is fixed to webOAuth.
                    String path = String.format(WEB_LOGIN, "code", APP_ID, REDIRECT_URL);
                    AuthDialog authDialog = new AuthDialog(DoctorTheGame.getContext(), path, req);
                    authDialog.show();
                }
            });
        }
    }

    /**
     * Clears the persisted copy first, then blanks the in-memory fields. Because the object is
     * kept, yixin_isLogin returns false afterwards, since the token is null.
     */
    public static void yixin_logout() {
        AccessTokenKeeper.clear(Cocos2dxActivity.getContext());
        _token.setToken(null);
        _token.setRefreshToken(null);
        _token.setExpiresTime(0);
        _token.setUid(null);
    }

    /**
     * Exchanges a login code for tokens. On success it stores and persists them, then fetches the
     * profile, which completes the login.
     */
    public static void yixin_access_token(final String code) {
        DoctorTheGame.getApp().runOnUiThread(new Runnable() {
            /**
             WeiboParameters struct
             client_id -> sdkappid
             client_secret -> sdkSECRET
             grant_type -> authorization_code
             */
            @Override
            public void run() {
                OpenAPIRaw req = new OpenAPIRaw(_token) {
                    @Override
                    public void onComplete(String response) {
                        // The outer try catches malformed JSON. The inner try treats the presence
                        // of "error_code" as failure: getString throws JSONException when the key
                        // is absent, so the inner catch is the success path.
                        try {
                            JSONObject json = new JSONObject(response);
                            try {
                                String err = json.getString("error_code");
                                Log.e("Yixin", "yixin_access_token : error code = " + err);
                            } catch (JSONException e) {
                                // A success body must contain all three keys; if one is missing,
                                // the exception reaches the outer catch and is logged, and no
                                // fields are updated.
                                String accessToken = json.getString("access_token");
                                String refreshToken = json.getString("refresh_token");
                                String expiresIn = json.getString("expires_in");

                                _token.setToken(accessToken);
                                _token.setRefreshToken(refreshToken);
                                _token.setExpiresIn(expiresIn);
                                // Absolute expiry in epoch milliseconds. For example, expires_in
                                // "7200" gives now + 7200 × 1000 = now + 7,200,000 ms. The 1000L
                                // keeps the product in long arithmetic.
                                _token.setExpiresTime((new Date().getTime()) + Integer.parseInt(expiresIn) * 1000L);
                                // Persisted here, so a later yixin_init can restore the session.
                                AccessTokenKeeper.writeAccessToken(Cocos2dxActivity.getContext(), _token);

                                // Login is not reported to Social here; that happens only once the
                                // profile fetch succeeds.
                                yixin_user_info();
                            }
                        } catch (JSONException e) {
                            Log.e("Yixin", e.toString());
                        }
                    }

                    @Override
                    public void onComplete4binary(ByteArrayOutputStream responseOS) {
                    }

                    @Override
                    public void onIOException(IOException e) {
                        Log.e("Yixin", e.toString());
                    }

                    @Override
                    public void onError(WeiboException e) {
                        Log.e("Yixin", e.toString());
                    }
                };

                // Called before every token request is sent, whatever the later outcome; the
                // success path's only login notification comes through yixin_user_info.
                Social._scheduleLoginFailed();
                WeiboParameters params = new WeiboParameters();
                params.add("code", code);
                params.add("client_id", APP_ID);
                params.add("client_secret", CLIENT_SECRET);
                params.add("grant_type", "authorization_code");
                // The anonymous request object passes itself as the listener, so the callbacks
                // above receive the response.
                req.request("https://open.yixin.im/oauth/token", params, "POST", req);
            }
        });
    }

    /**
     * Swaps the stored refresh token for a new token pair using the same response handling as
     * yixin_access_token, then fetches the profile.
     */
    public static void yixin_refresh_token() {
        DoctorTheGame.getApp().runOnUiThread(new Runnable() {
            /**
             WeiboParameters struct
             refresh_token -> refresh_token
             client_id -> sdkappid
             client_secret -> sdkSECRET
             grant_type -> refresh_token
             */
            @Override
            public void run() {
                OpenAPIRaw req = new OpenAPIRaw(_token) {
                    @Override
                    public void onComplete(String response) {
                        try {
                            JSONObject json = new JSONObject(response);
                            try {
                                String err = json.getString("error_code");
                                Log.e("Yixin", "yixin_refresh_token : error code = " + err);
                            } catch (JSONException e) {
                                String access_token = json.getString("access_token");
                                String refresh_token = json.getString("refresh_token");
                                String expires_in = json.getString("expires_in");

                                _token.setToken(access_token);
                                _token.setRefreshToken(refresh_token);
                                _token.setExpiresIn(expires_in);
                                // Same expiry computation as in yixin_access_token: now plus
                                // expires_in seconds converted to milliseconds.
                                _token.setExpiresTime((new Date().getTime()) + Integer.parseInt(expires_in) * 1000L);

                                // The refreshed values are not written to AccessTokenKeeper on
                                // this path; unlike yixin_access_token, the code goes straight to
                                // the profile fetch.
                                yixin_user_info();
                            }
                        } catch (JSONException e) {
                            Log.e("Yixin", e.toString());
                        }
                    }

                    @Override
                    public void onComplete4binary(ByteArrayOutputStream responseOS) {
                    }

                    @Override
                    public void onIOException(IOException e) {
                        Log.e("Yixin", e.toString());
                    }

                    @Override
                    public void onError(WeiboException e) {
                        Log.e("Yixin", e.toString());
                    }
                };

                Social._scheduleLoginFailed();
                WeiboParameters params = new WeiboParameters();
                // Reads the refresh token from the shared object when run() executes on the UI
                // thread, not when yixin_refresh_token was called.
                params.add("refresh_token", _token.getRefreshToken());
                params.add("client_id", APP_ID);
                params.add("client_secret", CLIENT_SECRET);
                params.add("grant_type", "refresh_token");
                req.request("https://open.yixin.im/oauth/token", params, "POST", req);
            }
        });
    }

    /**
     * Fetches the signed-in user's profile with the current access token; on success it records
     * the uid and reports the user and the login to Social.
     */
    public static void yixin_user_info() {
        DoctorTheGame.getApp().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                OpenAPIRaw req = new OpenAPIRaw(_token) {
                    @Override
                    public void onComplete(String response) {
                        try {
                            JSONObject json = new JSONObject(response);
                            try {
                                String err = json.getString("error_code");
                                Log.e("Yixin", "yixin_user_info : error code = " + err);
                            } catch (JSONException e) {
                                // The profile sits under a nested "userinfo" object; a missing key
                                // lands in the outer catch and only logs, so neither _initMyself
                                // nor _userLogin is called.
                                JSONObject userInfo = json.getJSONObject("userinfo");
                                String name = userInfo.getString("nick");
                                String icon = userInfo.getString("icon");
                                String uid = userInfo.getString("accountId");

                                // This is the only place in this class that sets the uid that
                                // yixin_getUid returns.
                                _token.setUid(uid);
                                // _initMyself runs before _userLogin, so the user's details are
                                // passed to Social before the login is reported.
                                Social._initMyself(uid, name, icon);
                                Social._userLogin();
                            }
                        } catch (JSONException e) {
                            Log.e("Yixin", e.toString());
                        }
                    }

                    @Override
                    public void onComplete4binary(ByteArrayOutputStream responseOS) {
                    }

                    // Unlike the other request types, a transport or API failure here also calls
                    // Social._userLogout.
                    @Override
                    public void onIOException(IOException e) {
                        Log.e("Yixin", e.toString());
                        Social._userLogout();
                    }

                    @Override
                    public void onError(WeiboException e) {
                        Log.e("Yixin", e.toString());
                        Social._userLogout();
                    }
                };

                WeiboParameters params = new WeiboParameters();
                params.add("access_token", _token.getToken());
                req.request("https://game.yixin.im/api/user/info", params, "GET", req);
            }
        });
    }

    /**
     * Fetches the friend list and passes it to Social as an array with one slot per entry in the
     * response's "list" array.
     */
    public static void yixin_getFriendList() {
        DoctorTheGame.getApp().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                OpenAPIRaw req = new OpenAPIRaw(_token) {
                    @Override
                    public void onComplete(String response) {
                        try {
                            JSONObject json = new JSONObject(response);
                            try {
                                String err = json.getString("error_code");
                                Log.e("Yixin", "yixin_getFriendList : error code = " + err);
                            } catch (JSONException e) {
                                JSONArray friendList = json.getJSONArray("list");
                                // Sized to the JSON array length, so index i in the result matches
                                // index i in the response.
                                Friend[] friendArray = new Friend[friendList.length()];
                                for (int i = 0; i < friendList.length(); i++) {
                                    JSONObject friend = friendList.getJSONObject(i);
                                    String accountId = friend.getString("accountId");
                                    if (accountId == null) {
                                        continue;
                                    }
                                    String nick = friend.getString("nick");
                                    String icon = friend.getString("icon");
                                    // The boolean "ingame" flag is stored as an int: 1 when true,
                                    // 0 when false.
                                    int ingame = friend.getBoolean("ingame") ? 1 : 0;
                                    if (nick == null) {
                                        nick = "";
                                    }
                                    if (icon == null) {
                                        icon = "";
                                    }
                                    // Each entry has an account id plus nick and icon, which are
                                    // set to "" when null.
                                    friendArray[i] = new Friend(accountId, nick, icon, ingame);
                                }
                                // Called only after the whole array parses; an exception on any
                                // entry skips this call, so Social receives no partial list.
                                Social._initFriendList(friendArray);
                            }
                        } catch (JSONException e) {
                            Log.e("Yixin", e.toString());
                        }
                    }

                    @Override
                    public void onComplete4binary(ByteArrayOutputStream responseOS) {
                    }

                    @Override
                    public void onIOException(IOException e) {
                        Log.e("Yixin", e.toString());
                    }

                    @Override
                    public void onError(WeiboException e) {
                        Log.e("Yixin", e.toString());
                    }
                };
                WeiboParameters params = new WeiboParameters();
                params.add("access_token", _token.getToken());
                req.request("https://game.yixin.im/api/friend/list", params, "GET", req);
            }
        });
    }

    /**
     * Posts a message to the user's Yixin circle and reports the outcome through _postOk or
     * _postFail; a thrown exception also counts as failure.
     */
    public static void yixin_post(final String title, final String content
            , final String msg, final String img) {
        DoctorTheGame.getApp().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The SDK call runs on a new thread started from the UI thread, so it keeps the
                // blocking work off the UI thread.
                new Thread() {
                    public void run() {
                        try {
                            AppMessage appMsg = new
                                    AppMessage();
                            // The op value marks this as a circle post; yixin_post_rank_rise uses
                            // the same value.
                            appMsg.setAppextend("{op:\"sendMessageToCircle-AppMessage\"}");
                            appMsg.setDesc(content);
                            appMsg.setComment(msg);
                            appMsg.setImage(img);
                            appMsg.setTitle(title);
                            // Sends the access token current at send time; after logout it is
                            // null.
                            boolean isSuc = api.sendAppMessageToCircle(_token.getToken(), appMsg);
                            if (isSuc) {
                                Social._postOk();
                            } else {
                                Social._postFail();
                            }
                        } catch (Exception e) {
                            Log.e("Yixin", e.toString());
                            Social._postFail();
                        }
                    }
                }.start();
            }
        });
    }

    /**
     * Sends a message to one game friend. The boolean result is ignored and no Social callback is
     * made; exceptions are only logged.
     */
    public static void yixin_post_agree(final String uid, final String title
            , final String msg, final String img) {
        DoctorTheGame.getApp().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new Thread() {
                    public void run() {
                        AppMessage appMsg = new AppMessage();
                        // The uid is inserted into the extend string unescaped; for uid 42 it
                        // becomes {op:"sendMessageToGameFriend-AppMessage",accountId:"42"}.
                        appMsg.setAppextend("{op:\"sendMessageToGameFriend-AppMessage\",accountId:\"" + uid + "\"}");
                        appMsg.setDesc(msg);
                        appMsg.setImage(img);
                        appMsg.setTitle(title);
                        try {
                            api.sendAppMessageToGameFriend(_token.getToken(), uid, appMsg);
                        } catch (Exception e) {
                            Log.e("Yixin", e.toString());
                        }
                    }
                }.start();
            }
        });
    }

    /**
     * Builds the same circle message as yixin_post, but reports through the rank-rise callbacks
     * instead, so Social can tell the two posts apart.
     */
    public static void yixin_post_rank_rise(final String title, final String content
            , final String msg, final String img) {
        DoctorTheGame.getApp().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new Thread() {
                    public void run() {
                        boolean isSucc;
                        AppMessage appMsg = new AppMessage();
                        appMsg.setAppextend("{op:\"sendMessageToCircle-AppMessage\"}");
                        appMsg.setDesc(content);
                        appMsg.setComment(msg);
                        appMsg.setImage(img);
                        appMsg.setTitle(title);
                        try {
                            isSucc = api.sendAppMessageToCircle(_token.getToken(), appMsg);
                            if (isSucc) {
                                Social._postRankRiseOk();
                            } else {
                                Social._postRankRiseFail();
                            }
                        } catch (Exception e) {
                            Log.e("Yixin", e.toString());
                            Social._postRankRiseFail();
                        }
                    }
                }.start();
            }
        });
    }

    /**
     * Same message shape as yixin_post_agree, but it checks the SDK result and reports success or
     * failure through the rank-rise-tell callbacks.
     */
    public static void yixin_post_rank_rise_tell(final String uid, final String title
            , final String msg, final String img) {
        DoctorTheGame.getApp().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new Thread() {
                    public void run() {
                        boolean isSucc;
                        AppMessage appMsg = new AppMessage();
                        appMsg.setAppextend("{op:\"sendMessageToGameFriend-AppMessage\",accountId:\"" + uid + "\"}");
                        appMsg.setDesc(msg);
                        appMsg.setImage(img);
                        appMsg.setTitle(title);

                        try {
                            isSucc = api.sendAppMessageToGameFriend(_token.getToken(), uid, appMsg);
                            if (isSucc) {
                                Social._postRankRiseTellOk();
                            } else {
                                Social._postRankRiseTellFail();
                            }
                        } catch (Exception e) {
                            Log.e("Yixin", e.toString());
                            Social._postRankRiseTellFail();
                        }
                    }
                }.start();
            }
        });
    }

    /**
     * Signals the start of a game session to the SDK on a background thread; failures are only
     * logged.
     */
    public static void yixin_begin_game() {
        DoctorTheGame.getApp().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new Thread() {
                    public void run() {
                        try {
                            api.onGameStart(_token.getToken());
                        } catch (Exception e) {
                            Log.e("Yixin", e.toString());
                        }
                    }
                }.start();
            }
        });
    }

    /**
     * Counterpart to yixin_begin_game; failures are only logged and nothing is reported to Social.
     */
    public static void yixin_end_game() {
        DoctorTheGame.getApp().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new Thread() {
                    public void run() {
                        try {
                            api.onGameEnd(_token.getToken());
                        } catch (Exception e) {
                            Log.e("Yixin", e.toString());
                        }
                    }
                }.start();
            }
        });
    }

    /**
     * Uploads a score to the "score" board; failures are only logged and nothing is reported to
     * Social.
     */
    public static void yixin_upload_score(final int score) {
        DoctorTheGame.getApp().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new Thread() {
                    public void run() {
                        try {
                            // new BigDecimal(int) is exact, so 1500 is sent as 1500 with scale 0.
                            api.updateBoardScore(_token.getToken(), "score", new BigDecimal(score));
                        } catch (Exception e) {
                            Log.e("Yixin", e.toString());
                        }
                    }
                }.start();
            }
        });
    }

    /**
     * Identical to yixin_upload_score apart from the board key "grade".
     */
    public static void yixin_upload_grade(final int grade) {
        DoctorTheGame.getApp().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new Thread() {
                    public void run() {
                        try {
                            api.updateBoardScore(_token.getToken(), "grade", new BigDecimal(grade));
                        } catch (Exception e) {
                            Log.e("Yixin", e.toString());
                        }
                    }
                }.start();
            }
        });
    }

    /**
     * Sends an invitation to invitedUid; the inviter's uid travels as the message's extend field.
     */
    public static void yixin_invite_friend(final String uid, final String invitedUid,
                                           final String title, final String content) {
        DoctorTheGame.getApp().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new Thread() {
                    public void run() {
                        try {
                            AppMessage msg = new AppMessage();
                            // Unlike the post methods, the extend field here is the bare uid
                            // string, not a JSON-like op object.
                            msg.setAppextend(uid);
                            msg.setDesc(content);
                            msg.setImage("");
                            msg.setTitle(title);
                            api.inviteFriend(_token.getToken(), invitedUid, msg);
                        } catch (Exception e) {
                            Log.e("Yixin", e.toString());
                        }
                    }
                }.start();
            }
        });
    }

    /**
     * Uses the SDK handle, so it also requires yixin_init to have run first.
     */
    public static boolean yixin_isInstallApp() {
        return api.isYXAppInstalled();
    }
}
