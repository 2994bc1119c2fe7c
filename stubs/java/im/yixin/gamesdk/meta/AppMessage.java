/*
 * Stand-in for the Yixin game SDK's AppMessage: a message the game sends through Yixin.
 */
package im.yixin.gamesdk.meta;

public class AppMessage {
	String appextend, desc, comment, image, title;

	public void setAppextend(String appextend) { this.appextend = appextend; }
	public void setDesc(String desc) { this.desc = desc; }
	public void setComment(String comment) { this.comment = comment; }
	public void setImage(String image) { this.image = image; }
	public void setTitle(String title) { this.title = title; }

	/** The message as request parameters for the game API. */
	public String[] params() {
		return new String[] {"appextend", appextend, "desc", desc, "comment", comment, "image", image, "title", title};
	}
}
