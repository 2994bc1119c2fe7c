/*
 * Reports game analytics through static calls. Each method passes its values to a DEGA account,
 * role, currency, item or custom-event API, writes an info log line, and in most cases also sends
 * an HTTP GET to bidatalog.html on server_ip, with a type parameter naming the event.
 * _dataEase_setAccount, _dataEase_setLevel and _dataEase_onYbUse send no GET. The class keeps no
 * state of its own beyond its two constants.
 */
package tms.dataease;

import android.net.Uri;
import android.util.Log;

import com.netease.dega.DEGAAccount;
import com.netease.dega.DEGAEvent;
import com.netease.dega.DEGAItem;
import com.netease.dega.DEGARole;
import com.netease.dega.DEGAVirtualCurrency;
import com.netease.doctor.DoctorTheGame;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import tms.social.Social;
import tms.util.HttpSend;

public class DataEase {
	private static final String TAG = "DataEase";
	private static final String server_ip = Social._isDebug() ? "192.168.131.183:8081" : "203.0.113.10:8081";

    /**
     * Stores the id on the shared DEGAAccount object and logs it; nothing is sent to server_ip.
     */
    static public void _dataEase_setAccount(final String uid)
    {
    	DEGAAccount.account.setAccountId(uid);
    	Log.i(TAG, String.format("account: %s", uid));
    }
    
    /**
     * Same pattern as the account setter, for the role level; nothing is sent to server_ip.
     */
    static public void _dataEase_setLevel(int lv)
    {
    	DEGARole.role.setLevel(lv);
    	Log.i(TAG, String.format("level: %d", lv));
    }
    
    static public void _dataEase_login()
    {
    	// DoctorTheGame.getContext() supplies the Android context the SDK call takes. The GET that
    	// follows carries only type=login, with no account or level.
    	DEGARole.role.login(DoctorTheGame.getContext());

    	Log.i(TAG, "login");
    	HttpSend.sendGet(String.format("http://%s/bidatalog.html?type=%s",
    			server_ip, "login"));
    }
    
    static public void _dataEase_logout()
    {
    	DEGARole.role.logout(DoctorTheGame.getContext());

    	Log.i(TAG, "logout");
    	HttpSend.sendGet(String.format("http://%s/bidatalog.html?type=%s",
    			server_ip, "logout"));
    }
    
    // 充值
    static public void _dataEase_onCharge(final String gameChannel,
    		final String paytype, final String provider, final String paychannel,
    		final double amount, final double payYb, final double totalPayYb,
    		int itemId, String itemName)
    {
    	// Some slots take fixed values: zero for two numeric ones and empty strings for two text
    	// ones. itemId goes in as its decimal string, so 42 becomes "42".
    	DEGAVirtualCurrency.onCharge(gameChannel, paytype, amount,
    			payYb, 0, totalPayYb, 0, "", "", provider, paychannel, String.valueOf(itemId), itemName);

    	// This line only logs. The casts to int truncate the doubles for %d, so an amount of 6.9
    	// logs as amount=6 while the GET below still sends 6.900000.
    	Log.i(TAG, String.format("charge [ gameChannel:%s | paytype=%s | amount=%d | payYb=%d | totalPayYb=%d | provider=%s | payChannel=%s | itemId=%d | itemName=%s]",
    			gameChannel, paytype, (int)amount, (int)payYb, (int)totalPayYb, provider, paychannel, itemId, itemName));
    	
    	// %f always writes six decimals, with a point in any locale, so 6.0 becomes amount=6.000000.
    	// String arguments are URL-encoded.
    	HttpSend.sendGet(String.format(Locale.US, "http://%s/bidatalog.html?type=%s&gameChannel=%s&payType=%s&amount=%f&payYb=%f&totalPayYb=%f&provider=%s&payChannel=%s&itemId=%d&itemName=%s",
    			server_ip, "charge", Uri.encode(gameChannel), Uri.encode(paytype), amount, payYb, totalPayYb, Uri.encode(provider), Uri.encode(paychannel), itemId, Uri.encode(itemName)));
    }

    // 消费品
    static public void _dataEase_onPurchase(String itemType, String itemName,
    		int itemId, int num, double costPayYb, double leftPayYb)
    {
    	// Unlike the charge call, itemId and num reach the SDK as ints; the two zero arguments are
    	// fixed.
    	DEGAItem.onPurchase(itemType, itemName, itemId, num, costPayYb,
    			0, leftPayYb, 0);

    	Log.i(TAG, String.format("purchase [ itemType:%s | itemName=%s | itemId=%d | num=%d | costPayYb=%d | leftPayYb=%d ]",
    			itemType, itemName, itemId, num, (int)costPayYb, (int)leftPayYb));
    	
    	// Locale.US keeps the decimal point in %f, so a costPayYb of 12.5 is sent as 12.500000
    	// even in a comma-decimal locale. The strings are URL-encoded and the ints are written by
    	// %d.
    	HttpSend.sendGet(String.format(Locale.US, "http://%s/bidatalog.html?type=%s&itemType=%s&itemName=%s&itemId=%d&num=%d&costPayYb=%f&leftPayYb=%f",
    			server_ip, "purchase", Uri.encode(itemType), Uri.encode(itemName), itemId, num, costPayYb, leftPayYb));
    }
    
    // 元宝使用
    static public void _dataEase_onYbUse(final String reason,
    		final double costPayYb, final double leftPayYb)
    {
    	// Reaches only the DEGA currency API and the log; unlike charge and purchase, nothing goes
    	// to server_ip.
    	DEGAVirtualCurrency.onYuanBaoUse(reason, costPayYb, 0, leftPayYb, 0);

    	Log.i(TAG, String.format("useYb [ reason:%s | costPayYb=%d | leftPayYb=%d ]",
    			reason, (int)costPayYb, (int)leftPayYb));
    }
    
    // 当前游戏信息 [app id, app版本, 账号id]
    static public void _dataEase_app_info(String app_id, String app_version, String account_id)
    {
    	// The map keys become the event's field names. app_id is stored under sign, matching the
    	// sign query parameter below.
    	Map< String, Object> map = new HashMap< String, Object>();

    	map.put("sign", app_id);
    	map.put("version", app_version);
    	map.put("account_id", account_id);
    	
    	DEGAEvent.onEvent("app_info", map);
    	
    	Log.i( TAG, String.format("app_info [ sign:%s | version:%s | account_id:%s ]",
    			app_id, app_version, account_id));
    	
    	// account_id becomes accountId in the query, while the event map keeps account_id.
    	HttpSend.sendGet(String.format("http://%s/bidatalog.html?type=%s&sign=%s&version=%s&accountId=%s",
    			server_ip, "app_info", app_id, app_version, account_id));
    }
    
    // 当前渠道信息 [渠道id, 账号id]
    static public void _dataEase_provider_info(int provider_id, String account_id)
    {
    	Map< String, Object> map = new HashMap< String, Object>();

    	// The same id appears as provider_id in the signature, provider_type in the event and
    	// providerType in the query.
    	map.put("provider_type", provider_id);
    	map.put("account_id", account_id);
    	
    	DEGAEvent.onEvent("provider_info", map);
    	
    	Log.i( TAG, String.format("provider_info [ provider_type:%s ]",
    			provider_id));

    	HttpSend.sendGet(String.format("http://%s/bidatalog.html?type=%s&providerType=%d&accountId=%s",
    			server_ip, "provider_info", provider_id, account_id));
    }
    
    // 当前账号类型信息 [账号类型id，账号id]
    static public void _dataEase_login_info(int login_id, String account_id)
    {
    	Map< String, Object> map = new HashMap< String, Object>();

    	// Mirrors the provider report: login_id is sent as login_type in the event and loginType
    	// in the query.
    	map.put("login_type", login_id);
    	map.put("account_id", account_id);
    	
    	DEGAEvent.onEvent("login_info", map);
    	
    	Log.i( TAG, String.format("login_info [ login_type:%d ]",
    			login_id));

    	HttpSend.sendGet(String.format("http://%s/bidatalog.html?type=%s&loginType=%d&accountId=%s",
    			server_ip, "login_info", login_id, account_id));
    }
    
    // 当前道具情况 [道具名称，道具代码，道具售价，使用道具的关卡名称，使用道具关卡id]
    static public void _dataEase_use_item(String item_name, int item_id, int item_price, String stage_name, int stage_id)
    {
    	Map< String, Object> map = new HashMap< String, Object>();

    	map.put("item_name", item_name);
    	map.put("item_id", item_id);
    	map.put("item_price", item_price);
    	// Every call records a count of 1. item_num appears only in the event map, not in the log
    	// or the GET.
    	map.put("item_num", 1);
    	map.put("stage_name", stage_name);
    	map.put("stage_id", stage_id);
    	
    	DEGAEvent.onEvent("item_use", map);
    	
    	Log.i( TAG, String.format("useItem [ itemName:%s | itemId:%d | itemPrice:%d | stageName:%s | stageId:%d ]",
    			item_name, item_id, item_price, stage_name, stage_id));
    	
    	// Only the two name strings are URL-encoded; ids and price are ints written by %d.
    	HttpSend.sendGet(String.format("http://%s/bidatalog.html?type=%s&itemName=%s&itemId=%d&itemPrice=%d&stageName=%s&stageId=%d",
    			server_ip, "item_use", Uri.encode(item_name), item_id, item_price, Uri.encode(stage_name), stage_id));
    }
    
    // 当前关卡结果 [关卡名称，关卡id, 是否胜利，当前分数, 满分值, 当前病灶数， 最大病灶数，当前用药量，最大用药量]
    static public void _dataEase_stage_ret(String stage_name, int stage_id, int win,
    		int score, int des_score, int lesions, int des_lesions,
    		int medicine, int des_medicine)
    {
    	Map< String, Object> map = new HashMap< String, Object>();

    	map.put("stage_name", stage_name);
    	map.put("stage_id", stage_id);
    	// win is passed as the int the caller gives, so it appears in the query as a number such
    	// as win=1.
    	map.put("win", win);
    	map.put("score", score);
    	map.put("des_score", des_score);
    	map.put("lesions", lesions);
    	map.put("des_lesions", des_lesions);
    	map.put("medicine", medicine);
    	map.put("des_medicine", des_medicine);
    	
    	DEGAEvent.onEvent("stage_ret", map);
    	
    	Log.i( TAG, String.format("stage [ stageName:%s | stageId:%d | win:%d | score:%d | desScore:%d | lesions:%d | desLesions:%d | medicine:%d | desMedicine:%d",
    			stage_name, stage_id, win, score, des_score, lesions, des_lesions, medicine, des_medicine));
    	
    	// Each des_ value travels beside its current value, for example score=80&desScore=100.
    	// Query names are camelCase where the map uses underscores.
    	HttpSend.sendGet(String.format("http://%s/bidatalog.html?type=%s&stageName=%s&stageId=%d&win=%d&score=%d&desScore=%d&lesions=%d&desLesions=%d&medicine=%d&desMedicine=%d",
    			server_ip, "stage_ret", Uri.encode(stage_name), stage_id, win, score, des_score, lesions, des_lesions, medicine, des_medicine));
    }
}
