/*
 * Drives the topic editor through the panel and checks what reaches the server. Each publishing
 * test opens the editor, adds text, a held voice recording, or a camera or gallery picture, then
 * taps a tag in the popup. It then reads the server's topics array, the latest toast, the events
 * TCAgent recorded and the stats. Picture and voice bytes are compared after Base64 decoding. The
 * last test works the other way: it places a topic in the server data first, then opens its
 * screenshot screen to save and praise it.
 */
package com.bridetra.unrayo.invite;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;

import com.bridetra.unrayo.activity.FetchPicActivity;
import com.bridetra.unrayo.activity.ScreenShotActivity;
import com.bridetra.unrayo.topic.state.PraiseCounter;
import com.bridetra.unrayo.util.Constant;
import com.bridetra.unrayo.util.InviteFlagUtil;
import com.netease.doctor.PanelHost;
import com.tendcloud.tenddata.TCAgent;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;
import java.util.List;


/** Publishing a topic with its picture and text or voice, and a topic's screenshot. */
public class TopicsTest extends PanelTest {
	private void openEditor() {
		PanelHost.open("VT_TopicEditView");
		PanelHost.elapse(1000); // the game's screenshot shows a second later
	}

	/** Sends the text with the server's first text tag. */
	private void sendText(String text) {
		((EditText) view("yx_topicedit_edit")).setText(text);
		tap("发送");
		tap("换一换");
		// The tag names appear only once the popup has them from the server, so the wait must come
		// before the tap.
		until(() -> shows("心情"));
		tap("心情");
	}

	private JSONArray topics() {
		return unrayo().optJSONArray("topics");
	}

	private static String lastOf(List<String> list) {
		// Throws on an empty list, so a test expecting an event fails here if none was recorded.
		return list.get(list.size() - 1);
	}

	@Test
	public void textTopicIsPublished() throws Exception {
		openEditor();
		sendText("今天治好了十个病人");
		// The edit field going away marks the send as finished; reading topics earlier could find
		// the array still empty.
		until(() -> view("yx_topicedit_edit") == null); // done: the editor closed
		JSONObject topic = topics().getJSONObject(0);
		assertEquals("TYPE_TEXT", topic.getString("inputType"));
		assertEquals("今天治好了十个病人", topic.getString("content"));
		assertEquals("t1", topic.getString("localTagId"));
		assertEquals("心情", topic.getString("localTagName"));
		assertArrayEquals(Files.readAllBytes(new File(Constant.SCREENSHOT_PATH).toPath()), Base64.getDecoder().decode(topic.getString("picture")));
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		assertEquals("topic_publish 发布话题", lastOf(TCAgent.recorded()));
		// The device keeps the server's text tags as one comma-joined string of id and name pairs,
		// starting with t1 and its name.
		assertTrue(InviteFlagUtil.loadTags(game).startsWith("t1,心情,t2,攻略"));
		// The stat arrives after the topic, so the test waits for it instead of asserting at once.
		until(() -> unrayo().optJSONArray("stats").length() == 1);
		assertEquals("publish_topic", unrayo().getJSONArray("stats").getJSONObject(0).getString("event"));
	}

	@Test
	public void textTagWithACommaIsKeptForTheNextTopic() throws Exception {
		// Index 3 of the server's text tags gets a name holding a comma, the same character that
		// separates the pairs in the string kept on the device.
		unrayo().getJSONArray("textTags").getJSONObject(3).put("name", "交友,聊天");
		openEditor();
		sendText("今天治好了十个病人"); // the server's text tags are kept on the device
		until(() -> topics().length() == 1);
		openEditor();
		((EditText) view("yx_topicedit_edit")).setText("又治好了一个");
		tap("发送");
		tap("交友,聊天");
		until(() -> topics().length() == 2);
		// t4 is the renamed tag's id; both the id and the full comma-holding name must come back
		// for the second topic.
		assertEquals("t4 交友,聊天", topics().getJSONObject(1).getString("localTagId") + " " + topics().getJSONObject(1).getString("localTagName"));
	}

	@Test
	public void sensitiveWordIsRefused() throws Exception {
		openEditor();
		sendText("这是违禁词");
		until(() -> "内容含有敏感词".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, topics().length());
		assertNotNull(view("yx_topicedit_edit")); // still editing
		assertFalse(shows("正在发送中。。。。"));
	}

	/** The seconds of audio the file decodes to (JSpeex's decoder, into a WAV file). */
	private static double decodedSeconds(File speex) {
		try {
			File wav = File.createTempFile("voice", ".wav");
			Object decoder = Class.forName("JSpeexDec").getConstructor().newInstance(); // in JSpeex's default package
			decoder.getClass().getMethod("decode", File.class, File.class).invoke(decoder, speex, wav);
			// Strips the 44-byte WAV header and counts 16000 bytes per second, that is 8000
			// two-byte samples; for example, 40044 bytes give (40044 - 44) / 16000 = 2.5 s.
			return (wav.length() - 44) / 16000.0;
		} catch (Exception e) {
			// A missing, partly written or undecodable file counts as 0 seconds, so a caller
			// waiting on the length keeps polling.
			return 0;
		}
	}

	@Test
	public void voiceIsRecordedAsSpeexAndPublished() throws Exception {
		openEditor();
		tap("文字/语音");
		hold("按住说话", 2500);
		File voice = new File(Constant.VOICE_PATH);
		until(() -> decodedSeconds(voice) >= 2);
		byte[] ogg = Files.readAllBytes(voice.toPath());
		assertEquals("OggS", new String(ogg, 0, 4, "ISO-8859-1"));
		// An Ogg page header is 27 bytes, plus a one-byte segment table here, so the Speex header
		// starts at offset 28 with its eight-byte name.
		assertEquals("Speex   ", new String(ogg, 28, 8, "ISO-8859-1"));
		// The rate is a little-endian int of which only the low two bytes are read: 8000 is
		// 0x1F40, stored as 0x40 at offset 64 and 0x1F at 65.
		assertEquals(8000, (ogg[64] & 0xff) | (ogg[65] & 0xff) << 8); // the header's sample rate
		// The button was held for 2.5 s, so a length under 3 s shows the recording stopped when
		// the finger lifted.
		assertTrue(decodedSeconds(voice) < 3);
		tap("换一换"); // the tags popup: the server's voice tags
		until(() -> shows("搞笑"));
		tap("搞笑");
		until(() -> view("yx_topicedit_record") == null);
		JSONObject topic = topics().getJSONObject(0);
		assertEquals("TYPE_VOICE", topic.getString("inputType"));
		assertEquals(2, topic.getInt("voiceSeconds"));
		assertEquals("v1", topic.getString("tagId"));
		assertArrayEquals(ogg, Base64.getDecoder().decode(topic.getString("voice")));
		assertFalse(voice.exists()); // the closed editor deleted its recording, not the screenshot
		assertTrue(new File(Constant.SCREENSHOT_PATH).exists());
	}

	@Test
	public void tooShortVoiceIsRefused() {
		openEditor();
		tap("文字/语音");
		hold("按住说话", 300);
		assertEquals("录音时间太短", ShadowToast.getTextOfLatestToast());
		assertFalse(shows("换一换"));
	}

	@Test
	public void voiceThatCannotBeWrittenIsNotOffered() {
		openEditor();
		File voice = new File(Constant.VOICE_PATH);
		voice.delete(); // an earlier test's recording
		// With a directory at the voice file's path, the recorder cannot create its file there.
		new File(voice, "old").mkdirs(); // a folder holds the voice file's name
		tap("文字/语音");
		hold("按住说话", 2500);
		new File(voice, "old").delete();
		voice.delete(); // the folder goes again, for the other tests
		assertFalse(shows("换一换")); // no tags for a recording that isn't there
		assertEquals(0, topics().length());
	}

	private String shownPicture() {
		ImageView shown = view("yx_topicedit_screenshot");
		// Compares file paths rather than pixels, because Robolectric's shadow bitmap remembers
		// the file it was decoded from.
		return shadowOf(((BitmapDrawable) shown.getDrawable()).getBitmap()).getCreatedFromPath();
	}

	@Test
	public void pictureComesFromTheCameraOrTheGallery() throws Exception {
		openEditor();
		tap("拍照");
		Activity fetch = top;
		photo();
		assertTrue(fetch.isFinishing());
		File[] taken = new File(Environment.getExternalStorageDirectory(), "unrayo/profile/Camera").listFiles();
		assertEquals(taken[0].getPath(), shownPicture());

		tap("相册");
		assertTrue(top instanceof FetchPicActivity);
		pick("IMG_2.jpg");
		File picked = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/IMG_2.jpg");
		assertEquals(picked.getPath(), shownPicture());
		tap("相册");
		fetch = top;
		Uri gone = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "3"); // a picture the media store no longer has
		// The last intent for another app is the gallery request from the second tap; settle then
		// runs the screen's handling of the result.
		shadowOf(fetch).receiveResult(otherApps.get(otherApps.size() - 1), Activity.RESULT_OK, new Intent().setData(gone));
		settle(0);
		assertTrue(fetch.isFinishing());
		assertEquals("图片无效", ShadowToast.getTextOfLatestToast());
		// An invalid pick leaves the earlier picture in place.
		assertEquals(picked.getPath(), shownPicture());
		sendText("看我的截图");
		until(() -> topics().length() == 1);
		assertArrayEquals(Files.readAllBytes(picked.toPath()), Base64.getDecoder().decode(topics().getJSONObject(0).getString("picture")));
	}

	@Test
	public void screenshotIsShownSavedAndPraised() throws Exception {
		// A one-colour JPEG becomes topic 7 with 4 praises, placed in the server data before the
		// screen opens.
		byte[] picture = jpeg(0x808080);
		topics().put(new JSONObject().put("topicId", "7").put("uid", "10002").put("inputType", "TYPE_TEXT").put("content", "hi")
				.put("picture", Base64.getEncoder().encodeToString(picture)).put("praises", 4));
		PanelHost.viewTopic("7");
		until(() -> top instanceof ScreenShotActivity && view("yx_screenshot_save").isEnabled()); // the picture loaded
		// The screen loads the picture by a URL built from the topic id, not from the Base64
		// field.
		assertTrue(server.received().toString().contains("GET http://ld.m.api.example/pic/o_7.jpg"));
		tap("保存");
		File saved = new File(ScreenShotActivity.SAVE_DIR, "o_7.jpg");
		assertTrue(saved.length() > 0);
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		tap("赞   4");
		until(() -> shows("已赞"));
		assertFalse(view("yx_screenshot_smail").isEnabled());
		assertEquals(5, topics().getJSONObject(0).getInt("praises"));
		// Both the server's count and PraiseCounter move from 4 to 5.
		assertEquals(5, PraiseCounter.count);
		assertEquals("topic_praise 浏览大图界面赞话题", lastOf(TCAgent.recorded()));
		until(() -> unrayo().optJSONArray("stats").length() == 1);
		JSONObject stat = unrayo().getJSONArray("stats").getJSONObject(0);
		assertEquals("praise 5 7", stat.getString("event") + " " + stat.getInt("count") + " " + stat.getString("topicId"));
	}
}
