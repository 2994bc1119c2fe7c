/*
 * Checks that WeChatHelper shares pages through the WeChat API. post goes to the timeline with the
 * description, the URL and a thumbnail, postToFriends goes to a chat, and each answer reaches the
 * game as a native call. WXAPIFactory's static SENT list records the requests and is cleared
 * first; answerNext scripts the replies.
 */
package tms.social.wechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.netease.doctor.GameTest;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import org.junit.Test;

import java.util.Arrays;

public class WeChatHelperTest extends GameTest {
	@Test
	public void sharesPageToTimelineAndChatAndWeChatsAnswersReachGame() {
		WXAPIFactory.SENT.clear();
		WeChatHelper.init();
		WeChatHelper.post("Doctor", "I cured 10", "http://game.example/doctor");
		// answerNext sets the reply for the next send only. The cancel therefore belongs to
		// postToFriends, -3 belongs to the second post, and the first post gets the default reply,
		// which ends up as wechatOk().
		WXAPIFactory.answerNext(BaseResp.ErrCode.ERR_USER_CANCEL);
		WeChatHelper.postToFriends("Doctor", "Join me", "http://game.example/join");
		WXAPIFactory.answerNext(-3); // sending failed
		WeChatHelper.post("Doctor", "I cured 11", "http://game.example/doctor");
		assertEquals(3, WXAPIFactory.SENT.size());
		SendMessageToWX.Req timeline = WXAPIFactory.SENT.get(0);
		SendMessageToWX.Req chat = WXAPIFactory.SENT.get(1);
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, timeline.scene);
		assertEquals("I cured 10", timeline.message.description);
		assertEquals("http://game.example/doctor", ((WXWebpageObject) timeline.message.mediaObject).webpageUrl);
		assertNotNull(timeline.message.thumbData);
		assertEquals(SendMessageToWX.Req.WXSceneSession, chat.scene);
		assertEquals("http://game.example/join", ((WXWebpageObject) chat.message.mediaObject).webpageUrl);
		assertEquals(Arrays.asList("wechatOk()", "wechatCancel()", "wechatFail(-3)"), resumeGame());
	}
}
