/*
 * Static helpers for an Android game-center plug-in. They classify the network, scale UI sizes,
 * hide or show the keyboard, start the SDK's container activity with a registered callback, and
 * open a companion app. They also sign and DES-encrypt request parameters, decrypt server replies,
 * and resolve friend and user display names by matching hashed phone numbers against the device
 * contacts. Contact lookups share a contact database and a scan position kept in preferences.
 * findPhoneByMd5Scan advances that position; getPhoneFromMd5Cache reads it to decide whether the
 * in-memory cache still has to be consulted. The DES helpers take their 8-byte keys from
 * createDesKey, and parseResponse uses decryptBase64Des to read encrypted and plain replies alike.
 */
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
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewParent;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.TextView;
import android.widget.Toast;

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
	/**
	 * Sixteen-entry lookup table indexed by a nibble value (0 to 15) in toHexString.
	 */
	private static final char[] hexDigits;
	public static long sequence = 0L;
	private static final String[] contactNameProjection;
	private static final String[] contactPhoneProjection;
	/**
	 * Compared by exact, case-sensitive equality in containsWeakPassword; generatePassword
	 * discards a random result found here.
	 */
	private static final String[] weakPasswords;
	private static boolean initialized = false;
	/**
	 * Substrings removed one after another by cleanPhoneNumber before a number is cut to its last
	 * 11 characters.
	 */
	public static final String[] stripChars;
	/**
	 * Scale factor computed on the first getScaledDimension call and reused for the life of the
	 * process; 0 means not yet computed.
	 */
	private static float cachedScale = 0.0F;

	/**
	 * Returns 1 for Wi-Fi. The GPRS, EDGE, CDMA and 1xRTT subtypes give 4 when the APN extra info
	 * contains "wap" and 5 otherwise. The UMTS through HSPAP subtypes listed give 2 for "wap" and
	 * 3 otherwise. No active or available network, any other connection type, or an unlisted
	 * subtype all give -1. isWapNetwork relies on 2 and 4 being the wap cases.
	 */
	public static int getNetworkType(Context paramContext)
	{
		NetworkInfo localNetworkInfo = ((ConnectivityManager)paramContext.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		if ((localNetworkInfo != null) && (localNetworkInfo.isAvailable()))
		{
			String extraInfo = localNetworkInfo.getExtraInfo();
			Logger.log("Utils", new Object[] { "extraInfo=" + extraInfo });
			int type = localNetworkInfo.getType();
			if (type == ConnectivityManager.TYPE_WIFI)
				return 1;
			if (type == ConnectivityManager.TYPE_MOBILE)
			{
				switch (localNetworkInfo.getSubtype())
				{
				case TelephonyManager.NETWORK_TYPE_GPRS:
				case TelephonyManager.NETWORK_TYPE_EDGE:
				case TelephonyManager.NETWORK_TYPE_CDMA:
				case TelephonyManager.NETWORK_TYPE_1xRTT:
					// The "wap" test is case-insensitive because extraInfo is lowercased first; a
					// null extraInfo counts as not wap.
					if ((extraInfo != null) && (extraInfo.toLowerCase() != null) && (extraInfo.toLowerCase().contains("wap")))
						return 4;
					return 5;
				case TelephonyManager.NETWORK_TYPE_UMTS:
				case TelephonyManager.NETWORK_TYPE_EVDO_0:
				case TelephonyManager.NETWORK_TYPE_EVDO_A:
				case TelephonyManager.NETWORK_TYPE_HSDPA:
				case TelephonyManager.NETWORK_TYPE_HSUPA:
				case TelephonyManager.NETWORK_TYPE_HSPA:
				case TelephonyManager.NETWORK_TYPE_EVDO_B:
				case TelephonyManager.NETWORK_TYPE_LTE:
				case TelephonyManager.NETWORK_TYPE_EHRPD:
				case TelephonyManager.NETWORK_TYPE_HSPAP:
					if ((extraInfo != null) && (extraInfo.toLowerCase() != null) && (extraInfo.toLowerCase().contains("wap")))
						return 2;
					return 3;
				default:
					break;
				}
			}
		}
		return -1;
	}

	/**
	 * The callback must be a LoginHandler; any other implementation makes the cast throw
	 * ClassCastException.
	 */
	public static LoginParams getLoginModel(LoginCallback paramLoginCallback)
	{
		return ((LoginHandler)paramLoginCallback).loginParams;
	}

	public static LoginManager getLoginManager(LoginCallback paramLoginCallback)
	{
		return ((LoginHandler)paramLoginCallback).loginManager;
	}

	/**
	 * Wraps a plain-text reply. errno is read from the top-level "errno"; when that is absent or
	 * -1, it is taken from "content"."errno" instead. When there is no "content" object,
	 * getJSONObject throws, the exception is logged and errno keeps the -1 already stored. Any
	 * nonzero errno is reported through StatReporter with the url and the result's error message,
	 * and the result is returned either way.
	 */
	public static ResponseResult parseResponse(String tag, Context paramContext, String response, String url)
	{
		String logTag = "Utils_" + tag;
		Logger.log(logTag, new Object[] { "checkUserCenterServerResult res = ", response, " url = ", url });
		ResponseResult localResponseResult = new ResponseResult();
		localResponseResult.raw = response;
		localResponseResult.content = response;
		try
		{
			// raw and content are set before parsing, so callers still get the text when the JSON
			// is invalid.
			localResponseResult.json = new JSONObject(response);
			localResponseResult.errno = localResponseResult.json.optInt("errno", -1);
			if (-1 == localResponseResult.errno)
				localResponseResult.errno = localResponseResult.json.getJSONObject("content").optInt("errno", -1);
		}
		catch (Exception localException)
		{
			Logger.log(logTag, new Object[] { "checkUserCenterServerResult Exception! ", localException.getLocalizedMessage() });
			localException.printStackTrace();
		}
		if (localResponseResult.errno != 0)
			StatReporter.reportError(paramContext, String.valueOf(localResponseResult.errno), url, localResponseResult.getErrorMessage(), false);
		return localResponseResult;
	}

	/**
	 * Same as the plain overload, except the reply first goes through decryptBase64Des with
	 * desKey. A reply that is already JSON therefore also parses, and only the top-level "errno"
	 * is consulted.
	 */
	public static ResponseResult parseResponse(String tag, Context paramContext, String response, String desKey, String url)
	{
		String logTag = "Utils_" + tag;
		Logger.log(logTag, new Object[] { "checkRelationshipServerResult res = ", response });
		ResponseResult localResponseResult = new ResponseResult();
		localResponseResult.raw = response;
		try
		{
			localResponseResult.content = decryptBase64Des(response, desKey);
			Logger.log(logTag, new Object[] { "decoded = ", localResponseResult.content });
			localResponseResult.json = new JSONObject(localResponseResult.content);
			localResponseResult.errno = localResponseResult.json.optInt("errno", -1);
		}
		catch (Exception localException)
		{
			Logger.log(logTag, new Object[] { "checkRelationshipServerResult Exception! ", localException.getLocalizedMessage() });
			localException.printStackTrace();
		}
		if (localResponseResult.errno != 0)
			StatReporter.reportError(paramContext, String.valueOf(localResponseResult.errno), url, localResponseResult.getErrorMessage(), false);
		return localResponseResult;
	}

	/**
	 * Multiplies value by a scale that depends on the screen's size in dp. The context must be an
	 * Activity. Example: 1280x800 px at density 1.0 gives 1280x800 dp; since width is greater than
	 * height, width becomes 1280*2/3 = 853, so targetDensity is 2.25 and the scale is 2.25/1.0 =
	 * 2.25. A 720x1280 px screen at density 2.0 gives 360 dp wide, so targetDensity is 1.0, which
	 * is not above 2.0, and the scale stays 1.
	 */
	public static float getScaledDimension(Context paramContext, float value)
	{
		float scale = 1.0F;
		Activity localActivity = (Activity)paramContext;
		if (cachedScale <= 0.0F)
		{
			DisplayMetrics localDisplayMetrics = new DisplayMetrics();
			localActivity.getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
			int widthPixels = localDisplayMetrics.widthPixels;
			int heightPixels = localDisplayMetrics.heightPixels;
			float density = localDisplayMetrics.density;
			int[] sizeInDp = { (int)(widthPixels / density), (int)(heightPixels / density) };
			int width = sizeInDp[0];
			int height = sizeInDp[1];
			// In landscape, two thirds of the long side stands in for the width, so the thresholds
			// below compare against a narrower figure.
			if (width > height)
				width = width * 2 / 3;
			float targetDensity;
			if (width < 480)
				targetDensity = 1.0F;
			else if (width < 600)
				targetDensity = 1.5F;
			else if (width < 720)
				targetDensity = 1.875F;
			else
				targetDensity = 2.25F;
			float screenDensity = localActivity.getResources().getDisplayMetrics().density;
			// The scale only ever enlarges. It stays 1 when the real density already meets the
			// target, or when the density is below 1.
			if ((screenDensity >= 1.0F) && (targetDensity > screenDensity))
				scale = targetDensity / screenDensity;
			Logger.log("Utils", new Object[] { "getScale --> scale = " + scale + ", density = " + screenDensity + ", w = " + width + ", h = " + height });
			// Cached from the first call, so later rotations or other activities reuse the scale
			// of the first screen measured.
			cachedScale = scale;
		}
		return cachedScale * value;
	}

	public static int dip2px(Context paramContext, float paramFloat)
	{
		// Converts dp to pixels with the current density, truncating toward zero; 10 dp at density
		// 1.5 gives 15.
		return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, paramFloat, paramContext.getResources().getDisplayMetrics());
	}

	public static String getNonce()
	{
		return UUID.randomUUID().toString();
	}

	/**
	 * Takes the first 8 characters of a random hex string, which gives the 8 key bytes that
	 * desEncrypt and desDecrypt need because those bytes also serve as the IV.
	 */
	public static String createDesKey()
	{
		return generateRandomHex().substring(0, 8);
	}

	/**
	 * 16 random bytes become 32 hex characters. If SHA1PRNG is unavailable, the decimal current
	 * time in milliseconds is used instead, which is still longer than the 8 characters
	 * createDesKey takes.
	 */
	private static String generateRandomHex()
	{
		String hex;
		try
		{
			SecureRandom localSecureRandom = SecureRandom.getInstance("SHA1PRNG");
			byte[] arrayOfByte = new byte[16];
			localSecureRandom.nextBytes(arrayOfByte);
			hex = toHexString(arrayOfByte);
		}
		catch (NoSuchAlgorithmException localNoSuchAlgorithmException)
		{
			hex = Long.toString(System.currentTimeMillis());
		}
		return hex;
	}

	/**
	 * Returns null only if building the JSON throws; errmsg may be null, in which case
	 * JSONObject.put leaves the key out.
	 */
	public static String buildErrorJson(int errno, String errmsg)
	{
		String json = null;
		try
		{
			JSONObject localJSONObject = new JSONObject();
			localJSONObject.put("errno", errno);
			localJSONObject.put("errmsg", errmsg);
			json = localJSONObject.toString();
		}
		catch (Exception localException)
		{
		}
		return json;
	}

	/**
	 * Matches contacts whose stored number ends with the last four characters of phone, then
	 * compares each candidate after cleanPhoneNumber for an exact match with phone. The first
	 * exact match wins. When nothing matches, it falls back to the name saved in the plug-in's
	 * contact database. A null phone returns null without a query.
	 */
	public static String findContactNameByPhone(Context paramContext, String phone)
	{
		if (phone != null)
		{
			String lastDigits = phone.substring(phone.length() - 4);
			String[] projection = { "display_name", "data1" };
			String[] selectionArgs = { "%" + lastDigits };
			Cursor localCursor = paramContext.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, "data1 LIKE ?", selectionArgs, null);
			String name = null;
			if ((localCursor != null) && (localCursor.moveToFirst()))
			{
				int numberColumn = localCursor.getColumnIndex("data1");
				int nameColumn = localCursor.getColumnIndex("display_name");
				do
				{
					String number = cleanPhoneNumber(localCursor.getString(numberColumn));
					if (phone.equals(number))
					{
						name = localCursor.getString(nameColumn);
						break;
					}
				}
				while (localCursor.moveToNext());
			}
			// The cursor is closed before the database fallback, so only one query is open at a
			// time.
			if ((localCursor != null) && (!localCursor.isClosed()))
				localCursor.close();
			if (name == null)
				name = findSavedNameByPhone(paramContext, phone);
			return name;
		}
		return null;
	}

	/**
	 * Static synchronized, so it shares the class monitor with the md5 scans that fill the same
	 * contact database.
	 */
	private static synchronized String findSavedNameByPhone(Context paramContext, String phone)
	{
		return ContactDbHelper.getInstance(paramContext).findNameByPhone(phone);
	}

	/**
	 * Priority is nick, then the device contact name for phone, then the default name with qid
	 * appended, or the default name alone when qid is empty. Here a non-empty nick always wins,
	 * unlike resolveNick, where a contact name beats the nick.
	 */
	public static String resolveDisplayName(Context paramContext, String nick, String qid, String phone)
	{
		String displayName = nick;
		if (TextUtils.isEmpty(displayName))
		{
			if (TextUtils.isEmpty(phone))
			{
				displayName = !TextUtils.isEmpty(qid) ? "无名大侠" + qid : "无名大侠";
			}
			else
			{
				String contactName = findContactNameByPhone(paramContext, phone);
				if (TextUtils.isEmpty(contactName))
					displayName = !TextUtils.isEmpty(qid) ? "无名大侠" + qid : "无名大侠";
				else
					displayName = contactName;
			}
		}
		return displayName;
	}

	/**
	 * With no phone, returns nick, or, when nick is empty, the self label if isSelf and otherwise
	 * the default name plus qid. With a phone, a contact name comes first: it is taken from
	 * contactNames when that map is non-empty, else from the device contacts. The nick and default
	 * rules apply only when that lookup is empty. Example: nick empty, qid "42", phone empty,
	 * isSelf false gives the default name followed by "42".
	 */
	public static String resolveNick(Context paramContext, String nick, String qid, String phone, Map contactNames, boolean isSelf)
	{
		String displayName;
		if (TextUtils.isEmpty(phone))
		{
			if (TextUtils.isEmpty(nick))
			{
				if (isSelf)
				{
					displayName = "我";
				}
				else
				{
					displayName = "无名大侠";
					if (!TextUtils.isEmpty(qid))
						displayName = "无名大侠" + qid;
				}
			}
			else
			{
				displayName = nick;
			}
		}
		else
		{
			// A non-empty map is trusted entirely: a phone missing from it gives null here and
			// falls to the nick rules, with no contacts query.
			if ((contactNames != null) && (contactNames.size() > 0))
				displayName = (String)contactNames.get(phone);
			else
				displayName = findContactNameByPhone(paramContext, phone);
			if (TextUtils.isEmpty(displayName))
			{
				if (TextUtils.isEmpty(nick))
				{
					if (isSelf)
					{
						displayName = "我";
					}
					else
					{
						displayName = "无名大侠";
						if (!TextUtils.isEmpty(qid))
							displayName = "无名大侠" + qid;
					}
				}
				else
				{
					displayName = nick;
				}
			}
		}
		return displayName;
	}

	/**
	 * Hashes the platform-default-charset bytes of text and returns the hex digest. If MD5 is
	 * unavailable, the input text itself is returned.
	 */
	public static String md5Hex(String text)
	{
		try
		{
			MessageDigest localMessageDigest = MessageDigest.getInstance("MD5");
			localMessageDigest.update(text.getBytes());
			text = toHexString(localMessageDigest.digest());
		}
		catch (NoSuchAlgorithmException localNoSuchAlgorithmException)
		{
			localNoSuchAlgorithmException.printStackTrace();
		}
		return text;
	}

	/**
	 * Base64-decodes the first argument and DES-decrypts it with the key string's bytes, read as
	 * UTF-8. Any failure goes to the fallback: bad Base64, a wrong key, or desDecrypt returning
	 * null, which makes the String constructor throw.
	 */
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
				// Re-serialising can reorder keys and change whitespace. If the text is not JSON
				// either, the original string is returned unchanged.
				str1 = new JSONObject(str1).toString();
			}
			catch (Exception localException2)
			{
			}
		}
		return str1;
	}

	/**
	 * Joins the two pairs from buildSignedParams as the url, then "&", then signid=<URL-encoded
	 * value>, or just "signid=" when the value is empty. An unexpected result yields an empty
	 * string.
	 */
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

	/**
	 * Sorts the pairs' toString forms as strings, concatenates them with no separator and returns
	 * their MD5 via DigestUtils. Pair order in the list therefore does not affect the signature.
	 */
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

	/**
	 * Joins pairs as name=value separated by "&", in list order and without URL encoding, then
	 * DES-encrypts the bytes with the key string's bytes.
	 */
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

	public static String getLoginBackgroundName(boolean landscape)
	{
		if (landscape)
			return "game_login_bg_lan.9.png";
		return "game_login_bg_por.9.png";
	}

	/**
	 * Each byte gives two characters, high nibble first; for example 0x3C selects table entries 3
	 * and 12. The mask and unsigned shift keep negative bytes in the 0 to 15 range.
	 */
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

	/**
	 * Hides the keyboard for whichever view has focus. It does nothing when there is no focused
	 * view, no input service, or the view is not attached to a window.
	 */
	public static void adjustWindow(Activity paramActivity)
	{
		InputMethodManager localInputMethodManager = (InputMethodManager)paramActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
		View localView = paramActivity.getCurrentFocus();
		if ((localView != null) && (localInputMethodManager != null))
		{
			IBinder localIBinder = localView.getWindowToken();
			if (localIBinder != null)
				localInputMethodManager.hideSoftInputFromWindow(localIBinder, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * Requires an Activity context. It hides the keyboard with flags 0, so even a keyboard the
	 * user opened explicitly is hidden.
	 */
	public static void hideSoftInput(Context paramContext)
	{
		InputMethodManager localInputMethodManager = (InputMethodManager)paramContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		View localView = ((Activity)paramContext).getCurrentFocus();
		if (localView != null)
			localInputMethodManager.hideSoftInputFromWindow(localView.getWindowToken(), 0);
	}

	/**
	 * Types 1 to 4 always show a short bottom toast. Type 5 shows it only when force is true, and
	 * every other type shows nothing.
	 */
	public static void showTips(Context paramContext, int type, String message, boolean force)
	{
		switch (type)
		{
		case 1:
		case 2:
		case 3:
		case 4:
			ToastUtils.show(paramContext, null, message, Toast.LENGTH_SHORT, Gravity.BOTTOM);
			break;
		case 5:
			if (force)
				ToastUtils.show(paramContext, null, message, Toast.LENGTH_SHORT, Gravity.BOTTOM);
			break;
		default:
			break;
		}
	}

	/**
	 * Registers the callback with ActivityCallbackManager and passes the returned id as
	 * "callback_id", so the container activity can find it. The intent is then aimed at the
	 * container activity in the caller's package. Any failure, such as a missing activity or a
	 * non-activity context without FLAG_ACTIVITY_NEW_TASK, is only printed.
	 */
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

	/**
	 * Builds a one-button dialog request for the container activity. The orientation and
	 * transparent-background flags are copied from paramIntent and default to true when absent
	 * there.
	 */
	public static void showOkDialog(Context paramContext, Intent paramIntent, String title, String text, String okText, IDispatcherCallback paramIDispatcherCallback)
	{
		Intent localIntent = new Intent();
		localIntent.setClassName(paramContext.getPackageName(), "com.qihoo.gamecenter.sdk.buildin.activity.ContainerActivity");
		localIntent.putExtra("dlg_text", text);
		localIntent.putExtra("dlg_title", title);
		localIntent.putExtra("dlg_okbtn_txt", okText);
		localIntent.putExtra("dlg_type", "ok");
		localIntent.putExtra("function_code", 37);
		localIntent.putExtra("screen_orientation", paramIntent.getBooleanExtra("screen_orientation", true));
		localIntent.putExtra("login_bg_transparent", paramIntent.getBooleanExtra("login_bg_transparent", true));
		localIntent.putExtra("callback_id", ActivityCallbackManager.addCallback(paramIDispatcherCallback));
		paramContext.startActivity(localIntent);
	}

	/**
	 * Same as showOkDialog but with a cancel label and type "ok_cancel".
	 */
	public static void showOkCancelDialog(Context paramContext, Intent paramIntent, String title, String text, String okText, String cancelText, IDispatcherCallback paramIDispatcherCallback)
	{
		Intent localIntent = new Intent();
		localIntent.setClassName(paramContext.getPackageName(), "com.qihoo.gamecenter.sdk.buildin.activity.ContainerActivity");
		localIntent.putExtra("dlg_text", text);
		localIntent.putExtra("dlg_title", title);
		localIntent.putExtra("dlg_okbtn_txt", okText);
		localIntent.putExtra("dlg_cancelbtn_txt", cancelText);
		localIntent.putExtra("dlg_type", "ok_cancel");
		localIntent.putExtra("function_code", 37);
		localIntent.putExtra("screen_orientation", paramIntent.getBooleanExtra("screen_orientation", true));
		localIntent.putExtra("login_bg_transparent", paramIntent.getBooleanExtra("login_bg_transparent", true));
		localIntent.putExtra("callback_id", ActivityCallbackManager.addCallback(paramIDispatcherCallback));
		paramContext.startActivity(localIntent);
	}

	/** The OK/Cancel dialog over a screen (code 37's ConfirmDialog: no OK text keeps its own word, no cancel text hides that button). */
	public static void showDialog(Activity paramActivity, ActivityControlInterface paramActivityControlInterface, String title, String text, String okText, String cancelText, IDispatcherCallback paramIDispatcherCallback)
	{
		showOkCancelDialog(paramActivity, paramActivity.getIntent(), title, text, okText, cancelText, paramIDispatcherCallback);
	}

	/**
	 * The link span and the underline and colour spans take separate ranges, so the clickable part
	 * can differ from the highlighted part. Nothing happens when the string or the span is null.
	 * LinkMovement is installed so that taps reach the span.
	 */
	public static void setClickableLink(TextView paramTextView, SpannableString paramSpannableString, LinkSpan paramLinkSpan, int underlineStart, int underlineEnd, int linkStart, int linkEnd)
	{
		if ((paramSpannableString != null) && (paramLinkSpan != null))
		{
			paramSpannableString.setSpan(paramLinkSpan, linkStart, linkEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			paramSpannableString.setSpan(new UnderlineSpan(), underlineStart, underlineEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			paramSpannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#168fff")), underlineStart, underlineEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			paramTextView.setText(paramSpannableString);
			paramTextView.setMovementMethod(LinkMovement.getInstance());
		}
	}

	public static void showSoftInput(Context paramContext, View paramView)
	{
		InputMethodManager localInputMethodManager = (InputMethodManager)paramContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (localInputMethodManager != null)
			localInputMethodManager.showSoftInput(paramView, InputMethodManager.SHOW_IMPLICIT);
	}

	/**
	 * The "phone" field of each friend holds a hashed number. Flag bit 2 chooses the cache-only
	 * lookup over the resumable contacts scan. In full mode, bit 1 adds "incontacts" (1 when the
	 * hash resolved to a phone); in lite mode three fields are dropped instead. The resolved name
	 * is then written back. An exception stops the remaining entries silently, and earlier ones
	 * stay changed.
	 */
	public static void fillContactNicks(Context paramContext, JSONArray friends, long flags)
	{
		if (friends == null)
			return;
		try
		{
			int count = friends.length();
			for (int index = 0; index < count; index++)
			{
				JSONObject friend = friends.optJSONObject(index);
				if (friend == null)
					continue;
				String nick = friend.optString("nick", null);
				String phone = friend.optString("phone", null);
				if (!TextUtils.isEmpty(phone))
				{
					// Bit 2 restricts the phone lookup to the cache.
					if ((2L & flags) != 0L)
						phone = getPhoneFromMd5Cache(paramContext, phone);
					else
						phone = findPhoneByMd5Scan(paramContext, phone);
				}
				if (!DeviceInfoUtils.isLiteMode())
				{
					if ((1L & flags) != 0L)
						friend.put("incontacts", TextUtils.isEmpty(phone) ? 0 : 1);
				}
				else
				{
					if (friend.has("360nick"))
						friend.remove("360nick");
					if (friend.has("weibonick"))
						friend.remove("weibonick");
					if (friend.has("friendtime"))
						friend.remove("friendtime");
				}
				// Reads "id" first and then "qid", so friends work both before and after
				// convertItemIdFields renames the field.
				String qid = friend.optString("id", null);
				if (TextUtils.isEmpty(qid))
					qid = friend.optString("qid", null);
				String nickKey;
				// When nick is empty and the friend has "name", that value becomes the nick and
				// the result goes back into "name"; otherwise it is written to "nick".
				if ((TextUtils.isEmpty(nick)) && ((nick = friend.optString("name", null)) != null) && (friend.has("name")))
					nickKey = "name";
				else
					nickKey = "nick";
				// isSelf is false here, so a friend never receives the self label.
				String displayName = resolveNick(paramContext, nick, qid, phone, null, false);
				if (displayName != null)
					friend.put(nickKey, displayName);
			}
		}
		catch (Exception localException)
		{
		}
	}

	public static void fillContactNicksByKey(Context paramContext, JSONObject paramJSONObject, String key, long flags)
	{
		try
		{
			fillContactNicks(paramContext, paramJSONObject.optJSONArray(key), flags);
			return;
		}
		catch (Exception localException)
		{
		}
	}

	/**
	 * Writes two names into "data": "no_self_display_nick" is resolved with isSelf false and
	 * "nick" with isSelf true, so they differ only when the default would apply. The phone hash is
	 * resolved only when lookUpPhone is true. A missing "data" object throws and is swallowed,
	 * leaving the JSON unchanged.
	 */
	public static void handleLoginResult(Context paramContext, JSONObject paramJSONObject, boolean lookUpPhone)
	{
		try
		{
			String phone = null;
			JSONObject data = paramJSONObject.getJSONObject("data");
			if (data != null)
			{
				String nick = data.optString("nick", null);
				String phoneMd5 = data.optString("phone", null);
				if (!TextUtils.isEmpty(phoneMd5))
				{
					if (lookUpPhone)
					{
						if (2L != 0L)
							phone = getPhoneFromMd5Cache(paramContext, phoneMd5);
						else
							phone = findPhoneByMd5Scan(paramContext, phoneMd5);
					}
				}
				else
				{
					// The empty or null hash is passed on as the phone, which makes resolveNick
					// use the no-phone rules.
					phone = phoneMd5;
				}
				String qid = data.optString("id", null);
				if (TextUtils.isEmpty(qid))
					qid = data.optString("qid", null);
				String displayNick = resolveNick(paramContext, nick, qid, phone, null, false);
				String selfNick = resolveNick(paramContext, nick, qid, phone, null, true);
				if (displayNick != null)
					data.put("no_self_display_nick", displayNick);
				if (selfNick != null)
					data.put("nick", selfNick);
			}
		}
		catch (Exception localException)
		{
		}
	}

	/**
	 * True only when the package manager returns info for the companion package;
	 * NameNotFoundException and any other failure give false.
	 */
	public static boolean isWanyouInstalled(Context paramContext)
	{
		PackageInfo packageInfo = null;
		try
		{
			packageInfo = paramContext.getPackageManager().getPackageInfo("com.qihoo.wanyou", 0);
		}
		catch (Exception localException)
		{
		}
		return packageInfo != null;
	}

	public static void startDownloadInstallWanyou(Context paramContext, boolean landscape)
	{
		Logger.log("Utils", new Object[] { "startDownloadInstallWanyouActivity Entry!" });
		Intent localIntent = new Intent();
		localIntent.putExtra("function_code", 68);
		localIntent.putExtra("screen_orientation", landscape);
		invokeSdkActivity(paramContext, localIntent, null);
	}

	/**
	 * Runs an auth-code request with scope "long" through AuthCodeTask, passing no callback, so
	 * the result is not returned to the caller.
	 */
	public static void requestAuthCodeForStat(Context paramContext)
	{
		Logger.log("Utils", new Object[] { "getAuthCodeForStat Entry!" });
		Intent localIntent = new Intent();
		localIntent.putExtra("function_code", 60);
		localIntent.putExtra("scope", "long");
		new AuthCodeTask().start(paramContext, 1, localIntent, null);
	}

	/**
	 * The floating friend list is shown only when it is enabled in config and the window passes
	 * the checker.
	 */
	public static void initWindow(Window paramWindow)
	{
		if ((FriendListConfig.isEnabled()) && (FriendListWindowChecker.isSupported(paramWindow)))
			FriendListFloatView.show();
	}

	public static void convertIdFields(JSONArray friends)
	{
		if (friends != null)
		{
			int count = friends.length();
			for (int index = 0; index < count; index++)
				convertItemIdFields(friends.optJSONObject(index));
		}
	}

	/**
	 * Renames "face" to "avatar" and "id" to "qid" in place, keeping the values as strings. Fields
	 * that are absent stay absent, and a null object is ignored.
	 */
	public static void convertItemIdFields(JSONObject friend)
	{
		if (friend != null)
		{
			String qid = null;
			String avatar = null;
			if (friend.has("face"))
			{
				avatar = friend.optString("face", "");
				friend.remove("face");
			}
			if (friend.has("id"))
			{
				qid = friend.optString("id", "");
				friend.remove("id");
			}
			if (avatar != null)
			{
				try
				{
					friend.put("avatar", avatar);
				}
				catch (Exception localException1)
				{
				}
			}
			if (qid != null)
			{
				try
				{
					friend.put("qid", qid);
				}
				catch (Exception localException2)
				{
				}
			}
		}
	}

	public static void convertIdFieldsByKey(JSONObject paramJSONObject, String key)
	{
		try
		{
			convertIdFields(paramJSONObject.optJSONArray(key));
			return;
		}
		catch (Exception localException)
		{
		}
	}

	/**
	 * Counts every character outside 0x00 to 0xFF as two. For example, two ASCII letters plus one
	 * CJK character become four characters, so the result is 4. Empty or null text gives 0.
	 */
	public static int getCharWidth(String text)
	{
		if (!TextUtils.isEmpty(text))
			return text.replaceAll("[^\\x00-\\xff]", "**").length();
		return 0;
	}

	/**
	 * From Gingerbread onward, the sensor variants let the device flip between the two landscape
	 * or the two portrait directions.
	 */
	public static void setOrientation(boolean landscape, Activity paramActivity)
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
			paramActivity.setRequestedOrientation(landscape ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		else
			paramActivity.setRequestedOrientation(landscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	/**
	 * Returns whether any network is connected or connecting, showing a short top toast keyed by
	 * key when none is. A toast failure is printed and does not change the result.
	 */
	public static boolean checkNetwork(Context paramContext, String message, String key)
	{
		boolean available = isNetworkAvailable(paramContext);
		if (!available)
		{
			try
			{
				ToastUtils.show(paramContext, key, message, Toast.LENGTH_SHORT, Gravity.TOP);
			}
			catch (Exception localException)
			{
				localException.printStackTrace();
			}
		}
		return available;
	}

	/**
	 * Same as checkNetwork except that the toast appears at the bottom.
	 */
	public static boolean sendIfOfflineNotify(Context paramContext, String message, String key)
	{
		boolean available = isNetworkAvailable(paramContext);
		if (!available)
		{
			try
			{
				ToastUtils.show(paramContext, key, message, Toast.LENGTH_SHORT, Gravity.BOTTOM);
			}
			catch (Exception localException)
			{
				localException.printStackTrace();
			}
		}
		return available;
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

	/**
	 * Returns zeros for a null view; otherwise it fills the window-relative position, which
	 * includes scrolling and translation.
	 */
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

	/**
	 * Returns true for the empty string too, since the pattern allows zero digits; a null argument
	 * throws.
	 */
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

	public static void saveQtAccount(Context paramContext, String account)
	{
		Logger.log("Utils", new Object[] { "saveQTLoginAccount Entry account : " + account });
		AccountStore.saveAccount(paramContext, account);
	}

	public static boolean hasSavedAccount(Context paramContext, String account)
	{
		return AccountStore.hasAccount(paramContext, account);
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

	/**
	 * Picks 6 characters from a 32-character alphabet with SecureRandom; nextInt(32) matches the
	 * alphabet length, so every character can be drawn. A result found in weakPasswords is
	 * replaced by a fixed fallback string.
	 */
	public static String generatePassword()
	{
		Random localRandom = new SecureRandom();
		StringBuilder localStringBuilder = new StringBuilder();
		for (int i = 0; i < 6; i++)
			localStringBuilder.append("abcdefghijkmnpqrstuvwxyz23456789".charAt(localRandom.nextInt(32)));
		String password = localStringBuilder.toString();
		if (containsWeakPassword(password))
			password = "ptq64a";
		return password;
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

	/**
	 * Parses the unique key as an int and returns 0 when it is not numeric or is null.
	 */
	public static int getIntSdkKey(Context paramContext)
	{
		int key = 0;
		try
		{
			key = Integer.parseInt(DeviceInfo.getUniqueKey(paramContext));
		}
		catch (Exception localException)
		{
		}
		return key;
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

	/**
	 * createInstance runs before CookieManager is used, as older platform releases require; all
	 * cookies are then removed for every site.
	 */
	public static void clearCookie(Context paramContext)
	{
		Logger.log("Utils", new Object[] { "clearCookie Entry!" });
		CookieSyncManager.createInstance(paramContext);
		CookieManager.getInstance().removeAllCookie();
	}

	// Looks the md5 up in the contact db; otherwise scans the contacts from the remembered
	// position, caching each hashed number and remembering where the scan stopped.
	public static synchronized String findPhoneByMd5Scan(Context paramContext, String md5)
	{
		Cursor localCursor = null;
		ContactDbHelper localContactDbHelper = ContactDbHelper.getInstance(paramContext);
		String phone = localContactDbHelper.findPhoneByMd5(md5);
		if (!TextUtils.isEmpty(phone))
		{
			Logger.log("Utils", new Object[] { "getContactFromMD5 findcontact from db : " + phone });
		}
		else
		{
			int position = PrefUtils.getInt(paramContext, "plugin_contact_quert_position");
			Logger.log("Utils", new Object[] { "get query position from PreferenceUtils " + position });
			if (position != -1)
			{
				// Accepts cleaned numbers ending in an 11-digit mobile pattern; rows that fail it
				// are skipped without being cached.
				Pattern localPattern = Pattern.compile(".*1[3-8][0-9]{9}$");
				ContentResolver localContentResolver = paramContext.getContentResolver();
				if (localContentResolver == null)
				{
					phone = null;
				}
				else
				{
					try
					{
						String[] projection = { "data1", "display_name" };
						localCursor = localContentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null, null, null);
						List contacts = new ArrayList();
						if ((localCursor != null) && (localCursor.moveToFirst()))
						{
							while (true)
							{
								// moveToPosition fails once the position passes the last row,
								// which ends the scan with no match. A match also leaves the loop,
								// and in both cases the code goes on to save and record the
								// position.
								if (localCursor.moveToPosition(position))
								{
									String rawNumber = localCursor.getString(0);
									String name = localCursor.getString(1);
									String number = cleanPhoneNumber(rawNumber);
									JSONObject contact = new JSONObject();
									if (!localPattern.matcher(number).matches())
									{
										position++;
										continue;
									}
									if (number.length() > 11)
										number = number.substring(number.length() - 11, number.length());
									String numberMd5 = ImeiHasher.hash(number);
									contact.put("nick", name);
									contact.put("phone", number);
									contact.put("md5", numberMd5);
									contacts.add(contact);
									// Every valid number read so far is collected, so the hashes
									// found on the way to a match are saved for later lookups.
									if (!numberMd5.equals(md5))
									{
										position++;
										continue;
									}
									phone = number;
								}
								if (contacts.size() > 0)
								{
									Logger.log("Utils", new Object[] { "begin addContactWithMD5 size = " + contacts.size() + "," + System.currentTimeMillis() });
									localContactDbHelper.addContacts(contacts);
									Logger.log("Utils", new Object[] { "end addContactWithMD5  size = " + contacts.size() + "," + System.currentTimeMillis() });
								}
								// On a match, the match's own position is stored, so the next scan
								// resumes there. When the scan ran past the end, -1 is stored and
								// later calls stop scanning.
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
		return phone;
	}

	/**
	 * Scans every contact row from the start, ignoring the stored position, and saves only the
	 * matching contact to the database. It returns the 11-digit number on a match, "" after a full
	 * scan without one or after an exception, and null when there is no content resolver.
	 */
	public static synchronized String findPhoneByMd5NoCache(Context paramContext, String md5)
	{
		Cursor localCursor = null;
		Logger.log("Utils", new Object[] { "getPhoneFromMd5NoCache Entry: " + md5 });
		ContactDbHelper localContactDbHelper = ContactDbHelper.getInstance(paramContext);
		Pattern localPattern = Pattern.compile(".*1[3-8][0-9]{9}$");
		ContentResolver localContentResolver = paramContext.getContentResolver();
		String phone;
		if (localContentResolver == null)
		{
			phone = null;
		}
		else
		{
			try
			{
				String[] projection = { "data1", "display_name" };
				localCursor = localContentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null, null, null);
				List contacts = new ArrayList();
				if (localCursor != null)
				{
					while (localCursor.moveToNext())
					{
						String rawNumber = localCursor.getString(0);
						String name = localCursor.getString(1);
						String number = cleanPhoneNumber(rawNumber);
						JSONObject contact = new JSONObject();
						if (localPattern.matcher(number).matches())
						{
							if (number.length() > 11)
								number = number.substring(number.length() - 11, number.length());
							String numberMd5 = ImeiHasher.hash(number);
							if (numberMd5.equals(md5))
							{
								contact.put("nick", name);
								contact.put("phone", number);
								contact.put("md5", numberMd5);
								contacts.add(contact);
								localContactDbHelper.addContacts(contacts);
								Logger.log("Utils", new Object[] { "getPhoneFromMd5NoCache fine: " + number });
								// Returning inside try still runs the finally block, so the cursor
								// is closed on the success path too.
								return number;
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
			phone = "";
		}
		return phone;
	}

	/**
	 * Tries the contact database first. When that misses and the stored scan position is -1, the
	 * finished scan means the database is complete, so its empty result is returned. Otherwise the
	 * in-memory ContactMd5Cache is asked.
	 */
	public static String getPhoneFromMd5Cache(Context paramContext, String md5)
	{
		Logger.log("Utils", new Object[] { "getPhoneFromMd5OnlyCache Entry!" });
		String phone = ContactDbHelper.getInstance(paramContext).findPhoneByMd5(md5);
		if (TextUtils.isEmpty(phone))
		{
			int position = PrefUtils.getInt(paramContext, "plugin_contact_quert_position");
			Logger.log("Utils", new Object[] { "get query position from PreferenceUtils " + position });
			if (position == -1)
				return phone;
			phone = ContactMd5Cache.getInstance().lookup(md5);
		}
		Logger.log("Utils", new Object[] { "getPhoneFromMd5OnlyCache " + md5 + " --> " + phone });
		return phone;
	}

	/**
	 * Removes each character in stripChars and keeps at most the last 11 characters. For example,
	 * "+86 130-0000-0000" becomes "8613000000000" (13 characters) and then "13000000000". A null
	 * number becomes "".
	 */
	public static String cleanPhoneNumber(String number)
	{
		String cleaned = number != null ? number : ""; // a contact row without a number
		String[] chars = stripChars;
		int count = chars.length;
		for (int index = 0; index < count; index++)
		{
			String stripChar = chars[index];
			cleaned = cleaned.replace(stripChar, "");
		}
		if (cleaned.length() > 11)
			return cleaned.substring(cleaned.length() - 11);
		return cleaned;
	}

	/**
	 * Returns the Base64 of the DES ciphertext, or "" on any failure; the input and key both use
	 * the platform default charset.
	 */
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

	/**
	 * Mode 2 is Cipher.DECRYPT_MODE, with the same key-as-IV scheme and 8-byte key requirement as
	 * desEncrypt. It returns null for null or empty data, a wrong key, bad padding or any other
	 * failure.
	 */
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

	/**
	 * Asks the companion app to open its add-friend screen, passing this package, the current qid
	 * and the SMS text. If the start throws, for example because no activity handles the action,
	 * the companion app's launcher screen is opened instead.
	 */
	public static void openAddFriendActivity(Context paramContext, String smsText)
	{
		try
		{
			Intent localIntent = new Intent("com.qihoo.wanyou.openactivity.add_same_game_friend");
			localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			localIntent.putExtra("openactivity_package_name", paramContext.getPackageName());
			String qid = DeviceInfoUtils.getQid();
			localIntent.putExtra("openactivity_QID", qid);
			localIntent.putExtra("openactivity_send_sms_infomation", smsText);
			localIntent.putExtra("openactivity_from_game", true);
			paramContext.startActivity(localIntent);
			return;
		}
		catch (Exception localException)
		{
			openWanyouApp(paramContext);
		}
	}

	/**
	 * getLaunchIntentForPackage returns null when the package is not installed; the resulting
	 * exception is printed and nothing opens.
	 */
	public static void openWanyouApp(Context paramContext)
	{
		try
		{
			Intent localIntent = paramContext.getPackageManager().getLaunchIntentForPackage("com.qihoo.wanyou");
			localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			paramContext.startActivity(localIntent);
			return;
		}
		catch (Exception localException)
		{
			localException.printStackTrace();
		}
	}

	/**
	 * Same flow as openAddFriendActivity but for the friend-request screen, with no SMS text.
	 */
	public static void openWanyouFriendRequest(Context paramContext)
	{
		try
		{
			Intent localIntent = new Intent("com.qihoo.wanyou.openactivity.ask_become_friend");
			localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			localIntent.putExtra("openactivity_package_name", paramContext.getPackageName());
			String qid = DeviceInfoUtils.getQid();
			localIntent.putExtra("openactivity_QID", qid);
			localIntent.putExtra("openactivity_from_game", true);
			paramContext.startActivity(localIntent);
			return;
		}
		catch (Exception localException)
		{
			openWanyouApp(paramContext);
		}
	}

	/**
	 * The whole string must match, so exactly 11 digits starting with 1 followed by 3 to 8;
	 * separators or a country prefix make it fail.
	 */
	public static boolean isMobileNumber(String number)
	{
		return (!TextUtils.isEmpty(number)) && (Pattern.compile("1[3-8][0-9]{9}$").matcher(number).matches());
	}

	public static boolean containsWeakPassword(String password)
	{
		String[] passwords = weakPasswords;
		int count = passwords.length;
		for (int index = 0; index < count; index++)
			if (passwords[index].equals(password))
				return true;
		return false;
	}

	/**
	 * True only for SIM_STATE_READY; absent, locked or unknown SIMs give false.
	 */
	public static boolean isSimReady(Context paramContext)
	{
		int simState = ((TelephonyManager)paramContext.getSystemService(Context.TELEPHONY_SERVICE)).getSimState();
		boolean ready = false;
		if (TelephonyManager.SIM_STATE_READY == simState)
		{
			Logger.log("Utils", new Object[] { "simState = " + simState });
			ready = true;
		}
		return ready;
	}

	/**
	 * Compares receiverName with the fully qualified class names declared in this package's
	 * manifest. No declared receivers, or a lookup failure, gives false.
	 */
	public static boolean hasReceiver(Context paramContext, String receiverName)
	{
		PackageManager localPackageManager = paramContext.getPackageManager();
		try
		{
			ActivityInfo[] receivers = localPackageManager.getPackageInfo(paramContext.getPackageName(), PackageManager.GET_RECEIVERS).receivers;
			if (receivers != null)
			{
				for (int i = 0; i < receivers.length; i++)
				{
					if (receiverName.equals(receivers[i].name))
						return true;
				}
				return false;
			}
		}
		catch (PackageManager.NameNotFoundException localNameNotFoundException)
		{
			Log.d("Utils", "hasReceiver " + receiverName + " not found");
		}
		return false;
	}

	/**
	 * Returns the last 11 digits of the line number, or null when the number is unavailable or has
	 * fewer than 11 digits. For example, "+86 130 0000 0000" loses its non-digits to become
	 * "8613000000000" and then "13000000000".
	 */
	public static String getPhoneNumber(Context paramContext)
	{
		String number = ((TelephonyManager)paramContext.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
		if (number == null)
			return null;
		number.trim();
		if (!isDigitsOnly(number))
		{
			// Keep only the digits.
			StringBuilder localStringBuilder = new StringBuilder();
			// Walking backward while inserting at the front keeps the digits in their original
			// order.
			for (int index = number.length() - 1; index >= 0; index--)
			{
				char c = number.charAt(index);
				if (Character.isDigit(c))
					localStringBuilder.insert(0, c);
			}
			number = localStringBuilder.toString();
		}
		if (number.length() < 11)
			return null;
		return number.substring(number.length() - 11);
	}

	public static void clearContactDb(Context paramContext)
	{
		ContactDbHelper.getInstance(paramContext).clear();
	}

	/**
	 * The context must be an Activity; true only at exactly 160 dpi.
	 */
	public static boolean isMdpi(Context paramContext)
	{
		DisplayMetrics localDisplayMetrics = new DisplayMetrics();
		((Activity)paramContext).getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
		Logger.log("Utils", new Object[] { "MDpi = " + localDisplayMetrics.densityDpi });
		return localDisplayMetrics.densityDpi == DisplayMetrics.DENSITY_MEDIUM;
	}

	public static void beginContactsLoad(Context paramContext)
	{
		ContactDbHelper.getInstance(paramContext).open();
	}

	/**
	 * Base64-decodes, DES-decrypts with the key string's bytes and decodes the result in the
	 * platform default charset. It returns "" on any failure, including a null from desDecrypt.
	 */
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
		// rkey carries the compressed, Base64-encoded key string. It is appended to the caller's
		// paramList1, so that list changes and also takes part in the signature.
		byte[] arrayOfByte1 = ByteCompressor.compress(paramString2.getBytes());
		String str1 = new String(Base64Codec.encode(arrayOfByte1, 0));
		paramList1.add(new NameValuePair("rkey", str1));
		String str2;
		// paramList2 is included in the signature but never appears in the URL, so the server must
		// already know those values to check the sign.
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
		// Pairs in paramList3 travel only inside the encrypted signid, after the sign pair.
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

	/**
	 * Builds a reduced login reply holding nick, qid, no_self_display_nick, zero invite counts, an
	 * empty newfriends array and only accessinfo.user_me. It returns null when errno is not 0 or
	 * when data, accessinfo or user_me is missing.
	 */
	public static JSONObject convertJson(JSONObject paramJSONObject)
	{
		try
		{
			int errno = paramJSONObject.optInt("errno", -1);
			String errmsg = paramJSONObject.optString("errmsg", "ok");
			if (errno == 0)
			{
				JSONObject data = paramJSONObject.getJSONObject("data");
				JSONObject userMe = data.getJSONObject("accessinfo").getJSONObject("user_me");
				JSONObject result = new JSONObject();
				JSONObject resultData = new JSONObject();
				JSONObject accessInfo = new JSONObject();
				accessInfo.put("user_me", userMe);
				resultData.put("nick", data.optString("nick", ""));
				resultData.put("qid", data.optString("qid", ""));
				resultData.put("no_self_display_nick", data.optString("no_self_display_nick", ""));
				resultData.put("inviters", 0);
				resultData.put("app_inviters", 0);
				resultData.put("newfriends", new JSONArray());
				resultData.put("accessinfo", accessInfo);
				result.put("errno", 0);
				result.put("errmsg", errmsg);
				result.put("data", resultData);
				return result;
			}
		}
		catch (Exception localException)
		{
			localException.printStackTrace();
		}
		return null;
	}

	/**
	 * Appends fileName to a hidden folder at the root of external storage; nothing is created or
	 * checked here.
	 */
	public static String getSdkStoragePath(String fileName)
	{
		String dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.360gamecentersdk/";
		return dir + fileName;
	}

	public static boolean isWapNetwork(Context paramContext)
	{
		int type = getNetworkType(paramContext);
		return (4 == type) || (2 == type);
	}

	/**
	 * Returns the lowercase text after the last dot. For example, "a.PNG" gives "png" and
	 * ".bashrc" gives "bashrc". A name with no dot, one ending in a dot, or an empty or null name
	 * gives null.
	 */
	public static String getFileExtension(String fileName)
	{
		String extension = null;
		if (!TextUtils.isEmpty(fileName))
		{
			int start = 1 + fileName.lastIndexOf(".");
			if ((start > 0) && (start != fileName.length()))
				extension = fileName.substring(start).toLowerCase();
		}
		return extension;
	}

	/**
	 * The stream is opened here and closed by decodeScaledStream. A file that cannot be opened
	 * gives a null stream and so a null result.
	 */
	public static Bitmap decodeScaledFile(File paramFile, int width, int height)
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
			localBitmap = decodeScaledStream(localFileInputStream, width, height);
		}
		return localBitmap;
	}

	/**
	 * The stream is closed in finally even when decoding throws, and the decoded image is then
	 * scaled to the requested size.
	 */
	private static Bitmap decodeScaledStream(InputStream paramInputStream, int width, int height)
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
		return scaleBitmap(localBitmap, width, height);
	}

	// Scales uniformly by the larger of the two ratios.
	public static Bitmap scaleBitmap(Bitmap paramBitmap, int width, int height)
	{
		if (paramBitmap == null)
			return null;
		int bitmapWidth = paramBitmap.getWidth();
		int bitmapHeight = paramBitmap.getHeight();
		float scaleX = (float)width / bitmapWidth;
		float scaleY = (float)height / bitmapHeight;
		if (scaleX < scaleY)
			scaleX = scaleY;
		else
			scaleY = scaleX;
		Matrix localMatrix = new Matrix();
		localMatrix.postScale(scaleX, scaleY);
		return Bitmap.createBitmap(paramBitmap, 0, 0, bitmapWidth, bitmapHeight, localMatrix, true);
	}

	/**
	 * A first pass reads only the size; then it decodes with a sample size that fits roughly
	 * within 480x800. For example, a 1200-wide by 1600-high image gives round(2.0) = 2 and
	 * round(2.5) = 3, so the sample size is 3. Images already inside the box use 1.
	 */
	public static Bitmap decodeSampledBitmap(String path)
	{
		BitmapFactory.Options localOptions = new BitmapFactory.Options();
		localOptions.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, localOptions);
		int height = localOptions.outHeight;
		int width = localOptions.outWidth;
		Logger.log("Utils", new Object[] { "ogl Bitmap height = " + height + ", width = " + width });
		Logger.log("Utils", new Object[] { "req Bitmap height = 800, width = 480" });
		int sampleSize;
		if ((height <= 800) && (width <= 480))
		{
			sampleSize = 1;
		}
		else
		{
			sampleSize = Math.round(height / 800.0F);
			int widthRatio = Math.round(width / 480.0F);
			if (sampleSize <= widthRatio)
				sampleSize = widthRatio;
		}
		Logger.log("Utils", new Object[] { "Compresse SampleSize = " + sampleSize });
		localOptions.inSampleSize = sampleSize;
		localOptions.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, localOptions);
	}

	/**
	 * True when any network reports connected or connecting, not only the active one. A missing
	 * service, a null list or any throwable gives false.
	 */
	public static boolean isNetworkAvailable(Context paramContext)
	{
		try
		{
			ConnectivityManager localConnectivityManager = (ConnectivityManager)paramContext.getSystemService(Context.CONNECTIVITY_SERVICE);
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

	/**
	 * Returns the telephony device id, or "default" when the service is missing or the id is empty
	 * or null.
	 */
	public static String getMachineId(Context paramContext)
	{
		TelephonyManager localTelephonyManager = (TelephonyManager)paramContext.getSystemService(Context.TELEPHONY_SERVICE);
		String deviceId = null;
		if (localTelephonyManager != null)
			deviceId = localTelephonyManager.getDeviceId();
		if (TextUtils.isEmpty(deviceId))
			deviceId = "default";
		return deviceId;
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
