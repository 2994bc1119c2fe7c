package tms.social.yixin;

/** A friend as the game's native half reads it; lists are ordered by nick, then uid. */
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
		int c = String.valueOf(nick).compareTo(String.valueOf(another.nick));
		return c != 0 ? c : String.valueOf(uid).compareTo(String.valueOf(another.uid));
	}
}
