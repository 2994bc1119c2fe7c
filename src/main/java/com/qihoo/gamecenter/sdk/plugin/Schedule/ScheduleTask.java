/*
 * Runs a once-a-day notification poll for the host app. An alarm broadcast leads to pullMessage,
 * which sends the app key, a hashed device ID, the last message ID and any pending click
 * statistics to a server, then stores the returned poll times and may post one notification. Poll
 * times live in preferences as indexed "hour:minute:offset" strings with a count, and
 * getNextCheckTime combines them with a per-device random fraction into the time that setNewAlarm
 * schedules. Tapping a notification sends a broadcast that responseNofication handles by launching
 * the target package or opening a download page, and the tap is saved so the next poll reports it.
 */
package com.qihoo.gamecenter.sdk.plugin.Schedule;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.Time;

import com.qihoo.gamecenter.sdk.plugin.network.http.HttpRequester;
import com.qihoo.gamecenter.sdk.plugin.profile.ImeiHasher;
import com.qihoo.gamecenter.sdk.plugin.utils.AppInfoUtils;
import com.qihoo.gamecenter.sdk.plugin.utils.NameValuePair;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;
import com.qihoo.gamecenter.sdk.plugin.utils.PrefUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.regex.PatternSyntaxException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instances hold no fields of their own. All state is in the static defaults and in preferences,
 * so several instances in one process work on the same schedule.
 */
public class ScheduleTask {
	private static final String TAG = "Plugin.ScheduleTask";

	/**
	 * Extra keys carried by the poll alarm intent and by the notification tap intent.
	 */
	public static final String INTENT_KEY_PKG = "com.qihoo.gamecenter.sdk.plugin.scheduletask.intent.key_pkg";
	public static final String INTENT_KEY_SOFTID = "com.qihoo.gamecenter.sdk.plugin.scheduletask.intent.key_softid"; //游戏ID
	public static final String INTENT_KEY_NAME = "com.qihoo.gamecenter.sdk.plugin.scheduletask.intent.key_name";
	public static final String INTENT_KEY_ICON = "com.qihoo.gamecenter.sdk.plugin.scheduletask.intent.key_icon";
	public static final String INTENT_KEY_MSG_TYPE = "com.qihoo.gamecenter.sdk.plugin.scheduletask.intent.msg_type";
	public static final String INTENT_SENDER_PKG = "com.qihoo.gamecenter.sdk.plugin.scheduletask.intent.key_senderpkg";
	//推送类型
	//0 无效
	//1 打开游戏（已安装）
	//2 下载安装（未安装）
	public static final int MSG_TYPE_INVAILED = 0;
	public static final int MSG_TYPE_START = 1;
	public static final int MSG_TYPE_INSTALL = 2;
	/**
	 * Manifest meta-data name read by getAppKey.
	 */
	public static final String META_APPKEY = "QIHOO_SDK_APPKEY";
	public static final String ACTION_CHECK_MESSAGE = "com.qihoo.gamecenter.sdk.plugin.scheduletask.action.check_message";
	public static final String ACTION_RESPONSE_MESSAGE = "com.qihoo.gamecenter.sdk.plugin.scheduletask.action.response_message";
	//5分钟 = 5 * 60 * 1000
	private static final long DELAY_MILLIS = 5 * 60 *1000; 
	/**
	 * Fallback poll times as "hour:minute" strings. Only index 0 is read, matching SECTION_COUNT,
	 * and the first constructor call replaces the initial value with a random time.
	 */
	private static String[] SECITONS = new String[] {"10:00"}; 
	private static final int SECTION_COUNT = 1;
	/**
	 * Static, so the random fallback time is drawn once per process and every later instance
	 * reuses it.
	 */
	private static boolean mIsInit = false;
	private static final String STATE_URL = "http://notify-api.example//system/adclick?";
	//状态码
	private static final String STAT_ACTION_OPEN = "1";
	private static final String STAT_ACTION_INSTALL = "2";
	private static final String APPSTORE_PKGNAME = "com.qihoo.appstore";
	//应用商店匹配的最小版本
	private static final int APPSTORE_VERSION_MIN = 199801;
	public static final String APPSTORE_WEB_SITE = "http://appstore.example/detail/index?";
	public static final String START_ACTIVITY_SOURCE_STYPE_TYPE = "from_out_side_start_type";
	public static final String START_ACTIVITY_FROM_OUTSIDE_FROM = "from_out_side";
	public static final String START_ACTIVITY_INDEX = "start_activity_index";
	public static final int APP_STORE_INTENT_START_APP_INFO_INDEX = 30;			//	启动详情页
	public static final String START_ACTIVITY_TO_APP_INFO_AUTO_DOWNLOAD_KEY = "auto_download";
	public static final String START_TYPE = "401";
	/**
	 * Prefix for section keys. Section i is stored under this prefix plus "_i", with a value such
	 * as "10:37:10" (hour, minute, offset minutes).
	 */
	private static final String SECTION_INDEX_KEY = "com.qihoo.gamecenter.sdk.plugin.scheduletask.preference.key.section_index";
	/**
	 * Stores the per-device random fraction in [0, 1) that scales each section's offset.
	 */
	public static final String SECTION_DELAY = "com.qihoo.gamecenter.sdk.plugin.scheduletask.preference.key.delay_random";
	/**
	 * Default offset window in minutes, used when a section has none.
	 */
	private static final String SECTION_OFFSET = "10";
	/**
	 * Number of stored sections; refreshConf reads it to know which old keys to delete.
	 */
	private static final String SECTION_COUNT_KEY = "com.qihoo.gamecenter.sdk.plugin.scheduletask.preference.key.section_count";
	/**
	 * ID of the last notified message, sent back as the "id" parameter on the next poll.
	 */
	private static final String SECTION_LAST_ID = "com.qihoo.gamecenter.sdk.plugin.scheduletask.preference.key.section_last_id";
	
	public ScheduleTask() {
		// Draws hour 10 or 11 and minute 0 to 59. For example, 11 and 5 give "11:5", which later
		// parses to hour 11 and minute 5. The value is used only when no usable server timings are
		// stored.
		if (!mIsInit) {
			mIsInit = true;
		
			//如果服务器没有返回任务配置的相关信息，默认10点到12点之间随机一个时间点启动任务
			int hout = 10;
			Random r = new Random(System.currentTimeMillis());
			hout += (Math.abs(r.nextInt()) % 2);
			int min = Math.abs(r.nextInt()) % 60;
			String data = Integer.toString(hout) + ":" + Integer.toString(min);
			SECITONS = new String[1];
			SECITONS[0] = data;
	
			Logger.log(TAG, "init fetch time: " + data);
			
			Logger.reset();
		}
	}

	//从游戏中心下载指定游戏
	private int downloadFromAppStore(Context context, Intent intent, boolean autoDownload) {
		// Opens the app store's launch activity with extras asking for the target package's detail
		// page and, if autoDownload is set, its download. Returns 0 on success, -1 when the intent
		// has no package extra, -2 when the store has no launch activity or it cannot be found,
		// and -3 on any other start failure. downloadGame treats every nonzero value as a reason
		// to fall back to the web page.
		int ret = 0;

		String pkgName = intent.getStringExtra(INTENT_KEY_PKG);

		Logger.log(TAG, "function = downloadFromAppStore");
		Logger.log(TAG, "pkgName = " + pkgName);

		//如果包名为空的话
		if (TextUtils.isEmpty(pkgName)) {
			ret = -1;
		} else {
			PackageManager pm = context.getPackageManager();
			Intent launchIntent = pm.getLaunchIntentForPackage(APPSTORE_PKGNAME);	
			if (launchIntent == null) { //应用商店没有启动页
				return -2;
			}
			// Starting an activity from a non-Activity context, such as a receiver, requires
			// NEW_TASK.
			launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			launchIntent.putExtra(START_ACTIVITY_FROM_OUTSIDE_FROM, context.getPackageName());
			launchIntent.putExtra(START_ACTIVITY_SOURCE_STYPE_TYPE, START_TYPE);
			launchIntent.putExtra(START_ACTIVITY_INDEX, APP_STORE_INTENT_START_APP_INFO_INDEX);
			launchIntent.putExtra("pkg_name", pkgName);
			launchIntent.putExtra(START_ACTIVITY_TO_APP_INFO_AUTO_DOWNLOAD_KEY, autoDownload);
			try {
				context.startActivity(launchIntent);
			}  catch (ActivityNotFoundException e) {
				ret = -2;
			} catch (Exception e) {
				ret = -3;
			}
		}

		return ret;
	}
	
	//从网页下载指定游戏
	private void downloadFromWebSite(Context context, Intent intent) {
		// Opens the game's web page in whatever app handles ACTION_VIEW for the URL, with the
		// package name and soft ID as query values.
		String softid = intent.getStringExtra(INTENT_KEY_SOFTID);
		String pkgName = intent.getStringExtra(INTENT_KEY_PKG);
		String url = APPSTORE_WEB_SITE + "pname=" + pkgName + "&id=" + softid;

		Logger.log(TAG, "function = downloadFromWebSite");
		Logger.log(TAG, "softid = " + softid);
		Logger.log(TAG, "pkgName = " + pkgName);
		Logger.log(TAG, "url = " + url);

		Uri uri = Uri.parse(url);
		Intent downloadIntent = new Intent(Intent.ACTION_VIEW, uri);
		downloadIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(downloadIntent);
	}

	//下载游戏
	private void downloadGame(Context context, Intent intent) {
		// Picks the download route. The web page is used when the store package is missing or
		// older than APPSTORE_VERSION_MIN. Otherwise the store is tried with auto-download on,
		// falling back to the web page when it returns nonzero. For example, a store versionCode
		// of 199800 goes straight to the web page, while 199801 tries the store first.
		Logger.log(TAG, "function = downloadGame");

		//如果应用商店未安装
		if (!isInstalledApp(context, APPSTORE_PKGNAME)) {
			downloadFromWebSite(context, intent);
		} else {
			//应用商店已安装

			int appstorever = getAppVersion(context, APPSTORE_PKGNAME);
		 
			Logger.log(TAG, "助手版本号 = " + appstorever);
			Logger.log(TAG, "匹配的助手版最小本号 = " + APPSTORE_VERSION_MIN);

			if (APPSTORE_VERSION_MIN <= appstorever) {
				if (downloadFromAppStore(context, intent, true) != 0) //应用商店打不开时从网页下载
					downloadFromWebSite(context, intent);
			} else {
				//否则从网页下载游戏
				downloadFromWebSite(context, intent);
			}
		}
	}

	/**
	 * Reads the META_APPKEY meta-data value from the host app's manifest. Returns null when the
	 * package lookup fails, when there is no meta-data bundle or the key is absent (both raise the
	 * caught NullPointerException), or when the value is empty.
	 */
	private String getAppKey(Context context) {
		PackageManager packageManager = context.getPackageManager();
		try {
			ApplicationInfo appInfo = packageManager
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			String value = appInfo.metaData.get(META_APPKEY).toString();
			if (!TextUtils.isEmpty(value)) {
				return value;
			} else {
				Logger.error(TAG,
						"AndroidManifest.xml配置不正确，请检查<meta-data>属性值符合接入文档的要求！");
			}
		} catch (NameNotFoundException e) {
			Logger.error(TAG, "包名不存在");
		} catch (NullPointerException e) {
			Logger.error(TAG,
					"AndroidManifest.xml配置不正确，请检查<meta-data>是否位于<application>区块内！");
		}
		return null;
	}
	
	//获取APP版本
	private int getAppVersion(Context context, String pkgName) {
		// Returns the installed versionCode, or 0 when the package is not installed, so a missing
		// store never passes the APPSTORE_VERSION_MIN check.
		int ver = 0;

		PackageManager pm = context.getPackageManager();
		try {
			PackageInfo info = pm.getPackageInfo(pkgName, 0);
			if (info != null) {
				/*This is the version number of the application
				as given in its manifest's <manifest> tag's versionCode attribute*/
				ver = info.versionCode;
			}
		} catch (NameNotFoundException e) {
		}

		return ver;
	}

	//获取IMEI
	private String getIMEI(Context context) {
		// Returns the telephony device ID, or null when READ_PHONE_STATE has not been granted. The
		// permission is checked first because getDeviceId throws SecurityException without it.
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		if (context.getPackageManager().checkPermission(Manifest.permission.READ_PHONE_STATE, context.getPackageName()) != PackageManager.PERMISSION_GRANTED)
			return null;
		return tm.getDeviceId();
	}

	/**
	 * Falls back to the Wi-Fi MAC address when no device ID is available. The result may still be
	 * null; pullMessage passes it to ImeiHasher before sending.
	 */
	private String getIMEIEx(Context context) {
		String imei = getIMEI(context);
		if (TextUtils.isEmpty(imei)) {
			imei = getWifiMac(context);
		}

		return imei;
	}
	
	//获取统计参数
	private String[] getNotifyStatParam(Context context) {
		// Reads the tap statistics saved by responseNofication and turns null or empty values into
		// "". The returned three-element array therefore always holds non-null from, to and action
		// strings.
		Logger.log(TAG, "getNotifyStatParam Entry!");
		
		String from = PrefUtils.getString(context, "notify_stat_from");
		String to = PrefUtils.getString(context, "notify_stat_to");
		String action = PrefUtils.getString(context, "notify_stat_action");
		if (TextUtils.isEmpty(from))
			from = "";
		
		if (TextUtils.isEmpty(to))
			to = "";
		
		if (TextUtils.isEmpty(action))
			action = "";
		
		return new String[]{from, to, action};
	}
	
	//获取Mac
	private String getWifiMac(Context context) {
		// Returns the MAC from the current Wi-Fi connection info, or null when there is none or
		// the lookup throws.
		String macSerial = null;
		try {
			WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wm.getConnectionInfo();
			if (info != null) {
				macSerial = info.getMacAddress();
			}
		} catch (Exception e) {
			
		}
		
		return macSerial;
	}
	
	//是否已安装
	private boolean isInstalledApp(Context context, String pkgName) {
		// True only when the package manager finds the package; NameNotFoundException means it is
		// not installed.
		boolean isInstalled = false;

		PackageManager pm = context.getPackageManager();
		try {
			ApplicationInfo info = pm.getApplicationInfo(pkgName, 0);
			if (info != null) {
				isInstalled = true;
 			}
		} catch (NameNotFoundException e) {
		}

		return isInstalled;
	}

	//是否正在运行
	private boolean isRunning(Context context, String pkgName, int taskCount) {
		// Checks the top activity of up to taskCount running tasks, most recent first, and reports
		// whether any belongs to pkgName, comparing case-insensitively. A count of 1 checks only
		// the foreground task. refreshMessage always passes 1000, while startGame passes 1000 only
		// for the host package.
		Logger.log(TAG, "function = isRunning");
		boolean isRunning = false;

		//检查正在运行的栈顶的应用中是否有当前应用
		ActivityManager manager = (ActivityManager)
								context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> appProcesses = manager.getRunningTasks(taskCount);
		for(ActivityManager.RunningTaskInfo appProcess : appProcesses) {
			
			if (appProcess.topActivity.getPackageName().equalsIgnoreCase(pkgName)) {
				isRunning = true;
				break;
			}
		}

		Logger.log(TAG, "pkg " + pkgName + " isRunning = " + isRunning);
		return isRunning;
	}

	/**
	 * Builds an auto-cancelling notification with the host app's icon and default sound. Tapping
	 * it sends an ACTION_RESPONSE_MESSAGE broadcast carrying the package, soft ID, name, type and
	 * the sender package that responseNofication checks. The notification ID doubles as the
	 * PendingIntent request code, so different soft IDs keep separate intents, while a repeat of
	 * the same ID has its extras replaced through FLAG_UPDATE_CURRENT.
	 */
	private Notification newNotification(Context context, String name, String msg, String pkg, String softId, int msgType, int notificationID) {
		Logger.log(TAG, "function = newNotification");
		
		Notification notification = new Notification();
		
		//图标
		notification.icon= context.getApplicationInfo().icon;
		Logger.log(TAG, "notification.icon = " + notification.icon);
		
		//通知时刻
		notification.when = System.currentTimeMillis();
		//通知参数
		notification.flags = notification.FLAG_AUTO_CANCEL;
		notification.defaults = Notification.DEFAULT_SOUND;
		
		//响应(ResponseCode)
		Intent intent = new Intent(ACTION_RESPONSE_MESSAGE);
		intent.putExtra(INTENT_KEY_PKG, pkg);
		intent.putExtra(INTENT_KEY_SOFTID, softId); //这里使用soft_id来判断
		intent.putExtra(INTENT_KEY_NAME, name);
		intent.putExtra(INTENT_KEY_MSG_TYPE, msgType);
		intent.putExtra(INTENT_SENDER_PKG, context.getPackageName());
	 
		PendingIntent pi = PendingIntent.getBroadcast(
				context, notificationID, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(context, name,
				msg, pi);
		
		return notification;
	}

	//消息拉取
	final void pullMessage(Context context, String qid) {

		// Performs one poll: gathers identifiers and pending statistics, sends them in a GET
		// query, and on errno 0 applies the returned conf and noti objects. An empty response, a
		// nonzero errno or malformed JSON leaves stored settings unchanged. The exception is that
		// conf is applied before noti is read, so a reply with conf but no noti still updates the
		// timings.
		Logger.log(TAG, "function = pullMessage");
		 
		String appid = getAppKey(context);
		String mid = getIMEIEx(context);
		
		int msgId = PrefUtils.getInt(context, SECTION_LAST_ID);
		mid = ImeiHasher.hash(mid);
		
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new NameValuePair("appid", appid));
		params.add(new NameValuePair("qid", qid));
		params.add(new NameValuePair("mid", mid));
		params.add(new NameValuePair("id", String.valueOf(msgId)));
		//统计发送时从Preference取，读取参数后清除参数的缓存值
		String[] notifyStatParams = getNotifyStatParam(context);
		params.add(new NameValuePair("nofiy_from", notifyStatParams[0]));
		params.add(new NameValuePair("notify_to", notifyStatParams[1]));
		params.add(new NameValuePair("notify_action", notifyStatParams[2]));
		//在获取后就马上清0，以防重复统计
		saveNotifyStatParam(context, "", "", "");
		
		StringBuilder sb = new StringBuilder();
		sb.append("http://notify-api.example/system/getnoti?");
		int size = params.size();
		// Joins pairs as name=value with & between them. Empty or null values are written as a
		// bare "name=" and others are URL-encoded, so a null appid and msgId 0 give
		// "appid=&qid=...&id=0...".
		for (int i = 0; i < size; ++i) {
			NameValuePair pair = params.get(i);
			if (TextUtils.isEmpty(pair.value)) {
				sb.append(pair.name + "=");
			} else {
				sb.append(pair.name + "=" + URLEncoder.encode(pair.value));
			}
			if (i != size - 1) {
				sb.append("&");
			}
		}
		
		Logger.log(TAG, "appid = " + appid);
		Logger.log(TAG, "qid = " + qid);
		Logger.log(TAG, "mid = " + mid);
		Logger.log(TAG, "id = " + msgId);
		Logger.log(TAG, "url = " + sb.toString());
		
		HttpRequester request = HttpRequester.create(context, AppInfoUtils.getUserAgent());
		String json = request.get(sb.toString());

		//如果轮询的http请求有错误，直接返回，进入下一轮轮询
		if (TextUtils.isEmpty(json)) {
			return;
		}

		try {
			JSONObject jsonObj = new JSONObject(json);
			int errno = jsonObj.getInt("errno");
			
			//如果网络返回正常
			if (errno == 0) {
				//检查数据
				JSONObject data = jsonObj.getJSONObject("data");
				if (null != data) {
					JSONObject conf = data.optJSONObject("conf");
					refreshConf(context, conf);
					
					// getJSONObject throws when noti is missing; that lands in the catch below,
					// after conf has already been applied.
					JSONObject message = data.getJSONObject("noti");
					refreshMessage(context, message);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Replaces the stored sections with the server's timings array. Old keys are removed using the
	 * previously stored count. Then each entry with a non-empty timing is written under the next
	 * free index, with offset defaulting to SECTION_OFFSET, so skipped entries leave no gap. For
	 * example, [{"timing":"9:30"},{"offset":"5"},{"timing":"20:00","offset":"30"}] stores
	 * "9:30:10", "20:00:30" and count 2. A null conf or missing timings changes nothing, and an
	 * empty array restores the default.
	 */
	private void refreshConf(Context context, JSONObject conf) {
		Logger.log(TAG, "function = refreshConf");
		if (conf != null) {
			try {
				JSONArray timings = conf.getJSONArray("timings");
				int size = timings.length();
				String key = "";
				String value = "";
				int oldSectionCount = PrefUtils.getInt(context, SECTION_COUNT_KEY);
				//清除旧配置参数
				String[] keys = new String[oldSectionCount];
				for (int i = 0; i < oldSectionCount; ++i) {
					keys[i] = SECTION_INDEX_KEY + "_" + i;
				}				
				
				Logger.log(TAG, "clear old conf");
				Logger.log(TAG, "new count = " + size);
				PrefUtils.remove(context, keys);
				
				//数组长度为0的时候执行恢复到缺省值的操作
				if (size == 0) {
					for (int i = 0; i < SECTION_COUNT; ++i) {
						key = SECTION_INDEX_KEY + "_" + i;
						value = SECITONS[i] + ":" + SECTION_OFFSET;
						PrefUtils.putString(context, key, value);
						
						Logger.log(TAG, "timing_" + i + " = " + SECITONS[i]);
						Logger.log(TAG, "offset_" + i + " = " + SECTION_OFFSET);
					}
					
					//设置<=time段的有序值
					PrefUtils.putInt(context, SECTION_COUNT_KEY, SECTION_COUNT);
				} else {
					//设置<=time段的有序值
					int addCount = 0;
					for (int i = 0; i < size; ++i) {

						JSONObject obj = timings.getJSONObject(i);
						if (null == obj) {
							continue;
						}
						key = SECTION_INDEX_KEY + "_" + addCount;
						String time = obj.optString("timing", "");
						if (TextUtils.isEmpty(time)) {
							continue;
						}
						String offset = obj.optString("offset", "");
						if (TextUtils.isEmpty(offset)) {
							offset = SECTION_OFFSET;
						}
						Logger.log(TAG, "timing_" + addCount + " = " + time);
						Logger.log(TAG, "offset_" + addCount + " = " + offset);
						value = time + ":" + offset;
						PrefUtils.putString(context, key, value);
						++addCount;
					}
					// The count equals the entries actually written. If every entry was skipped it
					// is 0, and the next getNextCheckTime call restores the default section
					// through reinitSection.
					PrefUtils.putInt(context, SECTION_COUNT_KEY, addCount);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Shows at most one notification for the polled message. It is dropped when appid or name is
	 * empty or type is 0, and an empty pname or soft_id makes the host package the target. If that
	 * package tops any running task, nothing is shown and the ID is not saved. Otherwise the ID is
	 * saved for the next poll and the notification is posted under the soft ID number, or 0 for
	 * the host app's own messages.
	 */
	private void refreshMessage(Context context, JSONObject message) {
		Logger.log(TAG, "function = refreshMessage");
		if (null != message) {
			int msgid = message.optInt("id", 0);
			String appid = message.optString("appid", "");
			int type = message.optInt("type", 0);
			String msg = message.optString("popupcontent", "");
			String soft_id = message.optString("soft_id", "");
			String name = message.optString("name", "");
			String pkg = message.optString("pname", "");
			
			Logger.log(TAG, "msgid  is " + msgid);
			Logger.log(TAG, "appid  is " + appid);
			Logger.log(TAG, "popupcontent  is " + msg);
			Logger.log(TAG, "name  is " + name);
			Logger.log(TAG, "pname  is " + pkg);
			Logger.log(TAG, "type  is " + type);
			
			//应用未初始化
			if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(name)) {
				Logger.log(TAG, "appkey或  游戏名为空");
			} else if (type == ScheduleTask.MSG_TYPE_INVAILED) {
				Logger.log(TAG, "错误的消息类型 " + type);
			} else { 
				if (TextUtils.isEmpty(pkg) || TextUtils.isEmpty(soft_id)) {
					pkg = context.getPackageName();
				}
				
				//如果应用已运行
				if (isRunning(context, pkg, 1000)) {
					Logger.log(TAG, "应用正在运行 " + pkg);
				} else {
					//应用未运行

					PrefUtils.putInt(context, SECTION_LAST_ID, msgid);
					
					//推送
					NotificationManager nm = (NotificationManager)
							context.getSystemService(Context.NOTIFICATION_SERVICE);
					// soft_id is parsed with Integer.valueOf, so "1024" gives notification ID
					// 1024.
					int notifyId = TextUtils.isEmpty(soft_id) ? 0 : Integer.valueOf(soft_id); //没有soft_id时是本应用的消息
					Notification notification = newNotification(context, name, msg, pkg, soft_id, type, notifyId);
	 
					if (null != notification) {
						nm.notify(notifyId, notification);
					}
				}
			}
		}
	}
	
	/**
	 * Seeds preferences with the default section when the stored count reads 0, so
	 * getNextCheckTime has a section to parse before any server configuration arrives. An existing
	 * configuration is left untouched.
	 */
	private void reinitSection(Context context) {
		Logger.log(TAG, "function = reinitSection");
		int oldSectionCount = PrefUtils.getInt(context, SECTION_COUNT_KEY);
		if (oldSectionCount == 0) {
			String key = "";
			String value = "";
			
			for (int i = 0; i < SECTION_COUNT; ++i) {
				key = SECTION_INDEX_KEY + "_" + i;
				value = SECITONS[i] + ":" + SECTION_OFFSET;
				PrefUtils.putString(context, key, value);
				
				Logger.log(TAG, "timing_" + i + " = " + SECITONS[i]);
				Logger.log(TAG, "offset_" + i + " = " + SECTION_OFFSET);
			}
			//设置<=time段的有序值
			PrefUtils.putInt(context, SECTION_COUNT_KEY, SECTION_COUNT);
		}
	}
	
	//保存统计参数，下次拉取消息时一并发送
	private void saveNotifyStatParam(Context context, String from, String to, String action) {
		// Overwrites all three values, so each tap replaces the previous unreported one;
		// pullMessage calls this with empty strings to clear them.
		Logger.log(TAG, "saveNotifyStatParam: from=" + from + " to=" + to + " action=" + action);
		
		PrefUtils.putString(context, "notify_stat_from", from);
		PrefUtils.putString(context, "notify_stat_to", to);
		PrefUtils.putString(context, "notify_stat_action", action);
	}
	
	/**
	 * Runs StatSendRunnable with this instance and the given values on a new thread, so the caller
	 * does not wait for it.
	 */
	private void sendState(Context context, String from, String to, String action) {
		Thread thread = new Thread(new StatSendRunnable(this, from, to, action, context));
		thread.start();
	}

	//设置新的定时
	final void setNewAlarm(Context context) {

		// Schedules the next poll at getNextCheckTime. The PendingIntent matches the one in
		// setDelayAlarm (same action, request code 0; extras are not part of the match), so cancel
		// removes an alarm set by either method and only one poll alarm is pending. RTC_WAKEUP
		// fires even while the device sleeps.
		Logger.log(TAG, "function = setNewAlarm");

		long nextTime = getNextCheckTime(context);
		
		Logger.log(TAG, "getNextCheckTime = " + nextTime);
		
		Intent intent = new Intent(ACTION_CHECK_MESSAGE);
		intent.putExtra(INTENT_KEY_PKG, context.getPackageName());
		
		PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, 0);
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	
		am.cancel(sender);
		
		am.set(AlarmManager.RTC_WAKEUP, nextTime, sender);
	}

	//启动指定游戏
	private void startGame(Context context, String pkg) {
		// Launches pkg only when isRunning finds it not running and a launch intent exists; a null
		// or empty pkg does nothing.
		Logger.log(TAG, "function = startGame");
		Logger.log(TAG, "start pkg " + pkg);

		if (!TextUtils.isEmpty(pkg)) {
			//如果运行的是SDK包，需要检查整个任务栈，若是普通游戏包，只用检查顶层即可
			String selfPkg = context.getPackageName();
			int taskCount = 1;
			if (selfPkg.equals(pkg)) {
				taskCount = 1000;
			}
			if (!isRunning(context, pkg, taskCount)) {
				PackageManager pm = context.getPackageManager();
				Intent appIntent = pm.getLaunchIntentForPackage(pkg);
				if (appIntent != null) {
					appIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(appIntent);
				}
			}
		}
	}

	//获取下次检查时间
	public long getNextCheckTime(Context context) {

		// Returns the wall-clock time of the next poll. Each section "H:M:O" gives today at H:00
		// plus M + (int)(O * r) minutes, where r is the stored random fraction. The first section
		// in stored order that is later than now wins; if none is, the first section is used on
		// the next day. With "10:37:10" and r = 0.55 the result is 10:37 + 5 = 10:42 today, or
		// tomorrow if that time has passed.
		Logger.log(TAG, "function = getNextCheckTime");

		Time now = new Time();
		now.setToNow();
		Logger.log(TAG, "now month = " + (now.month + 1) + " day= "
				+ now.monthDay + " hour= " + now.hour + " min = " + now.minute);
		
		//读随机数
		float delayRandom = PrefUtils.getFloat(context, SECTION_DELAY);
		//初始值为-1.0
		if (delayRandom == -1.0f) {
			delayRandom = (float)Math.random();
			PrefUtils.putFloat(context, SECTION_DELAY, delayRandom);
		}

		//使用默认参数初始化
		reinitSection(context);

		int useDefSection = 0; //使用默认section
		int sectionCount = PrefUtils.getInt(context, SECTION_COUNT_KEY);
		if (sectionCount == 0) //如果配置的数量是0个
			useDefSection = 1;
		int[] timesH = new int[sectionCount];
		int[] timesM = new int[sectionCount];
		int[] timesO = new int[sectionCount];
		//从存储池中获取当前的去轮询的一组数据
		if (useDefSection == 0) {
			// Any unreadable section (missing value, fewer than three fields, or non-numeric text)
			// stops parsing and switches every section to the defaults, discarding those already
			// read.
			for (int i = 0; i < sectionCount; ++i) {
				String key = SECTION_INDEX_KEY + "_" + i;
				try
				{
					String value = PrefUtils.getString(context, key);
				
					String[] arr = value.split(":");
					timesH[i] = Integer.parseInt(arr[0]);
					timesM[i] = Integer.parseInt(arr[1]);
					timesO[i] = Integer.parseInt(arr[2]);

					Logger.log(TAG, "timesH" + i + " = " + timesH[i]);
					Logger.log(TAG, "timesM" + i + " = " + timesM[i]);
					Logger.log(TAG, "timesO" + i + " = " + timesO[i]);
				} catch (NullPointerException e) {
					useDefSection = 1;
					break;
				} catch (NumberFormatException e2) {
					useDefSection = 1;
					break;
				} catch (PatternSyntaxException e4) {
					useDefSection = 1;
					break;
				} catch (Exception e5) {
					useDefSection = 1;
					break;
				}
			}
		}

		//使用默认参数 启动轮询
		if (useDefSection == 1) {
			timesH = new int[SECTION_COUNT];
			timesM = new int[SECTION_COUNT];
			timesO = new int[SECTION_COUNT];
			for (int i = 0; i < SECTION_COUNT; ++i) {
				String value = SECITONS[i];
				String[] arr = value.split(":");
				timesH[i] = Integer.parseInt(arr[0]);
				timesM[i] = Integer.parseInt(arr[1]);
				timesO[i] = Integer.parseInt(SECTION_OFFSET);

				Logger.log(TAG, "timesH" + i + " = " + timesH[i]);
				Logger.log(TAG, "timesM" + i + " = " + timesM[i]);
				Logger.log(TAG, "timesO" + i + " = " + timesO[i]);
			}

			sectionCount = SECTION_COUNT;
		}
		
		Time nextCheckTime = new Time();
		for (int i = 0; i < sectionCount; ++i) {
			nextCheckTime.set(0, 0, timesH[i], now.monthDay, now.month,
					now.year);

			// The offset is truncated to whole minutes: O = 10 and r = 0.99 give 9, so the delay
			// always stays below O.
			int offset = (int) (timesO[i] * delayRandom);
			offset += timesM[i];

			nextCheckTime.set(nextCheckTime.toMillis(false) + offset * 60 * 1000);
			if (nextCheckTime.after(now)) {
				Logger.log(TAG, "alarm month = " + (nextCheckTime.month + 1)
						+ " day= " + nextCheckTime.monthDay + " hour= "
						+ nextCheckTime.hour + " min = " + nextCheckTime.minute);

				return nextCheckTime.toMillis(false);
			}
		}

		// Adds 24 hours to the current instant to find tomorrow's date, then rebuilds the time
		// from section 0 on that date.
		long nextDay = System.currentTimeMillis() + 24 * 60 * 60 * 1000;
		nextCheckTime.set(nextDay);
		nextCheckTime.set(0, 0, timesH[0], nextCheckTime.monthDay,
				nextCheckTime.month, nextCheckTime.year);
		int offset = (int) (timesO[0] * delayRandom) + timesM[0];
		nextCheckTime.set(nextCheckTime.toMillis(false) + offset * 60 * 1000);
		Logger.log(TAG, "alarm month = " + (nextCheckTime.month + 1) + " day= "
				+ nextCheckTime.monthDay + " hour= " + nextCheckTime.hour
				+ " min = " + nextCheckTime.minute);

		return nextCheckTime.toMillis(false);
	}

	//响应Notification事件，和处理游戏运行
	public void responseNofication(Context context, Intent intent) {
		// Handles a notification tap. It acts only when the intent names a package and its sender
		// extra equals this app's package, so broadcasts naming another sender are ignored. An
		// installed target is started and recorded with STAT_ACTION_OPEN; a missing one goes to
		// downloadGame and is recorded with STAT_ACTION_INSTALL. Both save the channel and soft ID
		// for the next pullMessage.
		String pkg = intent.getStringExtra(INTENT_KEY_PKG);

		Logger.log(TAG, "function = responseNofication");
		Logger.log(TAG, "pkg = " + pkg);

		if (!TextUtils.isEmpty(pkg)) {
			String sender = intent.getStringExtra(INTENT_SENDER_PKG);
			if (context.getPackageName().equals(sender)) {
				//如果应用已安装
				if (isInstalledApp(context, pkg)) {
					startGame(context, pkg);
					saveNotifyStatParam(context,
							AppInfoUtils.getChannel(context),
							intent.getStringExtra(INTENT_KEY_SOFTID),
							STAT_ACTION_OPEN);
				} else {
					//应用未安装，从互联网直接下载游戏中心下载
					downloadGame(context, intent);
					saveNotifyStatParam(context,
							AppInfoUtils.getChannel(context),
							intent.getStringExtra(INTENT_KEY_SOFTID),
							STAT_ACTION_INSTALL);
				}
			}
		}
	}

	/**
	 * 调度
	 */
	public void schedule(Context context, Intent intent) {
		// Creates a CheckMessageTask with this instance, the context and the intent, and calls
		// execute on it.
		new CheckMessageTask(this, context, intent).execute();
	}

	//定闹钟，5分钟之后自动启动
	public void setDelayAlarm(Context context) {
		// Schedules the poll broadcast DELAY_MILLIS (five minutes) from now. It replaces any
		// pending alarm from setNewAlarm or an earlier call, since both share the same
		// PendingIntent.
		Logger.log(TAG, "function = setDelayAlarm");
		
		Time deyTime = new Time();
		deyTime.set(System.currentTimeMillis() + DELAY_MILLIS);
		
		Logger.log(TAG, "deyTime month = " + (deyTime.month +1) + " day= " + deyTime.monthDay + " hour= "
				+ deyTime.hour + " min = " + deyTime.minute);
		
		Intent intent = new Intent(ACTION_CHECK_MESSAGE);
		intent.putExtra(ScheduleTask.INTENT_KEY_PKG, context.getPackageName());
		
		PendingIntent pintent = PendingIntent.getBroadcast(context, 0, intent, 0);
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		am.cancel(pintent);
		am.set(AlarmManager.RTC_WAKEUP, deyTime.toMillis(false), pintent);
	}
}
