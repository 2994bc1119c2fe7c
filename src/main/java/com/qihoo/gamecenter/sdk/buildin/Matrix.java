/*
 * Routes the intent's function code to what serves it. Codes are registered once, in the static
 * block, in two tables. Tasks run at once in the caller's context and answer the callback
 * themselves. Screen codes start ContainerActivity, and createControl builds the control from the
 * same code. On a call with a new application context, execute stores that context and schedules
 * the delayed alarm before dispatching. A code in neither table is only logged, and its callback
 * is not called.
 */
package com.qihoo.gamecenter.sdk.buildin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.paysdk.plugin.accountBind.view.VerifyPhoneNumberDialog;
import com.qihoo.gamecenter.paysdk.plugin.accountBind.view.VerifyPhoneNumberDialogPopup;
import com.qihoo.gamecenter.paysdk.plugin.register.rapid.MainLayoutAction;
import com.qihoo.gamecenter.paysdk.plugin.task.StringResultTask;
import com.qihoo.gamecenter.paysdk.plugin.weibobind.WeiBoBindView;
import com.qihoo.gamecenter.plugin.common.task.AntiAddictionQueryTask;
import com.qihoo.gamecenter.plugin.common.task.GetOutSDKInfoTask;
import com.qihoo.gamecenter.plugin.common.task.QucLoginToSeTask;
import com.qihoo.gamecenter.sdk.buildin.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.ActivityCallbackManager;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.plugin.BaseActivityControl;
import com.qihoo.gamecenter.sdk.plugin.Schedule.ScheduleTask;
import com.qihoo.gamecenter.sdk.plugin.account.LoginManager;
import com.qihoo.gamecenter.sdk.plugin.download.DownloadActivity;
import com.qihoo.gamecenter.sdk.plugin.modules.ActionHandler;
import com.qihoo.gamecenter.sdk.plugin.modules.DialogControl;
import com.qihoo.gamecenter.sdk.plugin.modules.LoginHandler;
import com.qihoo.gamecenter.sdk.plugin.modules.SmsInviteControl;
import com.qihoo.gamecenter.sdk.plugin.modules.friendlist.friendrankingame.FriendRankingControl;
import com.qihoo.gamecenter.sdk.plugin.task.AddFriendsTask;
import com.qihoo.gamecenter.sdk.plugin.task.AuthCodeTask;
import com.qihoo.gamecenter.sdk.plugin.task.GameFriendsTask;
import com.qihoo.gamecenter.sdk.plugin.task.InviteManager;
import com.qihoo.gamecenter.sdk.plugin.task.ShareTask;
import com.qihoo.gamecenter.sdk.plugin.utils.DeviceInfoUtils;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * The plug-in's entry point: hands the intent's "function_code" to the class that serves it. A
 * screen opens in ContainerActivity through its control, and its result comes back through
 * ActivityInitInterface.execCallback under the intent's "callback_id"; a task runs through its
 * handler call and answers the callback itself. The README lists the codes.
 */
public final class Matrix {
	/** Makes the control of a screen shown in ContainerActivity. */
	public interface Screen {
		BaseActivityControl create(ContainerActivity activity, Intent intent);
	}

	/**
	 * Maps a function code to the factory of its screen's control.
	 */
	private static final Map<Integer, Screen> screens = new HashMap<Integer, Screen>();
	/**
	 * Maps a function code to its direct handler. execute checks this table before screens, so a
	 * code in both runs as a task.
	 */
	private static final Map<Integer, ActionHandler> tasks = new HashMap<Integer, ActionHandler>();

	static {
		tasks.put(100, (c, code, i, cb) -> new GetOutSDKInfoTask().run(c, code, i, cb));
		tasks.put(101, (c, code, i, cb) -> new AntiAddictionQueryTask(c).run(c, code, i, cb));
		screens.put(37, (a, i) -> new DialogControl(a));
		tasks.put(60, (c, code, i, cb) -> new AuthCodeTask().start(c, code, i, cb));
		screens.put(110, (a, i) -> new MainLayoutAction(a));
		screens.put(111, (a, i) -> new VerifyPhoneNumberDialog(a));
		screens.put(112, (a, i) -> new VerifyPhoneNumberDialogPopup(a));
		// 113 passes QucLoginToSeTask's text result to the dispatcher callback through a
		// StringResultTask.
		tasks.put(113, (c, code, i, cb) -> new QucLoginToSeTask(c).execute(new StringResultTask() {
			@Override
			protected void onResult(String result) {
				cb.onFinished(result);
			}
		}));
		screens.put(120, (a, i) -> new FriendRankingControl(a, i));
		screens.put(68, DownloadActivity::createControl);
		screens.put(1, (a, i) -> new LoginHandler(a));
		screens.put(LoginHandler.RESET_PASSWORD, (a, i) -> new LoginHandler(a));
		tasks.put(36, (c, code, i, cb) -> LoginManager.logout(c, cb));
		tasks.put(LoginManager.FRIENDS_LOGIN, (c, code, i, cb) -> new AddFriendsTask(c).handle(c, code, i, cb));
		// the friends: game friends, SMS invite, invite list
		tasks.put(16, (c, code, i, cb) -> new GameFriendsTask(c, cb).execute());
		screens.put(19, (a, i) -> new SmsInviteControl(a));
		tasks.put(25, (c, code, i, cb) -> new InviteManager().handle(c, code, i, cb));
		// Three share codes go to one method, which receives the code as its second argument.
		tasks.put(26, ShareTask::start);
		tasks.put(28, ShareTask::start);
		tasks.put(32, ShareTask::start);
		// The Weibo bind page sets its own view as the content and returns a plain
		// BaseActivityControl.
		screens.put(ShareTask.WEIBO_BIND, (a, i) -> {
			a.setContentView(new WeiBoBindView(a));
			return new BaseActivityControl(a);
		});
	}

	public static void execute(Context context, Intent intent, IDispatcherCallback callback) {
		// This compares references. It differs on the first call, or whenever another application
		// context arrives, and each time the alarm is scheduled again.
		if (DeviceInfoUtils.context != context.getApplicationContext()) { // the plug-in starts
			DeviceInfoUtils.context = context.getApplicationContext();
			new ScheduleTask().setDelayAlarm(DeviceInfoUtils.context);
		}
		int code = intent.getIntExtra("function_code", 0);
		Logger.log("Matrix", "execute function_code ", code);
		ActionHandler task = tasks.get(code);
		if (task != null) {
			task.handle(context, code, intent, callback);
		} else if (screens.containsKey(code)) {
			// The callback stays in ActivityCallbackManager, and the intent carries only the id it
			// returns, which the screen uses to send its result back.
			intent.putExtra("callback_id", ActivityCallbackManager.addCallback(callback));
			// Reuses the caller's intent, so its extras stay and only the target class changes.
			intent.setClassName(context, ContainerActivity.class.getName());
			// Starting an activity from a context that is not an activity needs
			// FLAG_ACTIVITY_NEW_TASK, or Android throws.
			if (!(context instanceof Activity))
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} else {
			Logger.error("Matrix", "no class serves function_code " + code);
		}
	}

	/** The control for the screen the intent's function code names. */
	public static BaseActivityControl createControl(ContainerActivity activity, Intent intent) {
		// Only screen codes are valid here. For any other code, get returns null and the create
		// call throws a NullPointerException.
		return screens.get(intent.getIntExtra("function_code", 0)).create(activity, intent);
	}
}
