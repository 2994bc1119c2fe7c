package tms.social.qihoo;

import org.json.JSONObject;

/** The signed-in user as the plug-in's login result gives it (user_me: "id", "nick", "avatar"). */
public class QihooUserInfo {
	private String id;
	private String nick;
	private String avatar;

	public static QihooUserInfo parseUserInfo(JSONObject userMe) {
		QihooUserInfo info = new QihooUserInfo();
		info.id = userMe.optString("id");
		info.nick = userMe.optString("nick");
		info.avatar = userMe.optString("avatar");
		return info;
	}

	public String getId() {
		return id;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getAvatar() {
		return avatar;
	}
}
