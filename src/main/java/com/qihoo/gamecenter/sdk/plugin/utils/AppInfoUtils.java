package com.qihoo.gamecenter.sdk.plugin.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewParent;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.ActivityCallbackManager;
import com.qihoo.gamecenter.sdk.common.ActivityControlInterface;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.plugin.account.LoginManager;
import com.qihoo.gamecenter.sdk.plugin.contact.ContactDbHelper;
import com.qihoo.gamecenter.sdk.plugin.contact.ContactMd5Cache;
import com.qihoo.gamecenter.sdk.plugin.login.view.LinkMovement;
import com.qihoo.gamecenter.sdk.plugin.login.view.LinkSpan;
import com.qihoo.gamecenter.sdk.plugin.login.view.LoginCallback;
import com.qihoo.gamecenter.sdk.plugin.model.LoginParams;
import com.qihoo.gamecenter.sdk.plugin.modules.LoginHandler;
import com.qihoo.gamecenter.sdk.plugin.modules.friendlist.FriendListConfig;
import com.qihoo.gamecenter.sdk.plugin.modules.friendlist.FriendListFloatView;
import com.qihoo.gamecenter.sdk.plugin.modules.friendlist.FriendListWindowChecker;
import com.qihoo.gamecenter.sdk.plugin.profile.ImeiHasher;
import com.qihoo.gamecenter.sdk.plugin.task.AuthCodeTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AppInfoUtils
{
	private static final char[] hexDigits;
	public static long sequence = 0L;
	private static final String[] contactNameProjection;
	private static final String[] contactPhoneProjection;
	private static final String[] weakPasswords;
	private static boolean initialized = false;
	public static final String[] stripChars;
	private static float cachedScale = 0.0F;

	public static int getNetworkType(Context paramContext)
	{
		NetworkInfo localNetworkInfo = ((ConnectivityManager)paramContext.getSystemService("connectivity")).getActiveNetworkInfo();
		if ((localNetworkInfo != null) && (localNetworkInfo.isAvailable()))
		{
			String str = localNetworkInfo.getExtraInfo();
			Logger.log("Utils", new Object[] { "extraInfo=" + str });
			int i = localNetworkInfo.getType();
			if (i == 1)
				return 1;
			if (i == 0)
			{
				switch (localNetworkInfo.getSubtype())
				{
				case 1:
				case 2:
				case 4:
				case 7:
					if ((str != null) && (str.toLowerCase() != null) && (str.toLowerCase().contains("wap")))
						return 4;
					return 5;
				case 3:
				case 5:
				case 6:
				case 8:
				case 9:
				case 10:
				case 12:
				case 13:
				case 14:
				case 15:
					if ((str != null) && (str.toLowerCase() != null) && (str.toLowerCase().contains("wap")))
						return 2;
					return 3;
				default:
					break;
				}
			}
		}
		return -1;
	}

	public static LoginParams getLoginModel(LoginCallback paramLoginCallback)
	{
		return ((LoginHandler)paramLoginCallback).loginParams;
	}

	public static LoginManager getLoginManager(LoginCallback paramLoginCallback)
	{
		return ((LoginHandler)paramLoginCallback).loginManager;
	}

	public static ResponseResult parseResponse(String paramString1, Context paramContext, String paramString2, String paramString3)
	{
		String str = "Utils_" + paramString1;
		Logger.log(str, new Object[] { "checkUserCenterServerResult res = ", paramString2, " url = ", paramString3 });
		ResponseResult localResponseResult = new ResponseResult();
		localResponseResult.raw = paramString2;
		localResponseResult.content = paramString2;
		try
		{
			localResponseResult.json = new JSONObject(paramString2);
			localResponseResult.errno = localResponseResult.json.optInt("errno", -1);
			if (-1 == localResponseResult.errno)
				localResponseResult.errno = localResponseResult.json.getJSONObject("content").optInt("errno", -1);
		}
		catch (Exception localException)
		{
			Logger.log(str, new Object[] { "checkUserCenterServerResult Exception! ", localException.getLocalizedMessage() });
			localException.printStackTrace();
		}
		if (localResponseResult.errno != 0)
			StatReporter.reportError(paramContext, String.valueOf(localResponseResult.errno), paramString3, localResponseResult.getErrorMessage(), false);
		return localResponseResult;
	}

	public static ResponseResult parseResponse(String paramString1, Context paramContext, String paramString2, String paramString3, String paramString4)
	{
		String str = "Utils_" + paramString1;
		Logger.log(str, new Object[] { "checkRelationshipServerResult res = ", paramString2 });
		ResponseResult localResponseResult = new ResponseResult();
		localResponseResult.raw = paramString2;
		try
		{
			localResponseResult.content = decryptBase64Des(paramString2, paramString3);
			Logger.log(str, new Object[] { "decoded = ", localResponseResult.content });
			localResponseResult.json = new JSONObject(localResponseResult.content);
			localResponseResult.errno = localResponseResult.json.optInt("errno", -1);
		}
		catch (Exception localException)
		{
			Logger.log(str, new Object[] { "checkRelationshipServerResult Exception! ", localException.getLocalizedMessage() });
			localException.printStackTrace();
		}
		if (localResponseResult.errno != 0)
			StatReporter.reportError(paramContext, String.valueOf(localResponseResult.errno), paramString4, localResponseResult.getErrorMessage(), false);
		return localResponseResult;
	}

	public static float getScaledDimension(Context paramContext, float paramFloat)
	{
		float f1 = 1.0F;
		Activity localActivity = (Activity)paramContext;
		if (cachedScale <= 0.0F)
		{
			DisplayMetrics localDisplayMetrics = new DisplayMetrics();
			localActivity.getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
			int j = localDisplayMetrics.widthPixels;
			int k = localDisplayMetrics.heightPixels;
			float f5 = localDisplayMetrics.density;
			int[] arrayOfInt = { (int)(j / f5), (int)(k / f5) };
			int m = arrayOfInt[0];
			int n = arrayOfInt[1];
			if (m > n)
				m = m * 2 / 3;
			float f4;
			if (m < 480)
				f4 = 1.0F;
			else if (m < 600)
				f4 = 1.5F;
			else if (m < 720)
				f4 = 1.875F;
			else
				f4 = 2.25F;
			float f3 = localActivity.getResources().getDisplayMetrics().density;
			if ((f3 >= 1.0F) && (f4 > f3))
				f1 = f4 / f3;
			Logger.log("Utils", new Object[] { "getScale --> scale = " + f1 + ", density = " + f3 + ", w = " + m + ", h = " + n });
			cachedScale = f1;
		}
		return cachedScale * paramFloat;
	}

	public static int dip2px(Context paramContext, float paramFloat)
	{
		return (int)TypedValue.applyDimension(1, paramFloat, paramContext.getResources().getDisplayMetrics());
	}

	public static String getNonce()
	{
		return UUID.randomUUID().toString();
	}

	public static String createDesKey()
	{
		return generateRandomHex().substring(0, 8);
	}

	private static String generateRandomHex()
	{
		String str;
		try
		{
			SecureRandom localSecureRandom = SecureRandom.getInstance("SHA1PRNG");
			byte[] arrayOfByte = new byte[16];
			localSecureRandom.nextBytes(arrayOfByte);
			str = toHexString(arrayOfByte);
		}
		catch (NoSuchAlgorithmException localNoSuchAlgorithmException)
		{
			str = Long.toString(System.currentTimeMillis());
		}
		return str;
	}

	public static String buildErrorJson(int paramInt, String paramString)
	{
		String str = null;
		try
		{
			JSONObject localJSONObject = new JSONObject();
			localJSONObject.put("errno", paramInt);
			localJSONObject.put("errmsg", paramString);
			str = localJSONObject.toString();
		}
		catch (Exception localException)
		{
		}
		return str;
	}

	public static String findContactNameByPhone(Context paramContext, String paramString)
	{
		if (paramString != null)
		{
			String str1 = paramString.substring(paramString.length() - 4);
			String[] arrayOfString = { "display_name", "data1" };
			String[] arrayOfString2 = { "%" + str1 };
			Cursor localCursor = paramContext.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, arrayOfString, "data1 LIKE ?", arrayOfString2, null);
			String str2 = null;
			if ((localCursor != null) && (localCursor.moveToFirst()))
			{
				int i = localCursor.getColumnIndex("data1");
				int j = localCursor.getColumnIndex("display_name");
				do
				{
					String str3 = cleanPhoneNumber(localCursor.getString(i));
					if (paramString.equals(str3))
					{
						str2 = localCursor.getString(j);
						break;
					}
				}
				while (localCursor.moveToNext());
			}
			if ((localCursor != null) && (!localCursor.isClosed()))
				localCursor.close();
			if (str2 == null)
				str2 = lookupPhoneByMd5(paramContext, paramString);
			return str2;
		}
		return null;
	}

	private static synchronized String lookupPhoneByMd5(Context paramContext, String paramString)
	{
		return ContactDbHelper.getInstance(paramContext).findNameByPhone(paramString);
	}

	public static String resolveDisplayName(Context paramContext, String paramString1, String paramString2, String paramString3)
	{
		String str = paramString1;
		if (TextUtils.isEmpty(str))
		{
			if (TextUtils.isEmpty(paramString3))
			{
				str = !TextUtils.isEmpty(paramString2) ? "无名大侠" + paramString2 : "无名大侠";
			}
			else
			{
				String str2 = findContactNameByPhone(paramContext, paramString3);
				if (TextUtils.isEmpty(str2))
					str = !TextUtils.isEmpty(paramString2) ? "无名大侠" + paramString2 : "无名大侠";
				else
					str = str2;
			}
		}
		return str;
	}

	public static String resolveNick(Context paramContext, String paramString1, String paramString2, String paramString3, Map paramMap, boolean paramBoolean)
	{
		String str;
		if (TextUtils.isEmpty(paramString3))
		{
			if (TextUtils.isEmpty(paramString1))
			{
				if (paramBoolean)
				{
					str = "我";
				}
				else
				{
					str = "无名大侠";
					if (!TextUtils.isEmpty(paramString2))
						str = "无名大侠" + paramString2;
				}
			}
			else
			{
				str = paramString1;
			}
		}
		else
		{
			if ((paramMap != null) && (paramMap.size() > 0))
				str = (String)paramMap.get(paramString3);
			else
				str = findContactNameByPhone(paramContext, paramString3);
			if (TextUtils.isEmpty(str))
			{
				if (TextUtils.isEmpty(paramString1))
				{
					if (paramBoolean)
					{
						str = "我";
					}
					else
					{
						str = "无名大侠";
						if (!TextUtils.isEmpty(paramString2))
							str = "无名大侠" + paramString2;
					}
				}
				else
				{
					str = paramString1;
				}
			}
		}
		return str;
	}

	public static String md5Hex(String paramString)
	{
		try
		{
			MessageDigest localMessageDigest = MessageDigest.getInstance("MD5");
			localMessageDigest.update(paramString.getBytes());
			paramString = toHexString(localMessageDigest.digest());
		}
		catch (NoSuchAlgorithmException localNoSuchAlgorithmException)
		{
			localNoSuchAlgorithmException.printStackTrace();
		}
		return paramString;
	}

	public static String decryptBase64Des(String paramString1, String paramString2)
	{
		String str1 = paramString1;
		try
		{
			byte[] arrayOfByte2 = Base64Codec.decode(str1, 0);
			str1 = new String(desDecrypt(arrayOfByte2, paramString2.getBytes()), "UTF-8");
		}
		catch (Exception localException1)
		{
			// Not encrypted: fall back to the plain JSON text.
			try
			{
				str1 = new JSONObject(str1).toString();
			}
			catch (Exception localException2)
			{
			}
		}
		return str1;
	}

	public static String buildUrl(String paramString, List paramList1, List paramList2, List paramList3, String paramString2)
	{
		StringBuilder localStringBuilder = new StringBuilder();
		List localList = buildSignedParams(paramString, paramList1, paramList2, paramList3, paramString2);
		if ((localList != null) && (localList.size() == 2))
		{
			localStringBuilder.append(((NameValuePair)localList.get(0)).value);
			localStringBuilder.append("&");
			if (TextUtils.isEmpty(((NameValuePair)localList.get(1)).value))
				localStringBuilder.append(((NameValuePair)localList.get(1)).name + "=");
			else
				localStringBuilder.append(((NameValuePair)localList.get(1)).name + "=" + URLEncoder.encode(((NameValuePair)localList.get(1)).value));
		}
		return localStringBuilder.toString();
	}

	private static String signParams(List paramList)
	{
		List<String> localArrayList = new ArrayList<String>();
		for (NameValuePair localNameValuePair : (List<NameValuePair>)paramList)
			localArrayList.add(localNameValuePair.toString());
		Collections.sort(localArrayList);
		StringBuilder localStringBuilder = new StringBuilder();
		for (String str : localArrayList)
			localStringBuilder.append(str);
		return DigestUtils.md5(localStringBuilder.toString());
	}

	private static byte[] signAndEncodeParams(List paramList, String paramString)
	{
		StringBuilder localStringBuilder = new StringBuilder();
		for (int i = 0; i < paramList.size(); i++)
		{
			NameValuePair localNameValuePair = (NameValuePair)paramList.get(i);
			localStringBuilder.append(localNameValuePair.name + "=" + localNameValuePair.value);
			if (i != -1 + paramList.size())
				localStringBuilder.append("&");
		}
		return desEncrypt(localStringBuilder.toString().getBytes(), paramString.getBytes());
	}

	public static String getLoginBackgroundName(boolean paramBoolean)
	{
		if (paramBoolean)
			return "game_login_bg_lan.9.png";
		return "game_login_bg_por.9.png";
	}

	private static String toHexString(byte[] paramArrayOfByte)
	{
		StringBuilder localStringBuilder = new StringBuilder(2 * paramArrayOfByte.length);
		for (int i = 0; i < paramArrayOfByte.length; i++)
		{
			localStringBuilder.append(hexDigits[((paramArrayOfByte[i] & 0xF0) >>> 4)]);
			localStringBuilder.append(hexDigits[(paramArrayOfByte[i] & 0xF)]);
		}
		return localStringBuilder.toString();
	}

	public static void adjustWindow(Activity paramActivity)
	{
		InputMethodManager localInputMethodManager = (InputMethodManager)paramActivity.getSystemService("input_method");
		View localView = paramActivity.getCurrentFocus();
		if ((localView != null) && (localInputMethodManager != null))
		{
			IBinder localIBinder = localView.getWindowToken();
			if (localIBinder != null)
				localInputMethodManager.hideSoftInputFromWindow(localIBinder, 2);
		}
	}

	public static void hideSoftInput(Context paramContext)
	{
		InputMethodManager localInputMethodManager = (InputMethodManager)paramContext.getSystemService("input_method");
		View localView = ((Activity)paramContext).getCurrentFocus();
		if (localView != null)
			localInputMethodManager.hideSoftInputFromWindow(localView.getWindowToken(), 0);
	}

	public static void showTips(Context paramContext, int paramInt, String paramString, boolean paramBoolean)
	{
		switch (paramInt)
		{
		case 1:
		case 2:
		case 3:
		case 4:
			ToastUtils.show(paramContext, null, paramString, 0, 80);
			break;
		case 5:
			if (paramBoolean)
				ToastUtils.show(paramContext, null, paramString, 0, 80);
			break;
		default:
			break;
		}
	}

	public static void invokeSdkActivity(Context paramContext, Intent paramIntent, IDispatcherCallback paramIDispatcherCallback)
	{
		Logger.log("Utils", new Object[] { "invokeSdkActivityInterface Entry!" });
		try
		{
			Logger.log("Utils", new Object[] { "invokeSdkActivityInterface fcode = ", Integer.valueOf(paramIntent.getIntExtra("function_code", 0)) });
			paramIntent.putExtra("callback_id", ActivityCallbackManager.addCallback(paramIDispatcherCallback));
			paramIntent.setClassName(paramContext, "com.qihoo.gamecenter.sdk.buildin.activity.ContainerActivity");
			paramContext.startActivity(paramIntent);
			return;
		}
		catch (Exception localException)
		{
			localException.printStackTrace();
		}
	}

	public static void showOkDialog(Context paramContext, Intent paramIntent, String paramString1, String paramString2, String paramString3, IDispatcherCallback paramIDispatcherCallback)
	{
		Intent localIntent = new Intent();
		localIntent.setClassName(paramContext.getPackageName(), "com.qihoo.gamecenter.sdk.buildin.activity.ContainerActivity");
		localIntent.putExtra("dlg_text", paramString2);
		localIntent.putExtra("dlg_title", paramString1);
		localIntent.putExtra("dlg_okbtn_txt", paramString3);
		localIntent.putExtra("dlg_type", "ok");
		localIntent.putExtra("function_code", 37);
		localIntent.putExtra("screen_orientation", paramIntent.getBooleanExtra("screen_orientation", true));
		localIntent.putExtra("login_bg_transparent", paramIntent.getBooleanExtra("login_bg_transparent", true));
		localIntent.putExtra("callback_id", ActivityCallbackManager.addCallback(paramIDispatcherCallback));
		paramContext.startActivity(localIntent);
	}

	public static void showOkCancelDialog(Context paramContext, Intent paramIntent, String paramString1, String paramString2, String paramString3, String paramString4, IDispatcherCallback paramIDispatcherCallback)
	{
		Intent localIntent = new Intent();
		localIntent.setClassName(paramContext.getPackageName(), "com.qihoo.gamecenter.sdk.buildin.activity.ContainerActivity");
		localIntent.putExtra("dlg_text", paramString2);
		localIntent.putExtra("dlg_title", paramString1);
		localIntent.putExtra("dlg_okbtn_txt", paramString3);
		localIntent.putExtra("dlg_cancelbtn_txt", paramString4);
		localIntent.putExtra("dlg_type", "ok_cancel");
		localIntent.putExtra("function_code", 37);
		localIntent.putExtra("screen_orientation", paramIntent.getBooleanExtra("screen_orientation", true));
		localIntent.putExtra("login_bg_transparent", paramIntent.getBooleanExtra("login_bg_transparent", true));
		localIntent.putExtra("callback_id", ActivityCallbackManager.addCallback(paramIDispatcherCallback));
		paramContext.startActivity(localIntent);
	}

	/** The OK/Cancel dialog over a screen (code 37's ConfirmDialog: no OK text keeps its own word, no cancel text hides that button). */
	public static void showDialog(Activity paramActivity, ActivityControlInterface paramActivityControlInterface, String paramString1, String paramString2, String paramString3, String paramString4, IDispatcherCallback paramIDispatcherCallback)
	{
		showOkCancelDialog(paramActivity, paramActivity.getIntent(), paramString1, paramString2, paramString3, paramString4, paramIDispatcherCallback);
	}

	public static void setClickableLink(TextView paramTextView, SpannableString paramSpannableString, LinkSpan paramLinkSpan, int paramInt1, int paramInt2, int paramInt3, int paramInt4)
	{
		if ((paramSpannableString != null) && (paramLinkSpan != null))
		{
			paramSpannableString.setSpan(paramLinkSpan, paramInt3, paramInt4, 33);
			paramSpannableString.setSpan(new UnderlineSpan(), paramInt1, paramInt2, 33);
			paramSpannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#168fff")), paramInt1, paramInt2, 33);
			paramTextView.setText(paramSpannableString);
			paramTextView.setMovementMethod(LinkMovement.getInstance());
		}
	}

	public static void showSoftInput(Context paramContext, View paramView)
	{
		InputMethodManager localInputMethodManager = (InputMethodManager)paramContext.getSystemService("input_method");
		if (localInputMethodManager != null)
			localInputMethodManager.showSoftInput(paramView, 1);
	}

	public static void saveFriends(Context paramContext, JSONArray paramJSONArray, long paramLong)
	{
		if (paramJSONArray == null)
			return;
		try
		{
			int i = paramJSONArray.length();
			for (int j = 0; j < i; j++)
			{
				JSONObject localJSONObject = paramJSONArray.optJSONObject(j);
				if (localJSONObject == null)
					continue;
				String str1 = localJSONObject.optString("nick", null);
				String str3 = localJSONObject.optString("phone", null);
				if (!TextUtils.isEmpty(str3))
				{
					// Bit 2 restricts the phone lookup to the cache.
					if ((2L & paramLong) != 0L)
						str3 = getPhoneFromMd5Cache(paramContext, str3);
					else
						str3 = findPhoneByMd5Scan(paramContext, str3);
				}
				if (!DeviceInfoUtils.isLiteMode())
				{
					if ((1L & paramLong) != 0L)
						localJSONObject.put("incontacts", TextUtils.isEmpty(str3) ? 0 : 1);
				}
				else
				{
					if (localJSONObject.has("360nick"))
						localJSONObject.remove("360nick");
					if (localJSONObject.has("weibonick"))
						localJSONObject.remove("weibonick");
					if (localJSONObject.has("friendtime"))
						localJSONObject.remove("friendtime");
				}
				String str4 = localJSONObject.optString("id", null);
				if (TextUtils.isEmpty(str4))
					str4 = localJSONObject.optString("qid", null);
				String str7;
				if ((TextUtils.isEmpty(str1)) && ((str1 = localJSONObject.optString("name", null)) != null) && (localJSONObject.has("name")))
					str7 = "name";
				else
					str7 = "nick";
				String str6 = resolveNick(paramContext, str1, str4, str3, null, false);
				if (str6 != null)
					localJSONObject.put(str7, str6);
			}
		}
		catch (Exception localException)
		{
		}
	}

	public static void fillContactNicksByKey(Context paramContext, JSONObject paramJSONObject, String paramString, long paramLong)
	{
		try
		{
			saveFriends(paramContext, paramJSONObject.optJSONArray(paramString), paramLong);
			return;
		}
		catch (Exception localException)
		{
		}
	}

	public static void handleLoginResult(Context paramContext, JSONObject paramJSONObject, boolean paramBoolean)
	{
		try
		{
			String str2 = null;
			JSONObject localJSONObject1 = paramJSONObject.getJSONObject("data");
			if (localJSONObject1 != null)
			{
				String str1 = localJSONObject1.optString("nick", null);
				String str6 = localJSONObject1.optString("phone", null);
				if (!TextUtils.isEmpty(str6))
				{
					if (paramBoolean)
					{
						if (2L != 0L)
							str2 = getPhoneFromMd5Cache(paramContext, str6);
						else
							str2 = findPhoneByMd5Scan(paramContext, str6);
					}
				}
				else
				{
					str2 = str6;
				}
				String str3 = localJSONObject1.optString("id", null);
				if (TextUtils.isEmpty(str3))
					str3 = localJSONObject1.optString("qid", null);
				String str4 = resolveNick(paramContext, str1, str3, str2, null, false);
				String str5 = resolveNick(paramContext, str1, str3, str2, null, true);
				if (str4 != null)
					localJSONObject1.put("no_self_display_nick", str4);
				if (str5 != null)
					localJSONObject1.put("nick", str5);
			}
		}
		catch (Exception localException)
		{
		}
	}

	public static boolean isWanyouInstalled(Context paramContext)
	{
		PackageInfo localPackageInfo = null;
		try
		{
			localPackageInfo = paramContext.getPackageManager().getPackageInfo("com.qihoo.wanyou", 0);
		}
		catch (Exception localException)
		{
		}
		return localPackageInfo != null;
	}

	public static void startDownloadInstallWanyou(Context paramContext, boolean paramBoolean)
	{
		Logger.log("Utils", new Object[] { "startDownloadInstallWanyouActivity Entry!" });
		Intent localIntent = new Intent();
		localIntent.putExtra("function_code", 68);
		localIntent.putExtra("screen_orientation", paramBoolean);
		invokeSdkActivity(paramContext, localIntent, null);
	}

	public static void requestAuthCodeForStat(Context paramContext)
	{
		Logger.log("Utils", new Object[] { "getAuthCodeForStat Entry!" });
		Intent localIntent = new Intent();
		localIntent.putExtra("function_code", 60);
		localIntent.putExtra("scope", "long");
		new AuthCodeTask().start(paramContext, 1, localIntent, null);
	}

	public static void initWindow(Window paramWindow)
	{
		if ((FriendListConfig.isEnabled()) && (FriendListWindowChecker.isSupported(paramWindow)))
			FriendListFloatView.show();
	}

	public static void updateFriends(JSONArray paramJSONArray)
	{
		if (paramJSONArray != null)
		{
			int i = paramJSONArray.length();
			for (int j = 0; j < i; j++)
				sanitize(paramJSONArray.optJSONObject(j));
		}
	}

	public static void sanitize(JSONObject paramJSONObject)
	{
		if (paramJSONObject != null)
		{
			String str1 = null;
			String str2 = null;
			if (paramJSONObject.has("face"))
			{
				str2 = paramJSONObject.optString("face", "");
				paramJSONObject.remove("face");
			}
			if (paramJSONObject.has("id"))
			{
				str1 = paramJSONObject.optString("id", "");
				paramJSONObject.remove("id");
			}
			if (str2 != null)
			{
				try
				{
					paramJSONObject.put("avatar", str2);
				}
				catch (Exception localException1)
				{
				}
			}
			if (str1 != null)
			{
				try
				{
					paramJSONObject.put("qid", str1);
				}
				catch (Exception localException2)
				{
				}
			}
		}
	}

	public static void convertIdFieldsByKey(JSONObject paramJSONObject, String paramString)
	{
		try
		{
			JSONArray localJSONArray = paramJSONObject.optJSONArray(paramString);
			updateFriends(localJSONArray);
			return;
		}
		catch (Exception localException)
		{
		}
	}

	public static int getCharWidth(String paramString)
	{
		if (!TextUtils.isEmpty(paramString))
			return paramString.replaceAll("[^\\x00-\\xff]", "**").length();
		return 0;
	}

	public static void setOrientation(boolean paramBoolean, Activity paramActivity)
	{
		if (Build.VERSION.SDK_INT >= 9)
			paramActivity.setRequestedOrientation(paramBoolean ? 6 : 7);
		else
			paramActivity.setRequestedOrientation(paramBoolean ? 0 : 1);
	}

	public static boolean checkNetwork(Context paramContext, String paramString1, String paramString2)
	{
		boolean bool = isNetworkAvailable(paramContext);
		if (!bool)
		{
			try
			{
				ToastUtils.show(paramContext, paramString2, paramString1, 0, 48);
			}
			catch (Exception localException)
			{
				localException.printStackTrace();
			}
		}
		return bool;
	}

	public static boolean sendIfOfflineNotify(Context paramContext, String paramString1, String paramString2)
	{
		boolean bool = isNetworkAvailable(paramContext);
		if (!bool)
		{
			try
			{
				ToastUtils.show(paramContext, paramString2, paramString1, 0, 80);
			}
			catch (Exception localException)
			{
				localException.printStackTrace();
			}
		}
		return bool;
	}

	// The key bytes serve both as DES key and as IV.
	public static byte[] desEncrypt(byte[] paramArrayOfByte1, byte[] paramArrayOfByte2)
	{
		byte[] arrayOfByte = null;
		if (paramArrayOfByte1 != null)
		{
			try
			{
				if (paramArrayOfByte1.length > 0)
				{
					IvParameterSpec localIvParameterSpec = new IvParameterSpec(paramArrayOfByte2);
					SecretKeySpec localSecretKeySpec = new SecretKeySpec(paramArrayOfByte2, "DES");
					Cipher localCipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
					localCipher.init(1, localSecretKeySpec, localIvParameterSpec);
					arrayOfByte = localCipher.doFinal(paramArrayOfByte1);
				}
			}
			catch (Exception localException)
			{
			}
		}
		return arrayOfByte;
	}

	public static int[] getViewLocationInWindow(View paramView)
	{
		int[] arrayOfInt = { 0, 0 };
		if (paramView != null)
			paramView.getLocationInWindow(arrayOfInt);
		return arrayOfInt;
	}

	// Sums the left/top offsets of the view and all its view ancestors.
	public static int[] getViewOffset(View paramView)
	{
		int[] arrayOfInt = { 0, 0 };
		while (paramView != null)
		{
			arrayOfInt[0] += paramView.getLeft();
			arrayOfInt[1] += paramView.getTop();
			Logger.log("Utils", new Object[] { "the v's offset height = " + arrayOfInt[1] });
			ViewParent localViewParent = paramView.getParent();
			if ((localViewParent == null) || (!(localViewParent instanceof View)))
				break;
			paramView = (View)localViewParent;
		}
		return arrayOfInt;
	}

	public static boolean isDigitsOnly(String paramString)
	{
		return Pattern.compile("[0-9]*").matcher(paramString).matches();
	}

	public static String getSdkVersion()
	{
		return "E1.2.7";
	}

	public static String getUserAgent()
	{
		return "Qhopensdk-" + getSdkVersion();
	}

	public static String getProductId()
	{
		return String.valueOf(221);
	}

	/** The plug-in whose art skins the toasts (ToastUtils' key): the built-in one. */
	public static String getAppName()
	{
		return DeviceUtils.getPluginKey(null);
	}

	public static void saveQtAccount(Context paramContext, String paramString)
	{
		Logger.log("Utils", new Object[] { "saveQTLoginAccount Entry account : " + paramString });
		AccountStore.saveAccount(paramContext, paramString);
	}

	public static boolean hasSavedAccount(Context paramContext, String paramString)
	{
		return AccountStore.hasAccount(paramContext, paramString);
	}

	public static JSONObject getSavedAccountInfo()
	{
		return AccountStore.getAccountInfo();
	}

	public static void clearAllInfos()
	{
		Logger.log("Utils", new Object[] { "clear infos" });
		AccountStore.clearInfos();
	}

	public static void clearLoginCache()
	{
		AccountStore.reset();
	}

	/** After a password reset: the auto-login token kept for the account is no longer good. */
	public static void onPasswordReset(Context paramContext)
	{
		PrefUtils.remove(paramContext, new String[] { "last_token" });
	}

	public static String generatePassword()
	{
		Random localRandom = new SecureRandom();
		StringBuilder localStringBuilder = new StringBuilder();
		for (int i = 0; i < 6; i++)
			localStringBuilder.append("abcdefghijkmnpqrstuvwxyz23456789".charAt(localRandom.nextInt(32)));
		String str1 = localStringBuilder.toString();
		boolean bool = containsWeakPassword(str1);
		String str2 = str1;
		if (bool)
			str2 = "ptq64a";
		return str2;
	}

	public static String getAppId(Context paramContext)
	{
		return DeviceInfo.getUniqueKey(paramContext);
	}

	/** The game's distribution channel, which the game's native half knows. */
	public static String getChannel(Context paramContext)
	{
		return tms.social.Social._getChannelId();
	}

	public static int getIntSdkKey(Context paramContext)
	{
		int i = 0;
		try
		{
			i = Integer.parseInt(DeviceInfo.getUniqueKey(paramContext));
		}
		catch (Exception localException)
		{
		}
		return i;
	}

	public static String getSdkDeviceKey(Context paramContext)
	{
		return DeviceInfo.getDeviceKey(paramContext);
	}

	public static String getUserAgentWithDevice(Context paramContext)
	{
		return getUserAgent() + ";" + DeviceInfo.getToken(paramContext);
	}

	public static String getSdkToken(Context paramContext)
	{
		return DeviceInfo.getToken(paramContext);
	}

	public static String getCurrentTimestamp()
	{
		return Long.toString(new Date().getTime());
	}

	public static void requestGc()
	{
		Logger.log("Utils", new Object[] { "GC next." });
		System.gc();
	}

	public static void clearCookie(Context paramContext)
	{
		Logger.log("Utils", new Object[] { "clearCookie Entry!" });
		CookieSyncManager.createInstance(paramContext);
		CookieManager.getInstance().removeAllCookie();
	}

	// Looks the md5 up in the contact db; otherwise scans the contacts from the remembered
	// position, caching each hashed number and remembering where the scan stopped.
	public static synchronized String findPhoneByMd5Scan(Context paramContext, String paramString)
	{
		Cursor localCursor = null;
		ContactDbHelper localContactDbHelper = ContactDbHelper.getInstance(paramContext);
		String str1 = localContactDbHelper.findPhoneByMd5(paramString);
		if (!TextUtils.isEmpty(str1))
		{
			Logger.log("Utils", new Object[] { "getContactFromMD5 findcontact from db : " + str1 });
		}
		else
		{
			int i = PrefUtils.getInt(paramContext, "plugin_contact_quert_position");
			Logger.log("Utils", new Object[] { "get query position from PreferenceUtils " + i });
			if (i != -1)
			{
				Pattern localPattern = Pattern.compile(".*1[3-8][0-9]{9}$");
				ContentResolver localContentResolver = paramContext.getContentResolver();
				if (localContentResolver == null)
				{
					str1 = null;
				}
				else
				{
					try
					{
						String[] arrayOfString = { "data1", "display_name" };
						localCursor = localContentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, arrayOfString, null, null, null);
						List localArrayList = new ArrayList();
						if ((localCursor != null) && (localCursor.moveToFirst()))
						{
							while (true)
							{
								if (localCursor.moveToPosition(i))
								{
									String str2 = localCursor.getString(0);
									String str3 = localCursor.getString(1);
									String str4 = cleanPhoneNumber(str2);
									JSONObject localJSONObject = new JSONObject();
									if (!localPattern.matcher(str4).matches())
									{
										i++;
										continue;
									}
									if (str4.length() > 11)
										str4 = str4.substring(str4.length() - 11, str4.length());
									String str5 = ImeiHasher.hash(str4);
									localJSONObject.put("nick", str3);
									localJSONObject.put("phone", str4);
									localJSONObject.put("md5", str5);
									localArrayList.add(localJSONObject);
									if (!str5.equals(paramString))
									{
										i++;
										continue;
									}
									str1 = str4;
								}
								if (localArrayList.size() > 0)
								{
									Logger.log("Utils", new Object[] { "begin addContactWithMD5 size = " + localArrayList.size() + "," + System.currentTimeMillis() });
									localContactDbHelper.addContacts(localArrayList);
									Logger.log("Utils", new Object[] { "end addContactWithMD5  size = " + localArrayList.size() + "," + System.currentTimeMillis() });
								}
								if ((!localCursor.isLast()) && (!localCursor.isAfterLast()))
								{
									Logger.log("Utils", new Object[] { "remeber query position " + localCursor.getPosition() });
									PrefUtils.putInt(paramContext, "plugin_contact_quert_position", localCursor.getPosition());
								}
								else
								{
									Logger.log("Utils", new Object[] { "remeber query position -1" });
									PrefUtils.putInt(paramContext, "plugin_contact_quert_position", -1);
								}
								break;
							}
						}
					}
					catch (Exception localException)
					{
					}
					finally
					{
						if (localCursor != null)
							localCursor.close();
					}
				}
			}
		}
		return str1;
	}

	public static synchronized String normalizePhone(Context paramContext, String paramString)
	{
		Cursor localCursor = null;
		Logger.log("Utils", new Object[] { "getPhoneFromMd5NoCache Entry: " + paramString });
		ContactDbHelper localContactDbHelper = ContactDbHelper.getInstance(paramContext);
		Pattern localPattern = Pattern.compile(".*1[3-8][0-9]{9}$");
		ContentResolver localContentResolver = paramContext.getContentResolver();
		String str1;
		if (localContentResolver == null)
		{
			str1 = null;
		}
		else
		{
			try
			{
				String[] arrayOfString = { "data1", "display_name" };
				localCursor = localContentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, arrayOfString, null, null, null);
				List localArrayList = new ArrayList();
				if (localCursor != null)
				{
					while (localCursor.moveToNext())
					{
						String str2 = localCursor.getString(0);
						String str3 = localCursor.getString(1);
						String str4 = cleanPhoneNumber(str2);
						JSONObject localJSONObject = new JSONObject();
						if (localPattern.matcher(str4).matches())
						{
							if (str4.length() > 11)
								str4 = str4.substring(str4.length() - 11, str4.length());
							String str5 = ImeiHasher.hash(str4);
							if (str5.equals(paramString))
							{
								localJSONObject.put("nick", str3);
								localJSONObject.put("phone", str4);
								localJSONObject.put("md5", str5);
								localArrayList.add(localJSONObject);
								localContactDbHelper.addContacts(localArrayList);
								Logger.log("Utils", new Object[] { "getPhoneFromMd5NoCache fine: " + str4 });
								return str4;
							}
						}
					}
				}
			}
			catch (Exception localException)
			{
			}
			finally
			{
				if (localCursor != null)
					localCursor.close();
			}
			Logger.log("Utils", new Object[] { "getPhoneFromMd5NoCache failed!" });
			str1 = "";
		}
		return str1;
	}

	public static String getPhoneFromMd5Cache(Context paramContext, String paramString)
	{
		Logger.log("Utils", new Object[] { "getPhoneFromMd5OnlyCache Entry!" });
		String str1 = ContactDbHelper.getInstance(paramContext).findPhoneByMd5(paramString);
		if (TextUtils.isEmpty(str1))
		{
			int i = PrefUtils.getInt(paramContext, "plugin_contact_quert_position");
			Logger.log("Utils", new Object[] { "get query position from PreferenceUtils " + i });
			if (i == -1)
				return str1;
			str1 = ContactMd5Cache.getInstance().lookup(paramString);
		}
		Logger.log("Utils", new Object[] { "getPhoneFromMd5OnlyCache " + paramString + " --> " + str1 });
		return str1;
	}

	public static String cleanPhoneNumber(String paramString)
	{
		String str1 = paramString != null ? paramString : ""; // a contact row without a number
		String[] arrayOfString = stripChars;
		int i = arrayOfString.length;
		for (int j = 0; j < i; j++)
		{
			String str2 = arrayOfString[j];
			str1 = str1.replace(str2, "");
		}
		if (str1.length() > 11)
			return str1.substring(str1.length() - 11);
		return str1;
	}

	public static String encryptBase64Des(String paramString1, String paramString2)
	{
		String str;
		try
		{
			byte[] arrayOfByte1 = paramString1.getBytes();
			byte[] arrayOfByte2 = paramString2.getBytes();
			byte[] arrayOfByte3 = desEncrypt(arrayOfByte1, arrayOfByte2);
			str = new String(Base64Codec.encode(arrayOfByte3, 0));
		}
		catch (Exception localException)
		{
			localException.printStackTrace();
			str = "";
		}
		return str;
	}

	public static byte[] desDecrypt(byte[] paramArrayOfByte1, byte[] paramArrayOfByte2)
	{
		byte[] arrayOfByte = null;
		if (paramArrayOfByte1 != null)
		{
			try
			{
				if (paramArrayOfByte1.length > 0)
				{
					IvParameterSpec localIvParameterSpec = new IvParameterSpec(paramArrayOfByte2);
					SecretKeySpec localSecretKeySpec = new SecretKeySpec(paramArrayOfByte2, "DES");
					Cipher localCipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
					localCipher.init(2, localSecretKeySpec, localIvParameterSpec);
					arrayOfByte = localCipher.doFinal(paramArrayOfByte1);
				}
			}
			catch (Exception localException)
			{
			}
		}
		return arrayOfByte;
	}

	public static void openAddFriendActivity(Context paramContext, String paramString)
	{
		try
		{
			Intent localIntent = new Intent("com.qihoo.wanyou.openactivity.add_same_game_friend");
			localIntent.setFlags(268435456);
			localIntent.putExtra("openactivity_package_name", paramContext.getPackageName());
			String str1 = com.qihoo.gamecenter.sdk.plugin.utils.DeviceInfoUtils.getQid();
			localIntent.putExtra("openactivity_QID", str1);
			localIntent.putExtra("openactivity_send_sms_infomation", paramString);
			String str2 = "openactivity_from_game";
			boolean bool = true;
			localIntent.putExtra(str2, bool);
			paramContext.startActivity(localIntent);
			return;
		}
		catch (Exception localException)
		{
			openWanyouApp(paramContext);
		}
	}

	public static void openWanyouApp(Context paramContext)
	{
		try
		{
			Intent localIntent = paramContext.getPackageManager().getLaunchIntentForPackage("com.qihoo.wanyou");
			localIntent.setFlags(335544320);
			paramContext.startActivity(localIntent);
			return;
		}
		catch (Exception localException)
		{
			localException.printStackTrace();
		}
	}

	public static void openWanyouFriendRequest(Context paramContext)
	{
		try
		{
			Intent localIntent = new Intent("com.qihoo.wanyou.openactivity.ask_become_friend");
			localIntent.setFlags(268435456);
			localIntent.putExtra("openactivity_package_name", paramContext.getPackageName());
			String str1 = com.qihoo.gamecenter.sdk.plugin.utils.DeviceInfoUtils.getQid();
			localIntent.putExtra("openactivity_QID", str1);
			String str2 = "openactivity_from_game";
			boolean bool = true;
			localIntent.putExtra(str2, bool);
			paramContext.startActivity(localIntent);
			return;
		}
		catch (Exception localException)
		{
			openWanyouApp(paramContext);
		}
	}

	public static boolean isMobileNumber(String paramString)
	{
		return (!TextUtils.isEmpty(paramString)) && (Pattern.compile("1[3-8][0-9]{9}$").matcher(paramString).matches());
	}

	public static boolean containsWeakPassword(String paramString)
	{
		String[] arrayOfString = weakPasswords;
		int i = arrayOfString.length;
		for (int j = 0; j < i; j++)
			if (arrayOfString[j].equals(paramString))
				return true;
		return false;
	}

	public static boolean checkState(Context paramContext)
	{
		int i = ((TelephonyManager)paramContext.getSystemService("phone")).getSimState();
		boolean bool = false;
		if (5 == i)
		{
			Logger.log("Utils", new Object[] { "simState = " + i });
			bool = true;
		}
		return bool;
	}

	public static boolean hasReceiver(Context paramContext, String paramString)
	{
		PackageManager localPackageManager = paramContext.getPackageManager();
		try
		{
			ActivityInfo[] arrayOfActivityInfo = localPackageManager.getPackageInfo(paramContext.getPackageName(), 2).receivers;
			if (arrayOfActivityInfo != null)
			{
				for (int i = 0; i < arrayOfActivityInfo.length; i++)
				{
					if (paramString.equals(arrayOfActivityInfo[i].name))
						return true;
				}
				return false;
			}
		}
		catch (PackageManager.NameNotFoundException localNameNotFoundException)
		{
			Log.d("Utils", "hasReceiver " + paramString + " not found");
		}
		return false;
	}

	public static String getPhoneNumber(Context paramContext)
	{
		String str1 = ((TelephonyManager)paramContext.getSystemService("phone")).getLine1Number();
		if (str1 == null)
			return null;
		str1.trim();
		if (!isDigitsOnly(str1))
		{
			// Keep only the digits.
			StringBuilder localStringBuilder = new StringBuilder();
			for (int i = str1.length() - 1; i >= 0; i--)
			{
				char c = str1.charAt(i);
				if (Character.isDigit(c))
					localStringBuilder.insert(0, c);
			}
			str1 = localStringBuilder.toString();
		}
		if (str1.length() < 11)
			return null;
		return str1.substring(str1.length() - 11);
	}

	public static void clearContactDb(Context paramContext)
	{
		ContactDbHelper.getInstance(paramContext).clear();
	}

	public static boolean isMdpi(Context paramContext)
	{
		DisplayMetrics localDisplayMetrics = new DisplayMetrics();
		((Activity)paramContext).getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
		Logger.log("Utils", new Object[] { "MDpi = " + localDisplayMetrics.densityDpi });
		return localDisplayMetrics.densityDpi == 160;
	}

	public static void beginContactsLoad(Context paramContext)
	{
		ContactDbHelper.getInstance(paramContext).open();
	}

	public static String decryptBytesThenEncode(String paramString1, String paramString2)
	{
		String str;
		try
		{
			byte[] arrayOfByte3 = Base64Codec.decode(paramString1.getBytes(), 0);
			str = new String(desDecrypt(arrayOfByte3, paramString2.getBytes()));
		}
		catch (Exception localException)
		{
			localException.printStackTrace();
			str = "";
		}
		return str;
	}

	// Adds the rkey parameter, signs the params and returns the url and the encrypted signature.
	public static List buildSignedParams(String paramString1, List paramList1, List paramList2, List paramList3, String paramString2)
	{
		List localArrayList = new ArrayList();
		byte[] arrayOfByte1 = ByteCompressor.compress(paramString2.getBytes());
		String str1 = new String(Base64Codec.encode(arrayOfByte1, 0));
		paramList1.add(new NameValuePair("rkey", str1));
		String str2;
		if ((paramList2 != null) && (!paramList2.isEmpty()))
		{
			List localArrayList2 = new ArrayList();
			localArrayList2.addAll(paramList1);
			localArrayList2.addAll(paramList2);
			str2 = signParams(localArrayList2);
		}
		else
		{
			str2 = signParams(paramList1);
		}
		List localArrayList1 = new ArrayList();
		localArrayList1.add(new NameValuePair("sign", str2));
		if ((paramList3 != null) && (!paramList3.isEmpty()))
			localArrayList1.addAll(paramList3);
		byte[] arrayOfByte2 = signAndEncodeParams(localArrayList1, paramString2);
		String str3 = new String(Base64Codec.encode(arrayOfByte2, 0));
		StringBuilder localStringBuilder = new StringBuilder();
		localStringBuilder.append(paramString1);
		int j = paramList1.size();
		for (int i = 0; i < j; i++)
		{
			if (TextUtils.isEmpty(((NameValuePair)paramList1.get(i)).value))
				localStringBuilder.append(((NameValuePair)paramList1.get(i)).name + "=");
			else
				localStringBuilder.append(((NameValuePair)paramList1.get(i)).name + "=" + URLEncoder.encode(((NameValuePair)paramList1.get(i)).value));
			if (i != j - 1)
				localStringBuilder.append("&");
		}
		localArrayList.add(new NameValuePair("url", localStringBuilder.toString()));
		localArrayList.add(new NameValuePair("signid", str3));
		return localArrayList;
	}

	public static void endContactsLoad(Context paramContext)
	{
		ContactDbHelper.getInstance(paramContext).clearCache();
	}

	public static JSONObject convertJson(JSONObject paramJSONObject)
	{
		try
		{
			int i = paramJSONObject.optInt("errno", -1);
			String str = paramJSONObject.optString("errmsg", "ok");
			if (i == 0)
			{
				JSONObject localJSONObject2 = paramJSONObject.getJSONObject("data");
				JSONObject localJSONObject3 = localJSONObject2.getJSONObject("accessinfo").getJSONObject("user_me");
				JSONObject localJSONObject4 = new JSONObject();
				JSONObject localJSONObject1 = new JSONObject();
				JSONObject localJSONObject5 = new JSONObject();
				localJSONObject5.put("user_me", localJSONObject3);
				localJSONObject1.put("nick", localJSONObject2.optString("nick", ""));
				localJSONObject1.put("qid", localJSONObject2.optString("qid", ""));
				localJSONObject1.put("no_self_display_nick", localJSONObject2.optString("no_self_display_nick", ""));
				localJSONObject1.put("inviters", 0);
				localJSONObject1.put("app_inviters", 0);
				localJSONObject1.put("newfriends", new JSONArray());
				localJSONObject1.put("accessinfo", localJSONObject5);
				localJSONObject4.put("errno", 0);
				localJSONObject4.put("errmsg", str);
				localJSONObject4.put("data", localJSONObject1);
				return localJSONObject4;
			}
		}
		catch (Exception localException)
		{
			localException.printStackTrace();
		}
		return null;
	}

	public static String getSdkStoragePath(String paramString)
	{
		String str = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.360gamecentersdk/";
		return str + paramString;
	}

	public static boolean isWapNetwork(Context paramContext)
	{
		int i = getNetworkType(paramContext);
		return (4 == i) || (2 == i);
	}

	public static String getFileExtension(String paramString)
	{
		String str = null;
		if (!TextUtils.isEmpty(paramString))
		{
			int i = 1 + paramString.lastIndexOf(".");
			if ((i > 0) && (i != paramString.length()))
				str = paramString.substring(i).toLowerCase();
		}
		return str;
	}

	public static Bitmap decodeScaledFile(File paramFile, int paramInt1, int paramInt2)
	{
		Bitmap localBitmap = null;
		if ((paramFile.isFile()) && (paramFile.exists()))
		{
			FileInputStream localFileInputStream;
			try
			{
				localFileInputStream = new FileInputStream(paramFile);
			}
			catch (IOException localIOException)
			{
				localIOException.printStackTrace();
				localFileInputStream = null;
			}
			localBitmap = decodeScaledStream(localFileInputStream, paramInt1, paramInt2);
		}
		return localBitmap;
	}

	private static Bitmap decodeScaledStream(InputStream paramInputStream, int paramInt1, int paramInt2)
	{
		if (paramInputStream == null)
			return null;
		Bitmap localBitmap;
		try
		{
			localBitmap = BitmapFactory.decodeStream(paramInputStream);
		}
		finally
		{
			try
			{
				paramInputStream.close();
			}
			catch (IOException localIOException)
			{
				localIOException.printStackTrace();
			}
		}
		return scaleBitmap(localBitmap, paramInt1, paramInt2);
	}

	// Scales uniformly by the larger of the two ratios.
	public static Bitmap scaleBitmap(Bitmap paramBitmap, int paramInt1, int paramInt2)
	{
		if (paramBitmap == null)
			return null;
		int i = paramBitmap.getWidth();
		int j = paramBitmap.getHeight();
		float f1 = (float)paramInt1 / i;
		float f2 = (float)paramInt2 / j;
		if (f1 < f2)
			f1 = f2;
		else
			f2 = f1;
		Matrix localMatrix = new Matrix();
		localMatrix.postScale(f1, f2);
		return Bitmap.createBitmap(paramBitmap, 0, 0, i, j, localMatrix, true);
	}

	public static Bitmap decodeSampledBitmap(String paramString)
	{
		BitmapFactory.Options localOptions = new BitmapFactory.Options();
		localOptions.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(paramString, localOptions);
		int i = localOptions.outHeight;
		int j = localOptions.outWidth;
		Logger.log("Utils", new Object[] { "ogl Bitmap height = " + i + ", width = " + j });
		Logger.log("Utils", new Object[] { "req Bitmap height = 800, width = 480" });
		int k;
		if ((i <= 800) && (j <= 480))
		{
			k = 1;
		}
		else
		{
			k = Math.round(i / 800.0F);
			int m = Math.round(j / 480.0F);
			if (k <= m)
				k = m;
		}
		Logger.log("Utils", new Object[] { "Compresse SampleSize = " + k });
		localOptions.inSampleSize = k;
		localOptions.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(paramString, localOptions);
	}

	public static boolean isNetworkAvailable(Context paramContext)
	{
		try
		{
			ConnectivityManager localConnectivityManager = (ConnectivityManager)paramContext.getSystemService("connectivity");
			if (localConnectivityManager == null)
				return false;
			NetworkInfo[] arrayOfNetworkInfo = localConnectivityManager.getAllNetworkInfo();
			if (arrayOfNetworkInfo != null)
			{
				for (NetworkInfo localNetworkInfo : arrayOfNetworkInfo)
				{
					if (localNetworkInfo.isConnectedOrConnecting())
						return true;
				}
				return false;
			}
		}
		catch (Throwable localThrowable)
		{
		}
		return false;
	}

	public static String getMachineId(Context paramContext)
	{
		TelephonyManager localTelephonyManager = (TelephonyManager)paramContext.getSystemService("phone");
		String str = null;
		if (localTelephonyManager != null)
			str = localTelephonyManager.getDeviceId();
		if (TextUtils.isEmpty(str))
			str = "default";
		return str;
	}

	static
	{
		hexDigits = new char[] { 48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 65, 66, 67, 68, 69, 70 };
		weakPasswords = new String[] { "asdasd", "asdfgh", "asdfghjkl", "Iloveyou", "qwerty", "Password", "Passwd", "Woaini", "Wodemima", "Woaiwojia", "zxcvbn", "tamade", "nimade", "123abc", "0123456", "0123456789", "100200", "102030", "121212", "111222", "115415", "123000", "123123", "123789", "12301230", "123321", "123456", "1234560", "123465", "1234567", "12345678", "123456789", "1234567890", "123123123", "1314520", "1314521", "147258369", "147852369", "159357", "168168", "201314", "211314", "321321", "456456", "4655321", "521521", "5201314", "520520", "741852", "741852963", "7758258", "7758521", "654321", "852963", "987654", "963852741", "000000", "111111", "11111111", "112233", "666666", "888888", "abcdef", "abcabc", "abc123", "a1b2c3", "aaa111", "123qwe", "qweasd", "admin", "password", "p@ssword", "passwd", "iloveyou", "1qaz2wsx", "qwertyuiop", "qq123456", "1q2w3e4r", "123456abc", "abc123456", "qazwsxedc", "1q2w3e4r5t" };
		stripChars = new String[] { "-", " ", "~", "!", "@", "#", "$", "%", "^", "&", "*", "(", ")", "+", "=" };
		contactNameProjection = new String[] { "display_name", "contact_id" };
		contactPhoneProjection = new String[] { "contact_id", "data1" };
	}
}
