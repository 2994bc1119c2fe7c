/*
 * Stand-in for the native methods of tms.social.Social (see NativeGame): a Robolectric shadow,
 * registered in robolectric.properties.
 */
package stubs.game;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import tms.social.Social;
import tms.social.yixin.Friend;

@Implements(Social.class)
public class ShadowSocial {
	@Implementation protected static void setProvider(int provider) { NativeGame.record("setProvider", provider); }
	@Implementation protected static void setAccountId(String id) { NativeGame.record("setAccountId", id); }
	@Implementation protected static void setAppVersion(String version) { NativeGame.record("setAppVersion", version); }
	@Implementation protected static void setImei(String imei) { NativeGame.record("setImei", imei); }

	@Implementation
	protected static boolean isDebug() {
		NativeGame.record("isDebug");
		return Boolean.parseBoolean(NativeGame.setting("isDebug"));
	}

	@Implementation
	protected static String getChannelId() {
		NativeGame.record("getChannelId");
		return NativeGame.setting("channelId");
	}

	@Implementation
	protected static String getGameUrl() {
		NativeGame.record("getGameUrl");
		return NativeGame.setting("gameUrl");
	}

	@Implementation protected static void userLogin() { NativeGame.record("userLogin"); }
	@Implementation protected static void userLogout() { NativeGame.record("userLogout"); }
	@Implementation protected static void userList(long[] uid) { NativeGame.record("userList", uid); }
	@Implementation protected static void initMyself(String uid, String name, String iconURL) { NativeGame.record("initMyself", uid, name, iconURL); }
	@Implementation protected static void initFriendList(Friend[] friendArray) { NativeGame.record("initFriendList", (Object) friendArray); }
	@Implementation protected static void initInvitedFriendList(Friend[] friendArray, int page, int totalPage) { NativeGame.record("initInvitedFriendList", friendArray, page, totalPage); }
	@Implementation protected static void userInfo(long uid, String name, String icon) { NativeGame.record("userInfo", uid, name, icon); }
	@Implementation protected static void postOk() { NativeGame.record("postOk"); }
	@Implementation protected static void postFail() { NativeGame.record("postFail"); }
	@Implementation protected static void postRankRiseOk() { NativeGame.record("postRankRiseOk"); }
	@Implementation protected static void postRankRiseFail() { NativeGame.record("postRankRiseFail"); }
	@Implementation protected static void postRankRiseTellOk() { NativeGame.record("postRankRiseTellOk"); }
	@Implementation protected static void postRankRiseTellFail() { NativeGame.record("postRankRiseTellFail"); }
	@Implementation protected static void wechatOk() { NativeGame.record("wechatOk"); }
	@Implementation protected static void wechatFail(int errCode) { NativeGame.record("wechatFail", errCode); }
	@Implementation protected static void wechatCancel() { NativeGame.record("wechatCancel"); }

	@Implementation
	protected static String[] getHostAndPort() {
		NativeGame.record("getHostAndPort");
		return NativeGame.setting("hostAndPort").split(",");
	}

	@Implementation protected static void downloadUpdate(int cur, int total) { NativeGame.record("downloadUpdate", cur, total); }
	@Implementation protected static void downloadUnzip() { NativeGame.record("downloadUnzip"); }
	@Implementation protected static void downloadFinished() { NativeGame.record("downloadFinished"); }
	@Implementation protected static void downloadShow() { NativeGame.record("downloadShow"); }

	@Implementation
	protected static String[] getDownloadInfo() {
		NativeGame.record("getDownloadInfo");
		return NativeGame.setting("downloadInfo").split(",");
	}

	@Implementation protected static void showComment(String key) { NativeGame.record("showComment", key); }
	@Implementation protected static void scheduleLoginFailed() { NativeGame.record("scheduleLoginFailed"); }

	@Implementation
	protected static String getText(String key) {
		NativeGame.record("getText", key);
		String text = NativeGame.setting("text." + key);
		return text != null ? text : String.format(NativeGame.setting("text.default"), key);
	}

	@Implementation
	protected static void setPushMsgVersion(int version) {
		NativeGame.record("setPushMsgVersion", version);
		NativeGame.set("pushMsgVersion", String.valueOf(version));
	}

	@Implementation
	protected static int getPushMsgVersion() {
		NativeGame.record("getPushMsgVersion");
		return Integer.parseInt(NativeGame.setting("pushMsgVersion"));
	}

	@Implementation protected static void unpackStringRes() { NativeGame.record("unpackStringRes"); }
}
