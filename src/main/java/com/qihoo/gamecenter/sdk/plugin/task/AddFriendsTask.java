/*
 * Fetches the signed-in account's profile and new-friend data from the login endpoint and applies
 * the reply to local state. handle picks either an offline task, or an online task built from this
 * object and the intent. requestFriendList builds the request with either the stored access token
 * or device identity fields, plus one-time login and registration timings. It uses a fresh key
 * kept in desKey to build the URL and parse the reply. It then updates phone, nick, Weibo bind
 * state and privacy flags before caching a cleaned copy. getCachedLoginResult reads an earlier
 * login reply back from LoginCache.
 */
package com.qihoo.gamecenter.sdk.plugin.task;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.plugin.cache.CacheManager;
import com.qihoo.gamecenter.sdk.plugin.modules.ActionHandler;
import com.qihoo.gamecenter.sdk.plugin.network.http.HttpRequester;
import com.qihoo.gamecenter.sdk.plugin.storage.LoginCache;
import com.qihoo.gamecenter.sdk.plugin.utils.AppInfoUtils;
import com.qihoo.gamecenter.sdk.plugin.utils.DeviceInfoUtils;
import com.qihoo.gamecenter.sdk.plugin.utils.DeviceUtils;
import com.qihoo.gamecenter.sdk.plugin.utils.DigestUtils;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;
import com.qihoo.gamecenter.sdk.plugin.utils.NameValuePair;
import com.qihoo.gamecenter.sdk.plugin.utils.PrefUtils;
import com.qihoo.gamecenter.sdk.plugin.utils.PrivacyManager;
import com.qihoo.gamecenter.sdk.plugin.utils.ResponseResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 账号信息拉取任务
 */
public final class AddFriendsTask implements ActionHandler {
    Context context;
    /**
     * Key created per request in requestFriendList. The same value is used to build the URL and to
     * parse that request's reply.
     */
    private String desKey;

    public AddFriendsTask(Context context) {
        this.context = context;
    }

    /**
     * 获取昵称等信息
     */
    public final String requestFriendList(Context context, Intent intent) {
        // Plain query pairs. A loginaccount pair is added only when the stored login account is
        // sinaweibo.
        List<NameValuePair> queryPairs = new ArrayList();
        String appid = AppInfoUtils.getAppId(context);
        String nonce = AppInfoUtils.getNonce();
        String accessToken = DeviceInfoUtils.getAccessToken();
        queryPairs.add(new NameValuePair("appid", appid));
        queryPairs.add(new NameValuePair("nonce", nonce));
        if (DeviceInfoUtils.getLoginAccount().equals("sinaweibo")) {
            queryPairs.add(new NameValuePair("loginaccount", "sinaweibo"));
        }
        // Carries either the access token alone or, when there is none, device identity: SDK
        // version, MD5 of the machine id, channel, the intent's login_type extra and the app id as
        // client_id.
        List<NameValuePair> requestParam = new ArrayList();
        if (TextUtils.isEmpty(accessToken)) {
            Logger.debug("Plugin.AddFriendsTask", new Object[]{"no access_token need fetch!"});
            // For example, SDK version 1.2 gives the string Qhopensdk-1.2.
            String ver = "Qhopensdk-".concat(AppInfoUtils.getSdkVersion());
            String mid = DigestUtils.md5(AppInfoUtils.getMachineId(this.context));
            String channel = AppInfoUtils.getChannel(this.context);
            String loginType = intent.getStringExtra("login_type");
            Logger.debug("Plugin.AddFriendsTask", "ver = ", ver);
            Logger.debug("Plugin.AddFriendsTask", "mid = ", mid);
            Logger.debug("Plugin.AddFriendsTask", "channel", channel);
            Logger.debug("Plugin.AddFriendsTask", "login_type = ", loginType);
            Logger.debug("Plugin.AddFriendsTask", "client_id = ", appid);
            requestParam.add(new NameValuePair("version", ver));
            requestParam.add(new NameValuePair("mid", mid));
            requestParam.add(new NameValuePair("DChannel", channel));
            requestParam.add(new NameValuePair("oauth2_login_type", loginType));
            requestParam.add(new NameValuePair("client_id", appid));
        } else {
            Logger.debug("Plugin.AddFriendsTask", "have access_token = ", "***");
            requestParam.add(new NameValuePair("access_token", accessToken));
        }
        // 读取并清空上次登录、注册的耗时统计
        long cost = PrefUtils.getLong(this.context, "last_login_time_cost");
        // Each value is reset as soon as it is read, so a stored timing is reported by at most one
        // request. Later calls read 0 or empty and omit it.
        PrefUtils.putLong(this.context, "last_login_time_cost", 0L);
        long regcost = PrefUtils.getLong(this.context, "last_reg_time_cost");
        PrefUtils.putLong(this.context, "last_reg_time_cost", 0L);
        String regtype = PrefUtils.getString(this.context, "last_reg_type");
        PrefUtils.putString(this.context, "last_reg_type", "");
        Logger.debug("Plugin.AddFriendsTask", "logincost = ", Long.valueOf(cost));
        Logger.debug("Plugin.AddFriendsTask", "regcost = ", Long.valueOf(regcost));
        Logger.debug("Plugin.AddFriendsTask", "regtype = ", regtype);
        // Zero or negative login cost is left out of the request.
        if (cost > 0) {
            requestParam.add(new NameValuePair("logincost", String.valueOf(cost)));
        }
        // Registration cost and type are sent only together. For example, regcost 1200 with an
        // empty regtype sends neither.
        if (regcost > 0 && !TextUtils.isEmpty(regtype)) {
            requestParam.add(new NameValuePair("regcost", String.valueOf(regcost)));
            requestParam.add(new NameValuePair("regtype", regtype));
        }
        String sdkver = AppInfoUtils.getSdkVersion();
        requestParam.add(new NameValuePair("sdkver", sdkver));
        this.desKey = AppInfoUtils.createDesKey();
        String requestURL = AppInfoUtils.buildUrl("https://friends.service.example/8/user/login?", queryPairs, requestParam, requestParam, this.desKey);
        String result = HttpRequester.getInstance(this.context, AppInfoUtils.getSdkVersion()).request(requestURL);
        Logger.debug("Plugin.AddFriendsTask", "appid=", appid);
        Logger.debug("Plugin.AddFriendsTask", "nonce=", nonce);
        Logger.debug("Plugin.AddFriendsTask", "access_token=", "***");
        Logger.debug("Plugin.AddFriendsTask", "DesKey=", "***");
        Logger.debug("Plugin.AddFriendsTask", "sdkver = ", sdkver);
        Logger.debug("Plugin.AddFriendsTask", "url=", requestURL);
        Logger.debug("Plugin.AddFriendsTask", "result=", result);
        ResponseResult response = AppInfoUtils.parseResponse("Plugin.AddFriendsTask", this.context, result, this.desKey, requestURL);
        // When the reply does not parse to JSON, local state is left untouched and only the result
        // string is returned.
        if (response.json != null) {
            try {
                JSONObject reply = response.json;
                AppInfoUtils.handleLoginResult(this.context, reply, DeviceInfoUtils.isFriendsSyncEnabled());
                // Failures in nick filling or id conversion are swallowed, so the privacy, phone
                // and Weibo steps below still run.
                try {
                    JSONObject json = reply.optJSONObject("data");
                    if (json != null) {
                        if (DeviceInfoUtils.isFriendsSyncEnabled()) {
                            // Contact nicknames are filled only when friend sync is enabled, but
                            // id conversion runs either way.
                            AppInfoUtils.fillContactNicks(this.context, json.optJSONArray("newfriends"), 2L);
                        }
                        AppInfoUtils.convertIdFields(json.optJSONArray("newfriends"));
                    }
                } catch (Exception e) {
                }
                try {
                    // optJSONObject returns the object held in reply, so the removals below also
                    // keep these fields out of the cached string.
                    JSONObject json = reply.optJSONObject("data");
                    if (json != null) {
                        applyPrivacySettings(json);
                        // The phone is stored only if non-empty, but the key is removed in both
                        // cases.
                        if (json.has("phone")) {
                            String phone = json.optString("phone", "");
                            if (!TextUtils.isEmpty(phone)) {
                                DeviceInfoUtils.setPhone(phone);
                            }
                            json.remove("phone");
                        }
                        DeviceInfoUtils.setNick(json.optString("nick", ""));
                        String weiboToken = json.optString("weibotoken", null);
                        Logger.debug("Plugin.AddFriendsTask", "weibotoken", "***");
                        // An empty or absent token sets nobind. A token with weiboexpire absent or
                        // 0 sets bindok, and any other value such as 1 sets bindexpire. Both Weibo
                        // keys are removed in every branch.
                        if (TextUtils.isEmpty(weiboToken)) {
                            Logger.debug("Plugin.AddFriendsTask", new Object[]{"detect no weibo binded!"});
                            DeviceInfoUtils.setWeiboBindState("nobind");
                            if (json.has("weibotoken")) {
                                json.remove("weibotoken");
                            }
                            if (json.has("weiboexpire")) {
                                json.remove("weiboexpire");
                            }
                        } else {
                            DeviceInfoUtils.setWeiboToken(weiboToken);
                            if (json.optInt("weiboexpire", 0) == 0) {
                                Logger.debug("Plugin.AddFriendsTask", new Object[]{"detect weibo token ok!"});
                                DeviceInfoUtils.setWeiboBindState("bindok");
                            } else {
                                Logger.debug("Plugin.AddFriendsTask", new Object[]{"detect weibo token expire"});
                                DeviceInfoUtils.setWeiboBindState("bindexpire");
                            }
                            json.remove("weibotoken");
                            if (json.has("weiboexpire")) {
                                json.remove("weiboexpire");
                            }
                        }
                    }
                } catch (Exception e2) {
                    Logger.exception("Plugin.AddFriendsTask", "parseWeiboInfo Exception!", e2);
                }
                Logger.debug("Plugin.AddFriendsTask", "AddFriendsTask convert nick result is ", reply);
                Context cacheContext = this.context;
                // The string reflects the removals above, so phone and Weibo fields are not
                // cached.
                String cacheJson = reply.toString();
                if (DeviceInfoUtils.isCacheEnabled() && !TextUtils.isEmpty(cacheJson)) {
                    try {
                        // A re-parsed copy is converted, and the old entry is removed before the
                        // new one is stored under the same key.
                        JSONObject json = AppInfoUtils.convertJson(new JSONObject(cacheJson));
                        if (json != null) {
                            CacheManager.getInstance(this.context);
                            CacheManager.remove(cacheContext, "AddFriendsTaskCache");
                            CacheManager.put(cacheContext, "AddFriendsTaskCache", json.toString());
                        }
                    } catch (Exception e3) {
                        Logger.error("Plugin.AddFriendsTask", "GetRankListTask setCache error is " + e3.getLocalizedMessage());
                        e3.printStackTrace();
                    }
                }
            } catch (Exception e32) {
                e32.printStackTrace();
            }
        }
        return response.toResultString();
    }

    @Override
    public final void handle(Context context, int what, Intent intent, IDispatcherCallback callback) {
        Logger.debug("Plugin.AddFriendsTask", new Object[]{"begin AddFriendsTask... "});
        // In offline mode no request is made. The offline task gets this object's context and the
        // callback, but not the intent.
        if (DeviceInfoUtils.isOfflineMode()) {
            Logger.debug("AddFriendsTaskOfflineMode", new Object[]{"run Entry!"});
            new OfflineFriendsTask(this.context, callback).execute(new Void[0]);
            return;
        }
        new OnlineFriendsTask(this, intent, callback).execute(new Void[0]);
    }

    /**
     * A saved user choice takes priority over server data. Otherwise both flags are first set to
     * false and then each is enabled only if the MD5 of this app's signature appears in its list.
     * A missing privacy object leaves both off. A missing sdkinvitefriendname list after a matched
     * contact list leaves only contact access enabled.
     */
    private void applyPrivacySettings(JSONObject data) {
        if (data != null) {
            PrivacyManager.getInstance();
            if (PrivacyManager.hasUserSetting(this.context)) {
                PrivacyManager.getInstance().applyUserSetting(this.context);
                return;
            }
            try {
                PrivacyManager.getInstance();
                PrivacyManager.setAccessContactEnabled(this.context, false);
                PrivacyManager.getInstance();
                PrivacyManager.setInviteFriendNameEnabled(this.context, false);
                String md5 = DigestUtils.md5(DeviceUtils.getSignature(this.context, null));
                JSONObject privacy = data.getJSONObject("privacy");
                JSONArray sdkaccesscontact = privacy.getJSONArray("sdkaccesscontact");
                for (int i = 0; i < sdkaccesscontact.length(); i++) {
                    if (md5.equals(sdkaccesscontact.getString(i))) {
                        PrivacyManager.getInstance();
                        PrivacyManager.setAccessContactEnabled(this.context, true);
                        break;
                    }
                }
                JSONArray sdkinvitefriendname = privacy.getJSONArray("sdkinvitefriendname");
                for (int j = 0; j < sdkinvitefriendname.length(); j++) {
                    if (md5.equals(sdkinvitefriendname.getString(j))) {
                        PrivacyManager.getInstance();
                        PrivacyManager.setInviteFriendNameEnabled(this.context, true);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Finds the cache entry keyed by the current access token and returns its data.user_login_res
     * converted to a string. Returns null if there is no cache, no entry, or any parse or
     * conversion failure.
     */
    final String getCachedLoginResult() {
        LoginCache cacheUtils = LoginCache.getInstance(this.context);
        if (cacheUtils != null) {
            String epassword = cacheUtils.lookupKey(DeviceInfoUtils.getAccessToken());
            if (!TextUtils.isEmpty(epassword)) {
                String json = cacheUtils.load(epassword);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    return AppInfoUtils.convertJson(jsonObject.getJSONObject("data").getJSONObject("user_login_res")).toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }
}
