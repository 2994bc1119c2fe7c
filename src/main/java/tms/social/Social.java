/*
 * Bridges platform events in Java to the game's native code, declared as private native methods.
 * Most notifications (login, friend lists, post and WeChat results, download progress) are not
 * forwarded at once: each public underscore wrapper wraps its native call in a Runnable and
 * appends it to a shared queue. Nothing in that queue reaches native code until handleResumes
 * drains it onto the game's GL thread. Queries and setters such as the channel id, debug flag,
 * host and port, and text lookup skip the queue and call their native counterpart directly on the
 * caller's thread.
 */
package tms.social;

import com.netease.doctor.DoctorTheGame;

import java.util.ArrayList;
import java.util.List;

import tms.social.yixin.Friend;

public class Social {
	/**
	 * First-in, first-out list of deferred native calls. The queuing wrappers below fill it, and
	 * only handleResumes empties it; entries stay here in arrival order until that drain runs.
	 */
	private static final List<Runnable> _resume_cmds = new ArrayList<Runnable>();
	public static String _getGameUrl() { return getGameUrl(); }
	/**
	 * Each queuing wrapper like this one returns immediately. The native call happens only after a
	 * later handleResumes, so callers cannot observe its effect synchronously.
	 */
	public static void _userLogin() {
		_resume_cmds.add(new Runnable() {
			public void run() {
				userLogin();
			}
		});
	}
	public static void _userLogout() {
		_resume_cmds.add(new Runnable() {
			public void run() {
				userLogout();
			}
		});
	}
	/**
	 * The array reference is captured, not copied here, so any change made to it before the queue
	 * is drained is what native code receives.
	 */
	public static void _userList(final long[] uid) {
		_resume_cmds.add(new Runnable() {
			public void run() {
				userList(uid);
			}
		});
	}
	public static void _initMyself(final String uid, final String name, final String iconURL) {
		_resume_cmds.add(new Runnable() {
			public void run() {
				initMyself(uid, name, iconURL);
			}
		});
	}
	public static void _initFriendList(final Friend[] friendArray) {
		_resume_cmds.add(new Runnable() {
			public void run() {
				initFriendList(friendArray);
			}
		});
	}
	/**
	 * page and totalPage are passed through unchanged, with no range check on the Java side.
	 */
	public static void _initInvitedFriendList(final Friend[] friendArray, final int page, final int totalPage) {
		_resume_cmds.add(new Runnable() {
			public void run() {
				initInvitedFriendList(friendArray, page, totalPage);
			}
		});
	}
	public static void _userInfo(final long uid, final String name, final String icon) {
		_resume_cmds.add(new Runnable() {
			public void run() {
				userInfo(uid, name, icon);
			}
		});
	}
	public static void _postOk() {
		_resume_cmds.add(new Runnable() {
			public void run() {
				postOk();
			}
		});
	}
	public static void _postFail() {
		_resume_cmds.add(new Runnable() {
			public void run() {
				postFail();
			}
		});
	}
	public static void _postRankRiseOk() {
		_resume_cmds.add(new Runnable() {
			public void run() {
				postRankRiseOk();
			}
		});
	}
	public static void _postRankRiseFail() {
		_resume_cmds.add(new Runnable() {
			public void run() {
				postRankRiseFail();
			}
		});
	}
	public static void _postRankRiseTellOk() {
		_resume_cmds.add(new Runnable() {
			public void run() {
				postRankRiseTellOk();
			}
		});
	}
	public static void _postRankRiseTellFail() {
		_resume_cmds.add(new Runnable() {
			public void run() {
				postRankRiseTellFail();
			}
		});
	}
	public static void _wechatOk() {
		_resume_cmds.add(new Runnable() {
			public void run() {
				wechatOk();
			}
		});
	}
	public static void _wechatFail(final int errCode) {
		_resume_cmds.add(new Runnable() {
			public void run() {
				wechatFail(errCode);
			}
		});
	}
	public static void _wechatCancel() {
		_resume_cmds.add(new Runnable() {
			public void run() {
				wechatCancel();
			}
		});
	}
	/**
	 * These wrappers are not queued: they run the native method on whatever thread calls them and
	 * return its result directly.
	 */
	public static String _getChannelId() { return getChannelId(); }
	public static boolean _isDebug() { return isDebug(); }
	public static void _setProvider(int provider) { setProvider(provider); }
	public static void _setAccountId(String id) { setAccountId(id); }
	public static void _setAppVersion(String version) { setAppVersion(version); }
	public static void _setImei(String imei) { setImei(imei); }

	/**
	 * Hands each queued command to the GL thread in order. The commands run there later, not
	 * inside this call.
	 */
	public static void handleResumes()
	{
		final DoctorTheGame app = DoctorTheGame.getApp();
		// run every command queued before this call
		for (int i = 0, n = _resume_cmds.size(); i < n; ++i) {
			// Removing index 0 each time keeps first-in, first-out order. Because n is fixed
			// before the loop, with 3 queued commands exactly 3 are posted even if more arrive
			// meanwhile, and the newcomers wait for the next call.
			final Runnable command = _resume_cmds.remove(0);
			app.runOnGLThread(command);
		}
	}

	/**
	 * Native entry points. All are private, so Java callers must go through the underscore
	 * wrappers.
	 */
	private native static void setProvider(int provider);
	private native static void setAccountId(String id);
	private native static void setAppVersion(String version);
	private native static void setImei(String imei);
	private native static boolean isDebug();
	private native static String getChannelId();
	private native static String getGameUrl();
	private native static void userLogin();
	private native static void userLogout();
	private native static void userList(long[] uid);
	private native static void initMyself(String uid, String name, String iconURL);
	private native static void initFriendList(Friend[] friendArray);
	private native static void initInvitedFriendList(Friend[] friendArray, int page, int totalPage);
	private native static void userInfo(long uid, String name, String icon);
	private native static void postOk();
	private native static void postFail();
	private native static void postRankRiseOk();
	private native static void postRankRiseFail();
	private native static void postRankRiseTellOk();
	private native static void postRankRiseTellFail();
	private native static void wechatOk();
	private native static void wechatFail(int errCode);
	private native static void wechatCancel();

	public static String[] _getHostAndPort() { return getHostAndPort(); }
	/**
	 * cur and total are captured together in one command, so progress updates reach native code in
	 * the order they were reported.
	 */
	public static void _downloadUpdate(final int cur, final int total) {
		_resume_cmds.add(new Runnable() {
			public void run() {
				downloadUpdate(cur, total);
			}
		});
	}
	public static void _downloadUnzip() {
		_resume_cmds.add(new Runnable() {
			public void run() {
				downloadUnzip();
			}
		});
	}
	public static void _downloadFinished() {
		_resume_cmds.add(new Runnable() {
			public void run() {
				downloadFinished();
			}
		});
	}
	public static void _downloadShow() {
		_resume_cmds.add(new Runnable() {
			public void run() {
				downloadShow();
			}
		});
	}
	public static String[] _getDownloadInfo() { return getDownloadInfo(); }
	public static void _showComment(final String key) {
		_resume_cmds.add(new Runnable() {
			public void run() {
				showComment(key);
			}
		});
	}
	public static void _scheduleLoginFailed() {
		_resume_cmds.add(new Runnable() {
			public void run() {
				scheduleLoginFailed();
			}
		});
	}
	/**
	 * Like the other getters, this is evaluated synchronously on the caller's thread rather than
	 * queued.
	 */
	public static String _getText(String key) {
		return getText(key);
	}
	public static void _setPushMsgVersion(int version) {
		setPushMsgVersion(version);
	}
	public static int _getPushMsgVersion() {
		return getPushMsgVersion();
	}
	/**
	 * This runs on the caller's thread immediately, unlike the queued download and login
	 * notifications.
	 */
	public static void _unpackStringRes() {
		unpackStringRes();
	}
	private native static String[] getHostAndPort();
	private native static void downloadUpdate(int cur, int total);
	private native static void downloadUnzip();
	private native static void downloadFinished();
	private native static void downloadShow();
	private native static String[] getDownloadInfo();
	private native static void showComment(String key);
	private native static void scheduleLoginFailed();
	private native static String getText(String key);
	private native static void setPushMsgVersion(int version);
	private native static int getPushMsgVersion();
	private native static void unpackStringRes();
}
