package tms.social.wechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.netease.doctor.GameTest;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import org.junit.Test;

public class WeChatHelperTest extends GameTest {
	@Test
	public void sharesPageWithThumbnailToTimelineAndToChat() {
		WXAPIFactory.SENT.clear();
		WeChatHelper.init();
		assertTrue(WeChatHelper.isInstallWeChat());
		WeChatHelper.post("Doctor", "I cured 10", "http://game.example/doctor");
		WeChatHelper.postToFriends("Doctor", "Join me", "http://game.example/join");
		assertEquals(2, WXAPIFactory.SENT.size());
		SendMessageToWX.Req timeline = WXAPIFactory.SENT.get(0);
		SendMessageToWX.Req chat = WXAPIFactory.SENT.get(1);
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, timeline.scene);
		assertEquals("I cured 10", timeline.message.description);
		assertEquals("http://game.example/doctor", ((WXWebpageObject) timeline.message.mediaObject).webpageUrl);
		assertNotNull(timeline.message.thumbData);
		assertEquals(SendMessageToWX.Req.WXSceneSession, chat.scene);
		assertEquals("http://game.example/join", ((WXWebpageObject) chat.message.mediaObject).webpageUrl);
	}
}
