package tms.social.yixin;

import com.qihoo.gamecenter.sdk.plugin.task.pinyin.PinyinManager;

/** A friend as the game's native half reads it; lists are ordered by the pinyin of the nick, then uid. */
public class Friend implements Comparable<Friend> {
	public String uid;
	public String nick;
	public String icon;
	public int ingame;

	public Friend(String uid, String nick, String icon, int ingame) {
		this.uid = uid;
		this.nick = nick;
		this.icon = icon;
		this.ingame = ingame;
	}

	@Override
	public int compareTo(Friend another) {
		int c = PinyinManager.toPinyin(nick).compareTo(PinyinManager.toPinyin(another.nick));
		return c != 0 ? c : String.valueOf(uid).compareTo(String.valueOf(another.uid));
	}
}
