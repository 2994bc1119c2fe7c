package com.netease.doctor;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.bridetra.unrayo.App;
import com.bridetra.unrayo.account.AccountManager;
import com.bridetra.unrayo.account.model.UserAccount;
import com.bridetra.unrayo.invite.EventType;
import com.bridetra.unrayo.invite.PanelManager;
import com.bridetra.unrayo.invite.ViewType;
import com.bridetra.unrayo.json.JsonEncoder;
import com.bridetra.unrayo.util.Constant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The README's example host of the unrayo panels: the game's Activity shows them, for player 10001.
 * open(name) opens the panel of that ViewType (VT_MyFriends, VT_GetLuck, VT_TopicEditView),
 * viewTopic(id) a topic's screenshot; scrollToEnd and elapse play the user and the device. Each event
 * the panels hand to their host (its own panels, such as another player's space, and the game's
 * screenshot, which it writes) is printed and kept.
 */
public class PanelHost implements PanelManager.Core {
	public static final List<String> events = new ArrayList<String>();

	public static void open(String panel) {
		host();
		PanelManager.getInstance().showView(ViewType.valueOf(panel), null);
	}

	/** Shows the topic's screenshot, which can be saved and praised (ScreenShotActivity). */
	public static void viewTopic(String topicId) {
		host();
		PanelManager.getInstance().handleEvent(null, EventType.ET_ToScreenShotView, topicId, 0);
	}

	private static void host() {
		App.AppInfo = DoctorTheGame.getApp();
		App.context = App.AppInfo;
		AccountManager.getInstance(App.context).setAccount(new UserAccount("10001"));
		events.clear();
		PanelManager.getInstance().setCore(new PanelHost());
	}

	/** Lets millis of the device's time pass (Robolectric's clock moves only when told). */
	public static void elapse(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** The user's swipe to the end of the list on top. */
	public static void scrollToEnd() {
		ListView list = list(DoctorTheGame.getApp().getWindow().getDecorView());
		list.setSelection(list.getCount() - 1 - list.getFooterViewsCount()); // its last row, the footer below it
	}

	private static ListView list(View v) {
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			ListView found = list(((ViewGroup) v).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return v instanceof ListView && v.isShown() ? (ListView) v : null;
	}

	/** The host's part of an event: the game writes its screenshot when asked; all are printed. */
	@Override
	public void onEvent(EventType eventType, Object data) {
		if (eventType == EventType.ET_SaveScreenShot) {
			View screen = App.AppInfo.getWindow().getDecorView();
			Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.RGB_565);
			screen.draw(new Canvas(shot));
			File file = new File(Constant.SCREENSHOT_PATH);
			file.getParentFile().mkdirs();
			try (OutputStream out = new FileOutputStream(file)) {
				shot.compress(Bitmap.CompressFormat.JPEG, 90, out);
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
		String event = eventType + " " + JsonEncoder.getInstance().toJson(data);
		events.add(event);
		System.out.println("host " + event);
	}
}
