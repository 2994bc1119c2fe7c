/*
 * Builds a one-key login panel and runs the login flows started from it. The panel has a
 * 320dp-wide top section with a logo or title, an optional close button and a large one-key
 * button. Below it is a strip with Weibo and other-account entries, and every click goes to one
 * ClickHandler. The constructor reads the intent flags and caches the last account's username,
 * token and user id, which one-key login uses to skip phone verification. Weibo SSO returns
 * through onWeiboAuth, login replies pass through doOnWeiboLoginFine, and a successful login saves
 * the data, passes the JSON to the host activity's execCallback and finishes that activity.
 */
package com.qihoo.gamecenter.sdk.plugin.login.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.ActivityInitInterface;
import com.qihoo.gamecenter.sdk.plugin.DispatchTask;
import com.qihoo.gamecenter.sdk.plugin.StringKeys;
import com.qihoo.gamecenter.sdk.plugin.account.LoginListener;
import com.qihoo.gamecenter.sdk.plugin.account.LoginManager;
import com.qihoo.gamecenter.sdk.plugin.account.PasswordRequestBuilder;
import com.qihoo.gamecenter.sdk.plugin.account.PhoneVerifier;
import com.qihoo.gamecenter.sdk.plugin.login.LoginRequest;
import com.qihoo.gamecenter.sdk.plugin.modules.weibologin.WeiboLoginHandler;
import com.qihoo.gamecenter.sdk.plugin.modules.weibologin.WeiboLoginParams;
import com.qihoo.gamecenter.sdk.plugin.modules.weibologin.WeiboUserInfo;
import com.qihoo.gamecenter.sdk.plugin.modules.weibologin.WeiboUserInfoChecker;
import com.qihoo.gamecenter.sdk.plugin.modules.weibologin.WeiboUserInfoFormatter;
import com.qihoo.gamecenter.sdk.plugin.modules.weibologin.sinasso.SinaSsoCallback;
import com.qihoo.gamecenter.sdk.plugin.modules.weibologin.sinasso.SinaSsoHandler;
import com.qihoo.gamecenter.sdk.plugin.image.ImageLoader2;
import com.qihoo.gamecenter.sdk.plugin.utils.AppInfoUtils;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;

import org.json.JSONObject;

public class OneKeyLoginDlg extends LinearLayout implements LoginView, SinaSsoCallback {
	/**
	 * Same object as activity; kept as a Context for the network, SIM and verifier calls.
	 */
	final Context mContext;
	String pluginId;
	LoginCallback loginCallback;
	Activity activity;
	/**
	 * Used without a null check by verifyPhoneNumber(true) and doWeiboSsoLogin, so
	 * setManualLoginProgress must be called before either can run.
	 */
	ManualLoginProgress manualLoginProgress;
	Intent intent;
	RelativeLayout oneKeyButton;
	/**
	 * Read from the "not_in_game" intent extra, default false; it picks the logo or the title
	 * image and the first line of the one-key button text.
	 */
	private boolean notInGame = false;
	/**
	 * The three cached values are filled only when the last user from PasswordRequestBuilder
	 * equals the login manager's last username; all three non-empty makes doOnekeyLogin log in by
	 * token.
	 */
	String cachedUsername = null;
	String cachedUserId = null;
	String cachedToken = null;
	TextView weiboAccountText;
	TextView otherAccountText;
	ImageView closeButton;
	private ImageLoader2 resourceLoader;
	/**
	 * True when there is no intent or the "login_show_close_icon" extra is missing; only false
	 * when the extra is explicitly false.
	 */
	private boolean showCloseIcon;

	/**
	 * 点击事件监听
	 */
	private OnClickListener clickListener = new ClickHandler(this);
	
	/**
	 * Receives the outcome of the cached-token login started in doOnekeyLogin.
	 */
	LoginListener loginListener = new OneKeyLoginListener(this);

	/**
	 * Created eagerly, so the null checks on it in doWeiboSsoLogin and onActivityResult always
	 * pass unless it is reassigned.
	 */
	SinaSsoHandler sinaSsoHandler = new SinaSsoHandler();
	
	public void setManualLoginProgress(
			ManualLoginProgress manualLoginProgress) {
		this.manualLoginProgress = manualLoginProgress;
	}
	/**
	 * Builds the whole view tree at once; the panel is 138dp of body plus 62dp of bottom strip,
	 * 200dp tall in all.
	 */
	public OneKeyLoginDlg(Activity activity, String pluginId,
			Intent intent, LoginCallback loginCallback) {
		super(activity);
		this.mContext = activity;
		this.activity = activity;
		this.pluginId = pluginId;
		this.intent = intent;
		this.loginCallback = loginCallback;
		if (this.intent != null) {
			notInGame = this.intent.getBooleanExtra("not_in_game", false);
		}
		// Short-circuit: with a null intent the extra is never read and the close icon is shown.
		showCloseIcon = this.intent == null || intent.getBooleanExtra("login_show_close_icon", true);
		this.resourceLoader = ImageLoader2.getInstance(this.activity);
		String lastuser = PasswordRequestBuilder.getLastUser();
		if (!TextUtils.isEmpty(lastuser)){
			//读取最后一次登录的账号密码
			AppInfoUtils.getLoginManager(loginCallback).loadLastAccount();
			String lastUsername = AppInfoUtils.getLoginManager(loginCallback).getLastUsername();
			if(!TextUtils.isEmpty(lastUsername)){
				// A mismatch, for example a different last user in each store, leaves all cached
				// fields null and forces phone verification.
				if(lastuser.equals(lastUsername)){
					cachedUsername = lastuser;
					cachedToken = AppInfoUtils.getLoginManager(loginCallback).getLastToken();
					cachedUserId = AppInfoUtils.getLoginManager(loginCallback).getLastUserId();
				}
			}
		}
		
		setLayoutParams(new RelativeLayout.LayoutParams(AppInfoUtils.dip2px(activity, 320), LayoutParams.WRAP_CONTENT));
		setGravity(Gravity.CENTER);
		setOrientation(VERTICAL);
		
		Activity context = activity;
		RelativeLayout bodyLayout = new RelativeLayout(context);
		// Nine-patch background for the top section; the bottom strip uses the matching "_b"
		// image.
		resourceLoader.setBackground(bodyLayout, "login_onekey_bg_t.9.png", pluginId);
		
		if (notInGame) {
			TextView logoView = new TextView(context);
			int topMargin = AppInfoUtils.dip2px(activity, 12);
			int bottomMargin = AppInfoUtils.dip2px(activity, 18);
			RelativeLayout.LayoutParams lpLogo = new RelativeLayout.LayoutParams(AppInfoUtils.dip2px(activity,136), AppInfoUtils.dip2px(activity,15));
			logoView.setLayoutParams(lpLogo);
			// MATCH_PARENT is -1, the same value as RelativeLayout.TRUE, so this switches the
			// centering rule on; the other addRule calls work the same way.
			lpLogo.addRule(RelativeLayout.CENTER_HORIZONTAL, LayoutParams.MATCH_PARENT);
			lpLogo.topMargin = topMargin;
			lpLogo.bottomMargin = bottomMargin;
			resourceLoader.setBackground(logoView, "login_logo.png", pluginId);
			bodyLayout.addView(logoView);
		}else {
			TextView title = new TextView(context);
			int topMargin = AppInfoUtils.dip2px(activity, 12);
			int bottomMargin = AppInfoUtils.dip2px(activity, 18);
			RelativeLayout.LayoutParams lpTitle = new RelativeLayout.LayoutParams(AppInfoUtils.dip2px(activity,152),AppInfoUtils.dip2px(activity,14));
			title.setLayoutParams(lpTitle);
			lpTitle.addRule(RelativeLayout.CENTER_HORIZONTAL, LayoutParams.MATCH_PARENT);
			lpTitle.topMargin = topMargin;
			lpTitle.bottomMargin = bottomMargin;
			
			resourceLoader.setBackground(title, "login_onekey_title.png", pluginId);
			bodyLayout.addView(title);
		}
		
		if (showCloseIcon) {
			closeButton = new ImageView(context);
			int rightPadding = AppInfoUtils.dip2px(context, 16);
			int leftPadding = AppInfoUtils.dip2px(context, 16);
			int topPadding = AppInfoUtils.dip2px(context, 13);
			int bottomPadding = AppInfoUtils.dip2px(context, 12);
			closeButton.setScaleType(ScaleType.FIT_XY);
			// 16dp on each side and 13dp above and 12dp below leave a 10dp by 12dp image area
			// inside the 42dp by 37dp button.
			closeButton.setPadding(rightPadding, topPadding, leftPadding, bottomPadding);
			RelativeLayout.LayoutParams lpCloseBtn  = new RelativeLayout.LayoutParams(AppInfoUtils.dip2px(this.activity, 42),AppInfoUtils.dip2px(this.activity, 37));
			closeButton.setLayoutParams(lpCloseBtn );
			lpCloseBtn.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, LayoutParams.MATCH_PARENT);
			lpCloseBtn.addRule(RelativeLayout.ALIGN_PARENT_TOP, LayoutParams.MATCH_PARENT);
			lpCloseBtn.topMargin = 0;
			lpCloseBtn.rightMargin = 0;
			// Gives the close button a normal and a pressed image, so it shows touch feedback
			// without a separate drawable file.
			resourceLoader.setImageSelector(closeButton, "close_btn_normal.png", "close_btn_press.png", null, pluginId);
			bodyLayout.addView(closeButton);
		}
		
		// The one-key button is 270dp by 60dp, centered and pinned 20dp above the bottom of the
		// 138dp top section.
		oneKeyButton = new RelativeLayout(context);
		int bottomMargin = AppInfoUtils.dip2px(activity, 20);
		RelativeLayout.LayoutParams lpOneKey  = new RelativeLayout.LayoutParams(AppInfoUtils.dip2px(this.activity, 270),AppInfoUtils.dip2px(this.activity, 60));
		lpOneKey.addRule(RelativeLayout.CENTER_HORIZONTAL, LayoutParams.MATCH_PARENT);
		lpOneKey.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, LayoutParams.MATCH_PARENT);
		lpOneKey.bottomMargin =  bottomMargin;
		
		oneKeyButton.setLayoutParams(lpOneKey);
		resourceLoader.setBackground(oneKeyButton, "login_onekey_button.9.png", pluginId);
		
		// Children are placed by left margins: the icon spans 16dp to 36dp, the separator 52dp to
		// 54dp, and both text lines start at 67dp.
		ImageView iconThird = new ImageView(context);
		int horizentalMargin = AppInfoUtils.dip2px(activity, 16);
		RelativeLayout.LayoutParams lpIconThird = new RelativeLayout.LayoutParams(AppInfoUtils.dip2px(this.activity, 20),AppInfoUtils.dip2px(this.activity, 28));
		lpIconThird.addRule(RelativeLayout.CENTER_VERTICAL, LayoutParams.MATCH_PARENT);
		lpIconThird.leftMargin = horizentalMargin;
		lpIconThird.rightMargin= horizentalMargin;
		
		resourceLoader.setImage(iconThird, "login_onekey_cellphone.png", pluginId);
		oneKeyButton.addView(iconThird,lpIconThird);
		
		ImageView seperatorImageView = new ImageView(context);
		int rightMargin = AppInfoUtils.dip2px(activity, 16);
		int leftMargin = AppInfoUtils.dip2px(activity, 52);
		RelativeLayout.LayoutParams lpSeperatorImageView = new RelativeLayout.LayoutParams(AppInfoUtils.dip2px(this.activity, 2),AppInfoUtils.dip2px(this.activity, 30));
		lpSeperatorImageView.addRule(RelativeLayout.CENTER_VERTICAL, LayoutParams.MATCH_PARENT);
		lpSeperatorImageView.leftMargin = leftMargin;
		lpSeperatorImageView.rightMargin = rightMargin;
		resourceLoader.setBackground(seperatorImageView, "login_onekey_separator.9.png", pluginId);
		oneKeyButton.addView(seperatorImageView,lpSeperatorImageView);
		
		TextView firstTitleView = new TextView(context);
		firstTitleView.setIncludeFontPadding(false);
		firstTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		// Only the first line's text depends on notInGame; the second line is the same in both
		// modes.
		if(notInGame){
			firstTitleView.setText(DispatchTask.getString(StringKeys.login_onekey_first_title_nogame));
		}else{
			firstTitleView.setText(DispatchTask.getString(StringKeys.login_onekey_first_title));
		}
		
		firstTitleView.setTextColor(Color.WHITE);
		// Vertical layout inside the 60dp button: the 16dp line starts 12dp from the top and the
		// 12dp line starts 33dp from the top.
		int lpFirstTitleViewTopMargin = AppInfoUtils.dip2px(activity, 12);
		int lpFirstTitleViewLeftMargin = AppInfoUtils.dip2px(activity, 67);
		RelativeLayout.LayoutParams lpFirstTitleView = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		lpFirstTitleView.leftMargin = lpFirstTitleViewLeftMargin;
		lpFirstTitleView.topMargin = lpFirstTitleViewTopMargin;
		oneKeyButton.addView(firstTitleView,lpFirstTitleView);
		
		TextView secondTitleView = new TextView(context);
		secondTitleView.setIncludeFontPadding(false);
		secondTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
		secondTitleView.setText(DispatchTask.getString(StringKeys.login_onekey_second_title));
		secondTitleView.setTextColor(Color.parseColor("#ffe1c6"));
		int lpSecondTitleViewTopMargin = AppInfoUtils.dip2px(activity, 33);
		int lpSecondTitleViewLeftMargin = AppInfoUtils.dip2px(activity, 67);
		RelativeLayout.LayoutParams lpSecondTitleView = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		lpSecondTitleView.leftMargin = lpSecondTitleViewLeftMargin;
		lpSecondTitleView.topMargin = lpSecondTitleViewTopMargin;
		
		oneKeyButton.addView(secondTitleView,lpSecondTitleView);
		bodyLayout.addView(oneKeyButton);
		
		// Explicit 320dp by 138dp size; the RelativeLayout rules above position children inside
		// this box.
		addView(bodyLayout,AppInfoUtils.dip2px(activity, 320),AppInfoUtils.dip2px(activity, 138));
		
		RelativeLayout botBodyLayout = new RelativeLayout(context);
		resourceLoader.setBackground(botBodyLayout, "login_onekey_bg_b.9.png", pluginId);
		// WRAP_CONTENT params so the centered horizontal row is only as wide as its two entries
		// and the divider.
		RelativeLayout.LayoutParams lpAllowWeiboAccount = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		
		LinearLayout accountLayout = new LinearLayout(context);
		accountLayout.setGravity(Gravity.CENTER);
		accountLayout.setLayoutParams(lpAllowWeiboAccount);
		
		weiboAccountText = new TextView(context);
		weiboAccountText.setIncludeFontPadding(false);
		weiboAccountText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		weiboAccountText.setTextColor(Color.parseColor("#666666"));
		weiboAccountText.setCompoundDrawablePadding(AppInfoUtils.dip2px(activity, 6));
		weiboAccountText.setGravity(Gravity.CENTER);
		weiboAccountText.setText(DispatchTask.getString(StringKeys.login_onekey_weibo_account));
		// Attaches the account icon as a compound drawable, spaced 6dp from the text, instead of
		// adding a separate ImageView.
		resourceLoader.setTextDrawables(weiboAccountText, "login_onekey_sina_account.png", null, null, pluginId);
		
		ImageView seperatorImageView2 = new ImageView(context);
		// A 2dp by 24dp divider with 18dp margins on both sides between the two account entries.
		LinearLayout.LayoutParams lpSeperatorImageView2 = new LinearLayout.LayoutParams(AppInfoUtils.dip2px(this.activity, 2),AppInfoUtils.dip2px(this.activity, 24));
		lpSeperatorImageView2.leftMargin = AppInfoUtils.dip2px(activity, 18);
		lpSeperatorImageView2.rightMargin = AppInfoUtils.dip2px(activity, 18);
		seperatorImageView2.setLayoutParams(lpSeperatorImageView2);
		resourceLoader.setBackground(seperatorImageView2, "login_onekey_account_seperator.9.png", pluginId);
		
		otherAccountText = new TextView(context);
		otherAccountText.setIncludeFontPadding(false);
		otherAccountText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		otherAccountText.setText(DispatchTask.getString(StringKeys.login_onekey_other_account));
		otherAccountText.setTextColor(Color.parseColor("#666666"));
		otherAccountText.setCompoundDrawablePadding(AppInfoUtils.dip2px(activity, 6));
		otherAccountText.setGravity(Gravity.CENTER);
		
		resourceLoader.setTextDrawables(otherAccountText, "login_onekey_other_account.png", null, null, pluginId);
		accountLayout.addView(weiboAccountText);
		accountLayout.addView(seperatorImageView2);
		accountLayout.addView(otherAccountText);
		botBodyLayout.addView(accountLayout);
		botBodyLayout.setGravity(Gravity.CENTER);
		addView(botBodyLayout,AppInfoUtils.dip2px(activity, 320),AppInfoUtils.dip2px(activity, 62));
		
		
		// All clickable parts share one listener; closeButton is null when showCloseIcon is false,
		// hence its guard.
		otherAccountText.setOnClickListener(clickListener);
		if (weiboAccountText != null)
			weiboAccountText.setOnClickListener(clickListener);
		if (closeButton != null)
			closeButton.setOnClickListener(clickListener);
		oneKeyButton.setOnClickListener(clickListener);
	}
	
	@Override
	public final void dismiss() {
		this.setVisibility(View.GONE);
		if(manualLoginProgress != null)
			manualLoginProgress.hide();
	}
	
	/**
	 * The host activity must implement ActivityInitInterface or the cast throws; data must be
	 * non-null for toString. The callback gets the JSON text before the activity finishes.
	 */
	private void finishWithResult(JSONObject data){
		ActivityInitInterface activity = (ActivityInitInterface) this.activity;
		Logger.d("OneKeyLoginDlg", new Object[]{"setFinish , data is " + data.toString()});
		activity.execCallback(data.toString());
		this.activity.finish();
	}
	
	/**
	 * 
	 * @param showDialog 是否在验证时显示提示对话框
	 */
	private void verifyPhoneNumber(boolean showDialog){
		// The quiet variant, verifyPhoneNumberQuietly, passes false and shows no progress text.
		if(showDialog){
			manualLoginProgress.show("正在验证手机号...");
		} 
		
		// The result comes back asynchronously through PhoneVerifyCallback, which holds this
		// panel.
		PhoneVerifyCallback callback = new PhoneVerifyCallback(this);
		PhoneVerifier phoneVerifier = new PhoneVerifier() ;
		phoneVerifier.verify(this.mContext, this.intent, callback);
		
	}
	
	/**
	 * Returns true only when a Weibo profile check was started; a null data object returns false.
	 */
	private boolean checkUserInfos(WeiboUserInfo wbInfo,JSONObject data,String fromSsoJson){
		if(data == null){
			return false;
		}
		
		boolean needRefresh = false;
		
		try {
			// getString throws when a key is missing; the catch then logs it and the method
			// returns false.
			String username = data.getString("username");
			String nickname = data.getString("nickname");
			String qid = data.getString("qid");
			
			//当前帐号是否为360账号
			boolean is360 = username.startsWith("360U") ? true : false;
			//当前帐号呢称是否为空
			boolean isNicknameNull = TextUtils.isEmpty(nickname) ? true : false;
			
			// For example a username "360U123" with a non-empty nickname starts a check with is360
			// true and isNicknameNull false; an ordinary name with a nickname starts nothing.
			if(isNicknameNull || is360){
				//呢称为空或当前帐号为360帐号时需要与微博资料进行校对
				WeiboUserInfoChecker wbUfChecker = new WeiboUserInfoChecker(this.mContext, this.intent);
				UserInfoCheckCallback callback = new UserInfoCheckCallback(this,fromSsoJson);
				// The check reports to UserInfoCheckCallback, which also keeps the SSO JSON.
				wbUfChecker.check(wbInfo, is360, isNicknameNull, qid, callback); 
				// Set only after check returns, so an exception thrown by check leaves the result
				// false.
				needRefresh = true;
			}
			
		} catch (Exception e) {
			Logger.e("OneKeyLoginDlg", "checkModify360UserInfos Exception!",e);
		}
		return needRefresh;
	}
	
	/**
     * 处理新浪登陆后的请求返回数据。
     */
	final boolean handleWeiboLoginData(JSONObject data){
		// True only when data is non-null, "errno" is 0 (a missing errno counts as -1) and
		// processLoginFine completes without throwing.
		boolean finished = false;
		
		Logger.d("OneKeyLoginDlg", new Object[]{"return data = "
				+ (data != null ? data.toString() : "null")});
		try {
			if (data != null) {
				if (data.optInt("errno", -1) == 0) {
					processLoginFine(data);
					finished = true;
				}
			}
		} catch (Exception e) {
			Logger.e("OneKeyLoginDlg", "doOnWeiboLoginFine Exception!",e);
		}
		return finished;
	}
	
    /**
     * 处理新浪登陆成功流程
     */
    private void processLoginFine(JSONObject data){
 	   // The current session id is read before saveLoginData replaces the login state, and the old
 	   // value is passed into that call.
 	   String oldsess = AppInfoUtils.getLoginManager(this.loginCallback).getSessionId();
 	   AppInfoUtils.getLoginManager(this.loginCallback).saveLoginData(data, oldsess, "auto", false);
 	   finishWithResult(data);
    }

	/**
	 * 使用微博授权信息登录
	 */
	static void loginByWeibo(OneKeyLoginDlg dlg, WeiboUserInfo wbInfo, String ssoData) {
		// Configures the shared login manager for a third-party login of type 6, with the Weibo
		// user id as the third-party id and the SSO data as the token.
		LoginManager loginManager = AppInfoUtils.getLoginManager(dlg.loginCallback);
		loginManager.setThirdPartyLogin(true);
		loginManager.setLoginType(6);
		loginManager.setThirdPartyId(wbInfo.userId);
		loginManager.setAccountLabel(DispatchTask.getString(StringKeys.user_sinaweibo));
		loginManager.setToken(ssoData);
		// Raises event 4 with the formatted Weibo profile before the request, like doOnekeyLogin
		// does before its token login.
		dlg.loginCallback.onLoginEvent(4, WeiboUserInfoFormatter.format(wbInfo));
		WeiboLoginParams params = new WeiboLoginParams();
		params.ssoData = ssoData;
		params.userInfo = wbInfo;
		LoginRequest request = loginManager.createRequest(true, null, null, params);
		// Sets a static origin value on LoginRequest after the request has been created, the same
		// order doOnekeyLogin uses.
		LoginRequest.setFrom("4");
		WeiboLoginCallback callback = new WeiboLoginCallback(dlg);
		// WeiboLoginHandler runs the request, and WeiboLoginCallback later hands the reply to the
		// panel.
		loginManager.login(new WeiboLoginHandler(dlg.activity, loginManager, params, callback), request, false);
	}

	/**
	 * Static wrappers let package classes that hold a panel reach its private methods.
	 */
	static void deliverResult(OneKeyLoginDlg dlg, JSONObject data) {
		dlg.finishWithResult(data);
	}

	static boolean runUserInfoCheck(OneKeyLoginDlg dlg, WeiboUserInfo wbInfo, JSONObject data, String fromSsoJson) {
		return dlg.checkUserInfos(wbInfo, data, fromSsoJson);
	}

	/**
	 * 微博登录请求返回后的处理
	 */
	static void doOnWeiboLoginFine(OneKeyLoginDlg dlg, JSONObject data) {
		Logger.d("OneKeyLoginDlg", new Object[]{"doOnWeiboLoginFine Entry!"});
		Logger.d("OneKeyLoginDlg", new Object[]{"return data = "
				+ (data != null ? data.toString() : "null")});
		// Success raises event 0; on failure the wap tip may show, then event 12 follows when not
		// logged in with a ready SIM, otherwise event 2.
		if (dlg.handleWeiboLoginData(data)) {
			dlg.loginCallback.onLoginEvent(0, null);
		} else {
			if (AppInfoUtils.isWapNetwork(dlg.mContext)) {
				AppInfoUtils.showTips(dlg.mContext, 5, DispatchTask.getString(StringKeys.apn_wap_tips), true);
			}
			if (!AppInfoUtils.getLoginManager(dlg.loginCallback).isLoggedIn()
					&& AppInfoUtils.isSimReady(dlg.mContext)) {
				AppInfoUtils.adjustWindow(dlg.activity);
				dlg.loginCallback.onLoginEvent(12, null);
			} else {
				dlg.loginCallback.onLoginEvent(2, null);
			}
		}
		// Runs on both branches, so the login manager's login is always ended.
		AppInfoUtils.getLoginManager(dlg.loginCallback).endLogin();
	}

	/**
	 * 一键登录：有缓存的账号信息时直接登录，否则验证手机号
	 */
	static void doOnekeyLogin(OneKeyLoginDlg dlg) {
		boolean loginStarted = false;
		Logger.d("OneKeyLoginDlg", new Object[]{"doOnekeyLogin Entry!"});
		// With no network the method only logs and returns; no event is raised.
		if (!AppInfoUtils.checkNetwork(dlg.mContext, DispatchTask.getString(StringKeys.network_not_connected), dlg.pluginId)) {
			Logger.d("OneKeyLoginDlg", new Object[]{"net work inavailable return"});
		} else {
			// The inner check repeats this one, so loginStarted becomes true whenever all three
			// cached values are non-empty.
			if (!TextUtils.isEmpty(dlg.cachedUsername) && !TextUtils.isEmpty(dlg.cachedToken)
					&& !TextUtils.isEmpty(dlg.cachedUserId)) {
				String token = dlg.cachedToken;
				String username = dlg.cachedUsername;
				String userId = dlg.cachedUserId;
				LoginListener listener = dlg.loginListener;
				if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(username) && !TextUtils.isEmpty(userId)) {
					dlg.loginCallback.onLoginEvent(4, null);
					LoginManager loginManager = AppInfoUtils.getLoginManager(dlg.loginCallback);
					// Login type 5 uses the cached token in place of a password; the result goes
					// to loginListener.
					loginManager.setLoginType(5);
					loginManager.setToken(token);
					LoginRequest request = loginManager.createRequest(true, null, null, null);
					LoginRequest.setFrom("4");
					loginManager.login(listener, request, false);
				}
				loginStarted = true;
			}
			if (!loginStarted) {
				// Reached only when some cached value is empty; phone verification then runs with
				// the progress text shown.
				dlg.verifyPhoneNumber(true);
			}
		}
	}

	/**
	 * 通过新浪微博授权登录
	 */
	static void doWeiboSsoLogin(OneKeyLoginDlg dlg) {
		if (!AppInfoUtils.checkNetwork(dlg.mContext, DispatchTask.getString(StringKeys.network_not_connected), dlg.pluginId)) {
			Logger.d("OneKeyLoginDlg", new Object[]{"net work inavailable return"});
		} else if (dlg.sinaSsoHandler != null) {
			dlg.manualLoginProgress.show("正在验证微博...");
			dlg.sinaSsoHandler.authorize(dlg.activity, dlg);
		}
	}

	static void verifyPhoneNumberQuietly(OneKeyLoginDlg dlg) {
		dlg.verifyPhoneNumber(false);
	}

	@Override
	public final void onWeiboAuth(WeiboUserInfo wbInfo) {
		// runOnUiThread runs WeiboAuthTask immediately when already on the UI thread and posts it
		// otherwise, so the task always touches views on the UI thread.
		activity.runOnUiThread(new WeiboAuthTask(this, wbInfo));
	}
	
	/**
	 * 向用户展示一键登录界面
	 */
	public final void show() {
		// The window is adjusted before the panel becomes visible.
		AppInfoUtils.adjustWindow(this.activity);
		setVisibility(View.VISIBLE);

	}
	/**
	 * The host activity must forward its results here so the SSO handler can finish an
	 * authorization that went through another activity.
	 */
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (sinaSsoHandler != null) {
			sinaSsoHandler.onActivityResult(requestCode, resultCode, data);
		}
	}
}
