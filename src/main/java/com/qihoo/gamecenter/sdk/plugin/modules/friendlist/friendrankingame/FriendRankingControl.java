/*
 * Drives a two-tab friend ranking screen. Tab 0 shows a ranking with a reset-countdown bar, and
 * tab 1 shows a ranking with the viewer's own rank bar. createContentView builds both tabs by
 * hand. onCreateControl then finds the lists, login prompts, loading views and footers by numeric
 * id and wires their listeners. refreshLoginState starts loading only when a token exists and the
 * network is up. Load tasks, handlers and listeners receive this control and call back through the
 * package-private static helpers, which number incoming rows, append them to the adapters and
 * toggle the footers; counters and loaded flags are shared state that onRestartControl resets
 * before reloading.
 */
package com.qihoo.gamecenter.sdk.plugin.modules.friendlist.friendrankingame;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.ActivityControlInterface;
import com.qihoo.gamecenter.sdk.common.ActivityInitInterface;
import com.qihoo.gamecenter.sdk.plugin.DispatchTask;
import com.qihoo.gamecenter.sdk.plugin.StringKeys;
import com.qihoo.gamecenter.sdk.plugin.download.WanyouDownloadUtil;
import com.qihoo.gamecenter.sdk.plugin.image.ImageLoader2;
import com.qihoo.gamecenter.sdk.plugin.modules.friendlist.FriendListViewFactory;
import com.qihoo.gamecenter.sdk.plugin.modules.friendlist.FriendRankItem;
import com.qihoo.gamecenter.sdk.plugin.modules.friendlist.controls.BaseControl;
import com.qihoo.gamecenter.sdk.plugin.modules.friendlist.controls.GlobalLoadingProgressView;
import com.qihoo.gamecenter.sdk.plugin.modules.friendlist.controls.OnlineGlobalLoadingView;
import com.qihoo.gamecenter.sdk.plugin.modules.friendlist.controls.OnlineLoadingView;
import com.qihoo.gamecenter.sdk.plugin.modules.friendlist.controls.TabChangeListener;
import com.qihoo.gamecenter.sdk.plugin.modules.friendlist.controls.TabPage;
import com.qihoo.gamecenter.sdk.plugin.modules.friendlist.controls.ViewPagerTabView;
import com.qihoo.gamecenter.sdk.plugin.task.floatwnd.FloatWindowManager;
import com.qihoo.gamecenter.sdk.plugin.utils.AppInfoUtils;
import com.qihoo.gamecenter.sdk.plugin.utils.DeviceInfoUtils;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 主页面 游戏中排行
 */
public final class FriendRankingControl extends BaseControl {
    private static final String TAG = "TopFriendListActivity";
    /**
     * updateTopFooter sends message 1 to topHandler, and updateAllFooter sends it to allHandler,
     * once the matching loaded flag is set; in that case the handler takes over and the footer is
     * not changed directly.
     */
    private Handler topHandler = new TopFriendHandler(this);
    private Handler allHandler = new AllFriendHandler(this);

    /**
     * The top* members belong to tab 0 and the all* members to tab 1. The views are created in
     * createContentView, or for footers in onCreateControl, and onCreateControl looks them up by
     * the ids given there.
     */
    FriendRankingAdapter topAdapter;
    FriendAllAdapter allAdapter;
    ListView topListView;
    ListView allListView;
    View topLoginPrompt;
    View allLoginPrompt;
    /**
     * The footers stay null when the network check in onCreateControl fails. Every footer helper
     * checks for null and does nothing in that case.
     */
    View topFooter;
    View allFooter;
    /**
     * The rank bars are 40dp status containers whose text view is rewritten by appendTopFriends
     * and appendAllFriends. The bottom bars hold them and are hidden by onRestartControl and
     * refreshLoginState.
     */
    View topRankBar;
    View allRankBar;
    RelativeLayout topBottomBar;
    RelativeLayout allBottomBar;

    /**
     * These are read from intent extras in onCreateControl, and only when the intent is non-null.
     */
    private String fromSource;
    private String softId;
    RankingActionHelper actionHelper;
    RankingDataHelper dataHelper;

    /**
     * These count the rows already in each adapter. The append helpers number new rows starting
     * after these counts, and onRestartControl zeroes them so a reload ranks from 1 again.
     */
    int topCount = 0;
    int allCount = 0;
    /**
     * The *Loaded flags are set by markTopLoaded and markAllLoaded; once a flag is true, its
     * footer update passes control to the handler. The *LoadFinished flags block loadTopFriends,
     * loadAllFriends and loadMoreTop. onRestartControl clears all four.
     */
    boolean topLoaded = false;
    boolean allLoaded = false;
    boolean topLoadFinished = false;
    boolean allLoadFinished = false;
    boolean topRefreshing = false;
    boolean allRefreshing = false;
    /**
     * These are inputs for the rank bars, read by the append helpers. appendAllFriends writes no
     * own-rank text while myRank is empty and blanks the text when rankStatus is "0".
     * appendTopFriends writes the countdown only when resetCountdown is non-empty.
     */
    String myRank = "";
    String rankStatus = "";
    String resetCountdown = "";

    /**
     * loadKey is set in onCreateControl only when an intent is present, and is then passed to
     * setTitleText; without an intent it keeps its default null.
     */
    private String loadKey;
    int pageIndex = 0;

    /**
     * Registered in onCreateControl for the close action that FloatWindowManager supplies.
     * Unregistered in onDestroyControl.
     */
    private BroadcastReceiver closeReceiver = new CloseReceiver(this);

    /**
     * Looked up by ids 10000021 and 20000021 in onCreateControl. refreshLoginState switches them
     * between hidden, error and loading states.
     */
    OnlineLoadingView topLoadingView = null;
    OnlineGlobalLoadingView allLoadingView = null;
    private String gamePackageName;
    /**
     * The dot view with id 10000126 from createSmsAddFriendLayout. onRestartControl shows it when
     * FloatWindowManager reports a new message and hides it otherwise.
     */
    View messageDot;

    private TabPage topTab;
    private TabPage allTab;
    private ViewPagerTabView tabView;
    /**
     * Passed to the ViewPagerTabView built in createContentView.
     */
    private TabChangeListener tabListener = new TabListenerImpl(this);

    public FriendRankingControl(ActivityControlInterface activityInstance, Intent intent) {
        super(activityInstance, intent);
    }

    /**
     * Static entry points take the control explicitly, so other classes in this package can start
     * a non-forced load through the private loaders.
     */
    static void startTopLoad(FriendRankingControl control) {
        control.loadTopFriends(false);
    }

    static void startAllLoad(FriendRankingControl control) {
        control.loadAllFriends(false);
    }

    /**
     * Always returns true after setting the flag. From then on, updateTopFooter posts message 1 to
     * topHandler instead of changing the footer.
     */
    static boolean markTopLoaded(FriendRankingControl control) {
        control.topLoaded = true;
        return true;
    }

    /**
     * Removes the footer only when both the footer and the list exist. topFooter is null if
     * onCreateControl found no network.
     */
    static void removeTopFooter(FriendRankingControl control) {
        if (control.topFooter != null && control.topListView != null) {
            control.topListView.removeFooterView(control.topFooter);
        }
    }

    /**
     * 追加 top 数据并刷新重置倒计时
     */
    static void appendTopFriends(FriendRankingControl control, List list) {
        // A null list does nothing. Ranks continue from topCount: with 20 rows already shown and a
        // page of 10, the items get ranks 21 to 30. A null item is skipped but still uses up its
        // index, so the items after it keep their position-based ranks.
        if (list != null) {
            for (int index = 0; index < list.size(); index++) {
                FriendRankItem item = (FriendRankItem) list.get(index);
                if (item != null) {
                    item.rank = control.topCount + index + 1;
                }
            }
            control.topAdapter.appendData(list);
            // topCount is read back from the adapter rather than incremented, so it always equals
            // the adapter's count after appendData.
            control.topCount = control.topAdapter.getCount();
            control.topAdapter.notifyDataSetChanged();
            // 10000075 is the id given to the text view inside topRankBar in createContentView.
            TextView view = (TextView) control.topRankBar.findViewById(10000075);
            if (!control.resetCountdown.equals("")) {
                // resetCountdown must hold day, hour and minute numbers, each followed by d, h and
                // m in that order, or the indexing throws. For example, "2d5h30m" splits into "2"
                // and "5h30m", then "5" and "30m", then "30". The three numbers fill the
                // highlighted slots of the HTML text.
                String[] dayParts = control.resetCountdown.split("d");
                String[] hourParts = dayParts[1].split("h");
                String[] minuteParts = hourParts[1].split("m");
                view.setText(Html.fromHtml(String.format("\u597d\u53cb\u6392\u884c\u6570\u636e\u5c06\u5728 <font color=\"#ff7e00\">%s</font>\u5929<font color=\"#ff7e00\">%s</font>\u5c0f\u65f6<font color=\"#ff7e00\">%s</font>\u5206\u949f \u540e\u91cd\u7f6e",
                        dayParts[0], hourParts[0], minuteParts[0])));
            }
        }
    }

    /**
     * Forwards directly to the private updateTopFooter, including its row-count check and its
     * handler hand-off.
     */
    static void showTopFooter(FriendRankingControl control, boolean showFooter, boolean isLoading) {
        control.updateTopFooter(showFooter, isLoading);
    }

    /**
     * Always returns true after setting the flag. From then on, updateAllFooter posts message 1 to
     * allHandler.
     */
    static boolean markAllLoaded(FriendRankingControl control) {
        control.allLoaded = true;
        return true;
    }

    /**
     * Like removeTopFooter, this does nothing when either the footer or the list was never
     * created.
     */
    static void removeAllFooter(FriendRankingControl control) {
        if (control.allFooter != null && control.allListView != null) {
            control.allListView.removeFooterView(control.allFooter);
        }
    }

    /**
     * 追加 all 数据并刷新自己的排名
     */
    static void appendAllFriends(FriendRankingControl control, List list) {
        // Numbers rows the same way as appendTopFriends, but continues from allCount. For example,
        // 0 existing rows and a page of 15 give ranks 1 to 15.
        if (list != null) {
            for (int index = 0; index < list.size(); index++) {
                FriendRankItem item = (FriendRankItem) list.get(index);
                if (item != null) {
                    item.rank = control.allCount + index + 1;
                }
            }
            control.allAdapter.appendData(list);
            control.allCount = control.allAdapter.getCount();
            control.allAdapter.notifyDataSetChanged();
            // 20000062 is the id given to the text view inside allRankBar in createContentView.
            TextView view = (TextView) control.allRankBar.findViewById(20000062);
            // A rankStatus of "0" takes priority over myRank and blanks the text. Otherwise the
            // text is written only when myRank is non-empty, and myRank must then parse as an
            // integer or parseInt throws NumberFormatException.
            if (control.rankStatus.equals("0")) {
                view.setText("");
            } else if (!control.myRank.equals("")) {
                int rank = Integer.parseInt(control.myRank);
                view.setText(Html.fromHtml(String.format("\u60a8\u7684\u6392\u540d\uff1a<font color=\"#ff7e00\">%s</font>",
                        "" + control.myRank)));
                // A suffix is chosen by tier, testing from the top: 1–3, 4–10, 11–20, 21–50 and
                // 51–100. For example, rank 15 fails the first two tests and takes the third.
                // Ranks above 100 append an empty string, and zero or negative values fall into
                // the first tier.
                view.append(rank <= 3 ? " \u72c2\u62fd\u9177\u70ab\u540a\u70b8\u5929\uff01"
                        : rank <= 10
                        ? " \u4f60\u8fd9\u4e48\u5389\u5bb3\uff0c\u4f60\u7238\u5988\u77e5\u9053\u5417\uff1f\uff01"
                        : rank <= 20
                        ? " \u8ddd\u79bb\u7edd\u4e16\u9ad8\u624b\uff0c\u53ea\u5dee\u4e00\u6b65\u5566\uff5e"
                        : rank <= 50 ? " \u5c0f\u6709\u6210\u5c31\uff0c\u4e0d\u80fd\u677e\u61c8\u54e6\uff5e"
                        : rank <= 100 ? " \u8fd8\u4e0d\u9519\uff0c\u5411\u524d\u51b2\u5427\uff01"
                        : "");
            }
        }
    }

    static void requestClearState() {
    }

    /**
     * 弹出安装邀请提示
     */
    static void showInstallInvite(FriendRankingControl control) {
        String title = "";
        String confirmText = "";
        if (AppInfoUtils.isWanyouInstalled(control.activity)) {
            confirmText = "";
            title = "";
        }
        // The dialog is shown through AppInfoUtils, and InstallInviteListener, built with this
        // control, handles its buttons.
        AppInfoUtils.showDialog(control.activity, control.controlInterface, title,
                "\u6709\u670b\u53cb\u5728\u73a9\u53cb\u5411\u4f60\u53d1\u9080\u8bf7\u6d88\u606f\u5566\uff01\u5feb\u5feb\u5b89\u88c5\u73a9\u53cb\uff0c\u53bb\u770b\u770b\u54ea\u4e9b\u5c0f\u4f19\u4f34\u5728\u547c\u5524\u4f60\u5427~",
                confirmText, "", new InstallInviteListener(control));
    }

    /**
     * Loads the next top page only while topLoadFinished is false. The footer switches to its
     * loading style before loadTopFriends(true) requests fresh data.
     */
    static void loadMoreTop(FriendRankingControl control) {
        if (!control.topLoadFinished) {
            control.updateTopFooter(true, true);
            control.loadTopFriends(true);
        }
    }

    /**
     * Runs only while allLoaded is false. The footer switches to its loading style before
     * loadAllFriends(true) is called.
     */
    static void loadMoreAll(FriendRankingControl control) {
        if (!control.allLoaded) {
            control.updateAllFooter(true, true);
            control.loadAllFriends(true);
        }
    }

    /**
     * 回调activity
     */
    private void notifyCallback(String callbackJson) {
        ((ActivityInitInterface) activity).execCallback(callbackJson);
    }

    @Override
    protected void onRefresh() {
    }

    @Override
    public void onBackPressedControl() {
        // Sends the finish result JSON through the activity callback and then finishes the
        // activity; onBackClick sends the same payload.
        notifyCallback("{\"errno\":0, \"errmsg\":\"finish\"}");
        this.activity.finish();
    }

    /**
     * 请求 top数据
     *
     * @param forceFresh 强制获取新数据
     */
    private void loadTopFriends(boolean forceFresh) {
        // Creates no task once topLoadFinished is true. Otherwise a new TopLoadTask runs with this
        // control and the given forceFresh flag.
        if (!topLoadFinished) {
            final TopLoadTask topTask = new TopLoadTask(this, forceFresh);
            topTask.execute();
        }
    }

    /**
     * 更新top 底部状态
     *
     * @param showFooter 是否显示footer
     * @param isLoading  是否使用loading样式
     */
    private void updateTopFooter(boolean showFooter, boolean isLoading) {
        // Does nothing until the footer and list exist and at least one row is counted, so a list
        // with no rows never changes its footer here.
        if (topFooter == null || topCount <= 0 || topListView == null) {
            return;
        }
        // 如果已读取完成
        if (topLoaded && topHandler != null) {
            // When topLoaded is set, the handler gets message 1 and the showFooter and isLoading
            // arguments are ignored.
            topHandler.sendEmptyMessage(1);
        } else {
            if (showFooter) {
                topFooter.setVisibility(View.VISIBLE);
                // Exactly one of the two footer children is visible: 10000030 while loading,
                // 10000033 otherwise.
                topFooter.findViewById(10000030).setVisibility(isLoading ? View.VISIBLE : View.GONE);
                topFooter.findViewById(10000033).setVisibility(isLoading ? View.GONE : View.VISIBLE);
            } else {
                topFooter.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 请求 all数据
     *
     * @param forceFresh 强制获取新数据
     */
    private void loadAllFriends(boolean forceFresh) {
        // Same gate as loadTopFriends, using allLoadFinished and an AllLoadTask.
        if (!allLoadFinished) {
            final AllLoadTask allTask = new AllLoadTask(this, forceFresh);
            allTask.execute();
        }
    }

    /**
     * 更新 all 的底部视图
     *
     * @param showFooter 是否显示footer
     * @param isLoading  是否使用loading样式
     */
    void updateAllFooter(boolean showFooter, boolean isLoading) {
        // Only the footer and list must exist. The row count is not consulted, so this also acts
        // before any row is appended.
        if (allFooter == null || allListView == null) {
            return;
        }
        // 如果已读取完成
        if (allLoaded && allHandler != null) {
            allHandler.sendEmptyMessage(1);
        } else {
            if (showFooter) {
                allFooter.setVisibility(View.VISIBLE);
                // These ids are the loading frame (20000030) and the retry frame (20000033) built
                // in createAllFooterView. The two always take opposite visibilities.
                allFooter.findViewById(20000030).setVisibility(isLoading ? View.VISIBLE : View.GONE);
                allFooter.findViewById(20000033).setVisibility(isLoading ? View.GONE : View.VISIBLE);
            } else {
                allFooter.setVisibility(View.GONE); // 直接隐藏footer
            }
        }

    }

    @Override
    protected void onBackClick() {
        // 处理回调
        notifyCallback("{\"errno\":0, \"errmsg\":\"finish\"}");
        // The finish payload is sent before the base back handling runs.
        super.onBackClick();
    }

    @Override
    public void onCreateControl(final Bundle savedInstanceSate) {
        // The window setup is applied before the base onCreateControl runs.
        AppInfoUtils.initWindow(activity.getWindow());
        super.onCreateControl(savedInstanceSate);

        // Extras are read only when the activity has an intent. loadKey is set to "" at the same
        // point.
        final Intent intent = this.activity.getIntent();
        if (intent != null) {
            loadKey = "";
            gamePackageName = intent.getStringExtra("FriendListActivity_EXTRA_GAME_PACKAGENAME");
            fromSource = intent.getStringExtra("SimpleWebView.FROM");
            softId = intent.getStringExtra("SimpleWebView.SOFTID");
        }

        // 初始化 topListView
        topTab = tabView.getTab(0);
        topLoginPrompt = topTab.contentView.findViewById(10000019); // 登录提示
        topLoginPrompt.setOnClickListener(new BackClickListener(this));
        topListView = (ListView) topTab.contentView.findViewById(10000016);
        topAdapter = new FriendRankingAdapter(activity, topListView, this.controlInterface);
        // 判断网络是否连接
        boolean isNetAvailable = AppInfoUtils.checkNetwork(activity, DispatchTask.getString(StringKeys.network_not_connected), null);
        // Without network the footer is never created. topFooter then stays null, and
        // updateTopFooter, showTopFooter and removeTopFooter all return without effect.
        if (!isNetAvailable) {
            Logger.log(TAG, "net work inavailable return");
        } else {
            topFooter = FriendListViewFactory.createFooterView(activity);
            // Added before setAdapter below, so the list wraps its adapter together with this
            // footer from the start.
            topListView.addFooterView(topFooter);
            // 底部视图逻辑
            topFooter.findViewById(10000034).setOnClickListener(
                    new TopFooterClickListener(this));
            // At creation topCount is still 0, so this call returns before touching the footer.
            updateTopFooter(false, false);// 默认无需初始footer
        }
        // 加载排行数据
        topListView.setAdapter(topAdapter);
        // The scroll listener receives the control and the adapter it scrolls over.
        topListView.setOnScrollListener(new TopScrollListener(this, this.topAdapter));

        //初始化all listview
        allTab = tabView.getTab(1);
        allLoginPrompt = allTab.contentView.findViewById(20000019);
        allLoginPrompt.setOnClickListener(new TopLoginClickListener(this));
        allListView = (ListView) allTab.contentView.findViewById(20000016);
        allAdapter = new FriendAllAdapter(activity, allListView, this.controlInterface);
        // 判断网络是否连接
        isNetAvailable = AppInfoUtils.checkNetwork(activity, DispatchTask.getString(StringKeys.network_not_connected), null);
        if (!isNetAvailable) {
            Logger.log(TAG, "net work inavailable return");
        } else {
            // Tab 1's footer is built locally by createAllFooterView rather than by
            // FriendListViewFactory. Its retry button is id 20000034.
            allFooter = createAllFooterView(activity);
            allListView.addFooterView(allFooter);
            // 底部视图逻辑
            allFooter.findViewById(20000034).setOnClickListener(
                    new AllFooterClickListener(this));
            // This call is not blocked by a row count. With allLoaded false and showFooter false,
            // it hides the footer at once.
            updateAllFooter(false, false);// 默认无需初始footer
        }
        // 加载排行榜数据
        allListView.setAdapter(allAdapter);
        allListView.setOnScrollListener(new AllScrollListener(this, this.allAdapter));

        // 绑定item点击事件
        topListView.setOnItemClickListener(new TopItemClickListener(this));
        allListView.setOnItemClickListener(new AllItemClickListener(this));

        // 默认加载动画

        topLoadingView = (OnlineLoadingView) topTab.contentView.findViewById(10000021);
        allLoadingView = (OnlineGlobalLoadingView) allTab.contentView.findViewById(20000021);

        topLoadingView.initView();
        allLoadingView.initView();

        // Taps on either loading view go to their own listeners, which receive this control.
        topLoadingView.setOnClickListener(new TopLoadingClickListener(this));
        allLoadingView.setOnClickListener(new AllLoadingClickListener(this));

        setTitleText(loadKey);

        // 标题栏右侧的短信与加好友按钮
        LinearLayout smsLayout = createSmsAddFriendLayout(this.activity);
        // The dot view is kept in messageDot so onRestartControl can toggle it without searching
        // the title bar.
        messageDot = smsLayout.findViewById(10000126);
        smsLayout.findViewById(10000071).setOnClickListener(new SmsClickListener(this));
        smsLayout.findViewById(10000072).setOnClickListener(new AddFriendClickListener(this));
        setTitleRightView(smsLayout);
        // Runs only after every prompt, loading view and bottom bar exists, because it touches all
        // of them and may start both load tasks.
        refreshLoginState();
        Logger.log(TAG, "registerCloseReceiver Entry!");
        // A registration failure is only printed, so the screen still finishes opening.
        try {
            // 注册广播
            final IntentFilter filter = new IntentFilter();
            filter.addAction(FloatWindowManager.getInstance().getCloseAction(activity));
            this.activity.registerReceiver(closeReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        FloatWindowManager.getInstance().refreshMessages(activity);
    }

    /**
     * all 列表的底部加载/重试视图
     */
    private static View createAllFooterView(Activity activity) {
        // Builds a 62dp footer row with two full-width frames. The loading frame (20000030) holds
        // a spinning progress bar and text, and the retry frame (20000033) holds button 20000034.
        // updateAllFooter shows exactly one of them.
        ImageLoader2 loader = ImageLoader2.getInstance(activity);
        LinearLayout footerLayout = new LinearLayout(activity);
        footerLayout.setId(20000029);
        // -1 is MATCH_PARENT. The row uses AbsListView.LayoutParams, the params type that ListView
        // children carry.
        footerLayout.setLayoutParams(new AbsListView.LayoutParams(-1,
                AppInfoUtils.dip2px(activity, 62.0f)));
        footerLayout.setOrientation(LinearLayout.HORIZONTAL);

        // loading
        FrameLayout loadingLayout = new FrameLayout(activity);
        loadingLayout.setId(20000030);
        loadingLayout.setLayoutParams(new LinearLayout.LayoutParams(-1,
                AppInfoUtils.dip2px(activity, 62.0f)));
        footerLayout.addView(loadingLayout);

        FrameLayout progressLayout = new FrameLayout(activity);
        progressLayout.setId(20000031);
        FrameLayout.LayoutParams progressLayoutParams = new FrameLayout.LayoutParams(AppInfoUtils.dip2px(activity,
                162.0f), AppInfoUtils.dip2px(activity, 62.0f));
        // Gravity 17 is CENTER, so the 162dp-wide progress frame sits centred in the loading
        // frame.
        progressLayoutParams.gravity = 17;
        progressLayout.setLayoutParams(progressLayoutParams);
        progressLayout.setPadding(0, AppInfoUtils.dip2px(activity, 2.0f),
                AppInfoUtils.dip2px(activity, 10.0f),
                AppInfoUtils.dip2px(activity, 2.0f));
        loadingLayout.addView(progressLayout);

        ProgressBar progressBar = new ProgressBar(activity);
        progressBar.setId(20000032);
        FrameLayout.LayoutParams progressBarParams = new FrameLayout.LayoutParams(AppInfoUtils.dip2px(activity,
                25.0f), AppInfoUtils.dip2px(activity, 25.0f));
        // Gravity 19 is CENTER_VERTICAL|LEFT, and the 21 used for the text below is
        // CENTER_VERTICAL|RIGHT. This places the spinner and the text at opposite ends of the
        // 162dp frame.
        progressBarParams.gravity = 19;
        progressBarParams.topMargin = 0;
        progressBarParams.leftMargin = 0;
        progressBar.setLayoutParams(progressBarParams);
        // The animation rotates about the view's own centre (type 1 is RELATIVE_TO_SELF, pivot
        // 0.5) once per second. It repeats without end (-1 is INFINITE) at a constant speed, on
        // top of the spinner image set as the indeterminate drawable.
        RotateAnimation animation = new RotateAnimation(0.0f, 360.0f, 1, 0.5f, 1, 0.5f);
        animation.setRepeatCount(-1);
        animation.setDuration(1000L);
        animation.setInterpolator(new LinearInterpolator());
        progressBar.setIndeterminate(true);
        progressBar.setIndeterminateDrawable(loader.getDrawable("qihoo_spinner.png", "default"));
        progressBar.startAnimation(animation);
        progressLayout.addView(progressBar);

        TextView loadingTextView = new TextView(activity);
        FrameLayout.LayoutParams loadingTextParams = new FrameLayout.LayoutParams(-2,
                AppInfoUtils.dip2px(activity, 65.0f));
        loadingTextParams.gravity = 21;
        loadingTextParams.topMargin = 0;
        loadingTextParams.rightMargin = 0;
        loadingTextView.setLayoutParams(loadingTextParams);
        loadingTextView.setGravity(16);
        loadingTextView.setText("\u6b63\u5728\u52aa\u529b\u52a0\u8f7d\u4e2d\u2026\u2026");
        loadingTextView.setSingleLine(true);
        loadingTextView.setTextColor(Color.parseColor("#666666"));
        // Unit 1 is COMPLEX_UNIT_DIP, so the text stays 14dp on every screen density.
        loadingTextView.setTextSize(1, 14.0f);
        progressLayout.addView(loadingTextView);

        // retry
        FrameLayout retryLayout = new FrameLayout(activity);
        retryLayout.setId(20000033);
        retryLayout.setLayoutParams(new LinearLayout.LayoutParams(-1,
                AppInfoUtils.dip2px(activity, 62.0f)));
        footerLayout.addView(retryLayout);

        Button retryButton = new Button(activity);
        retryButton.setId(20000034);
        FrameLayout.LayoutParams retryButtonParams = new FrameLayout.LayoutParams(-1, -1);
        // The button fills the retry frame apart from 12dp top and bottom margins and 6dp side
        // margins.
        retryButtonParams.gravity = 17;
        retryButtonParams.bottomMargin = AppInfoUtils.dip2px(activity, 12.0f);
        retryButtonParams.leftMargin = AppInfoUtils.dip2px(activity, 6.0f);
        retryButtonParams.rightMargin = AppInfoUtils.dip2px(activity, 6.0f);
        retryButtonParams.topMargin = AppInfoUtils.dip2px(activity, 12.0f);
        retryButton.setLayoutParams(retryButtonParams);
        // ImageLoader2 supplies the normal, pressed and disabled nine-patch backgrounds for the
        // button.
        loader.setStateBackground(retryButton, "qihoo_btn_common_gray_bg_normal.9.png", "qihoo_btn_common_gray_bg_pressed.9.png",
                "qihoo_btn_common_gray_bg_disable.9.png", "default");
        retryButton.setText("\u7f51\u7edc\u4e0d\u7ed9\u529b\uff0c\u8bf7\u7a0d\u540e\u5237\u65b0");
        retryButton.setTextColor(Color.parseColor("#333333"));
        retryButton.setTextSize(1, 14.0f);
        retryLayout.addView(retryButton);
        return footerLayout;
    }

    /**
     * 标题栏右侧的短信、提示点与加好友按钮
     */
    private static LinearLayout createSmsAddFriendLayout(Activity activity) {
        // Builds a wrap-width, full-height strip with vertically centred children (16 is
        // CENTER_VERTICAL). A RelativeLayout inside holds the SMS button 10000071, the dot
        // 10000126 and the add-friend button 10000072, and onCreateControl looks up all three.
        ImageLoader2 loader = ImageLoader2.getInstance(activity);
        LinearLayout layout = new LinearLayout(activity);
        layout.setLayoutParams(new LinearLayout.LayoutParams(-2, -1));
        layout.setGravity(16);

        RelativeLayout buttonLayout = new RelativeLayout(activity);
        LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(-2, -1);
        buttonLayoutParams.rightMargin = AppInfoUtils.dip2px(activity, 10.0f);
        buttonLayoutParams.topMargin = AppInfoUtils.dip2px(activity, 4.0f);
        buttonLayout.setLayoutParams(buttonLayoutParams);
        buttonLayout.setDuplicateParentStateEnabled(true);
        layout.addView(buttonLayout);

        ImageView smsButton = new ImageView(activity);
        smsButton.setId(10000071);
        smsButton.setLayoutParams(new RelativeLayout.LayoutParams(AppInfoUtils.dip2px(activity, 26.0f),
                AppInfoUtils.dip2px(activity, 26.0f)));
        smsButton.setScaleType(ImageView.ScaleType.FIT_XY);
        loader.setStateBackground(smsButton, "SMS_normal.png", "SMS_down.png", "SMS_down.png", "default");
        buttonLayout.addView(smsButton);

        ImageView dotView = new ImageView(activity);
        dotView.setId(10000126);
        RelativeLayout.LayoutParams dotParams = new RelativeLayout.LayoutParams(AppInfoUtils.dip2px(activity,
                6.67f), AppInfoUtils.dip2px(activity, 6.67f));
        // Rules 1 and 10 are RIGHT_OF the SMS button and ALIGN_PARENT_TOP, so the 6.67dp dot sits
        // at the button's upper right edge.
        dotParams.addRule(1, 10000071);
        dotParams.addRule(10, -1);
        dotView.setLayoutParams(dotParams);
        dotView.setScaleType(ImageView.ScaleType.FIT_XY);
        loader.setBackground(dotView, "floatwnd_dot.png", null);
        buttonLayout.addView(dotView);
        // The dot starts hidden, and onRestartControl shows it when a new message exists.
        dotView.setVisibility(View.GONE);

        ImageView addFriendButton = new ImageView(activity);
        addFriendButton.setId(10000072);
        RelativeLayout.LayoutParams addFriendParams = new RelativeLayout.LayoutParams(AppInfoUtils.dip2px(activity,
                26.0f), AppInfoUtils.dip2px(activity, 26.0f));
        // The add-friend button is also RIGHT_OF the SMS button, moved a further 15dp so it clears
        // the dot.
        addFriendParams.addRule(1, 10000071);
        addFriendParams.leftMargin = AppInfoUtils.dip2px(activity, 15.0f);
        addFriendButton.setLayoutParams(addFriendParams);
        addFriendButton.setScaleType(ImageView.ScaleType.FIT_XY);
        loader.setStateBackground(addFriendButton, "add_friend_normal.png", "add_friend_down.png", "add_friend_down.png", "default");
        buttonLayout.addView(addFriendButton);
        return layout;
    }

    private static View createPlaceholderView(Context context, String content) {

        // Builds a tab header with centred text (gravity 17) in id 1. Both tab headers in
        // createContentView are made by this method.
        FrameLayout contentView = new FrameLayout(context);
        TextView contentTextView = new TextView(context);
        contentTextView.setId(1);
        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(-2, -2);
        layoutParams2.gravity = 17;
        contentTextView.setLayoutParams(layoutParams2);
        contentTextView.setTextSize(1, 16);
        int textColorResId = Color.parseColor("#333333");
        contentTextView.setTextColor(textColorResId);
        contentTextView.setText(content);

        contentView.addView(contentTextView);
        return contentView;
    }


    @Override
    protected View createContentView(Context context) {
        //--main content start--
        RelativeLayout contentContainer = new RelativeLayout(context);

        // Tabs are added in order, so tab 0 is the top page and tab 1 is the all page, matching
        // getTab(0) and getTab(1) in onCreateControl.
        tabView = new ViewPagerTabView(context, 0, tabListener);

        //tab0
        View tab = createPlaceholderView(context, "");
        LinearLayout topViewContainer = new LinearLayout(context);
        topViewContainer.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        topViewContainer.setOrientation(LinearLayout.VERTICAL);

        //listview container
        FrameLayout topListViewContainer = new FrameLayout(context);
        // A wrap height with weight 1 lets the list area take the space left over by the 40dp
        // bottom bar in the vertical container.
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(-1, -2);
        layoutParams2.weight = 1;
        topListViewContainer.setLayoutParams(layoutParams2);

        topViewContainer.addView(topListViewContainer);

        //bottom
        topBottomBar = new RelativeLayout(context);

        int topBottomHeight = AppInfoUtils.dip2px(context, 40.0f);
        RelativeLayout.LayoutParams tBParams = new RelativeLayout.LayoutParams(-1, topBottomHeight);
        tBParams.addRule(12, -1);
        topBottomBar.setLayoutParams(tBParams);
        topViewContainer.addView(topBottomBar);


        RelativeLayout rankTextLayout = new RelativeLayout(context);

        int rankTextHeight = AppInfoUtils.dip2px(context, 40.0f);
        rankTextLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, rankTextHeight));

        ImageLoader2.getInstance(context).setBackground(rankTextLayout, "status_bar_bg.9.png", null);    // image


        TextView rankTextTv = new com.qihoo.gamecenter.sdk.plugin.modules.friendlist.TextView(context);
        // Id 10000075 is the one appendTopFriends looks up to write the countdown.
        rankTextTv.setId(10000075);
        RelativeLayout.LayoutParams layoutParams7 = new RelativeLayout.LayoutParams(-2, -2);
        layoutParams7.addRule(13, -1);

        rankTextTv.setLayoutParams(layoutParams7);
        int aState2 = Color.parseColor("#ffffff");
        rankTextTv.setTextColor(aState2);
        rankTextTv.setTextSize(1, 12);
        rankTextTv.setIncludeFontPadding(false);

        rankTextLayout.addView(rankTextTv);

        topRankBar = rankTextLayout;
        topBottomBar.addView(topRankBar);
        // The bar starts hidden, and onRestartControl and refreshLoginState hide it again.
        topBottomBar.setVisibility(View.GONE);
        //toplistview init
        RelativeLayout topListRootLayout = new RelativeLayout(context);

        AbsListView.LayoutParams layoutParams5 = new AbsListView.LayoutParams(-1, -1);
        topListRootLayout.setLayoutParams(layoutParams5);

        int topListRootColor = Color.parseColor("#f5f5f5");
        topListRootLayout.setBackgroundColor(topListRootColor);

        //listview
        ListView topListView = new ListView(context);
        topListView.setId(10000016);

        RelativeLayout.LayoutParams layoutParams4 = new RelativeLayout.LayoutParams(-1, -1);
        // Rules 2 and 3 are ABOVE and BELOW, anchored to ids 10000017 and 10000018.
        layoutParams4.addRule(2, 10000017);
        layoutParams4.addRule(3, 10000018);
        topListView.setLayoutParams(layoutParams4);
        topListView.setBackgroundColor(Color.TRANSPARENT);
        topListView.setCacheColorHint(Color.TRANSPARENT);

        // A transparent ColorDrawable taken from a throwaway View serves as both divider and
        // selector. This leaves 1dp transparent gaps between rows and no visible press highlight.
        int topListDivideColor = Color.TRANSPARENT;
        View listViewLine = new View(context);
        listViewLine.setBackgroundColor(topListDivideColor);

        topListView.setDivider(listViewLine.getBackground());


        int topListDivideHeight = AppInfoUtils.dip2px(context, 1);
        topListView.setDividerHeight(topListDivideHeight);
        topListView.setFadingEdgeLength(0);
        topListView.setSelector(listViewLine.getBackground());
        topListView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        topListRootLayout.addView(topListView);


        // login
        RelativeLayout topLoginRootLayout = new RelativeLayout(context);
        // This layout becomes topLoginPrompt (id 10000019). It fills the root over the list with
        // the same background colour and stays hidden until refreshLoginState finds no token.
        topLoginRootLayout.setId(10000019);
        RelativeLayout.LayoutParams layoutParams6 = new RelativeLayout.LayoutParams(-1, -1);
        topLoginRootLayout.setLayoutParams(layoutParams6);

        int topLoginRootColor = Color.parseColor("#f5f5f5");
        topLoginRootLayout.setBackgroundColor(topLoginRootColor);

        topLoginRootLayout.setVisibility(View.GONE);
        topListRootLayout.addView(topLoginRootLayout);


        TextView topLoginTextView = new TextView(context);
        topLoginTextView.setId(10000020);
        RelativeLayout.LayoutParams layoutParams8 = new RelativeLayout.LayoutParams(-2, -2);
        // Rule 14 is CENTER_HORIZONTAL, and the 136.6dp top margin pushes the prompt text down the
        // page.
        layoutParams8.addRule(14, -1);
        int loginPromptMarginTop = AppInfoUtils.dip2px(context, 136.6f);
        layoutParams8.topMargin = loginPromptMarginTop;
        topLoginTextView.setLayoutParams(layoutParams8);

        int loginPromptCompoundDrawablePadding = AppInfoUtils.dip2px(context, 20);
        topLoginTextView.setCompoundDrawablePadding(loginPromptCompoundDrawablePadding);

        String loginPromptDrawableImage = "qihoo_tab_play_blank_icon.png";
        ImageLoader2.getInstance(context).setTextDrawables(topLoginTextView, null, loginPromptDrawableImage, null, "default");

        topLoginTextView.setGravity(1);
        topLoginTextView.setText("您还没有登录，不能查看排行");
        int loginPromptTextAStatev = Color.parseColor("#888888");
        topLoginTextView.setTextColor(loginPromptTextAStatev);
        topLoginTextView.setTextSize(1, 14);

        topLoginRootLayout.addView(topLoginTextView);

        // loading
        RelativeLayout.LayoutParams layoutParams30 = new RelativeLayout.LayoutParams(-1, -1);
        // Rules 12, 9, 11 and 10 pin all four edges to the parent. Added last, the loading view
        // covers the list and the login prompt.
        layoutParams30.addRule(12, -1);
        layoutParams30.addRule(9, -1);
        layoutParams30.addRule(11, -1);
        layoutParams30.addRule(10, -1);
        View view7 = FriendListViewFactory.createLoadingView(context);
        view7.setLayoutParams(layoutParams30);
        topListRootLayout.addView(view7);

        topListViewContainer.addView(topListRootLayout);

        // A TabPage pairs the placeholder header with the content container.
        TabPage tabPage1 = new TabPage(tab, topViewContainer);
        tabView.addTab(tabPage1);

        //end tab0
        //start tab1
        View tabHead2 = createPlaceholderView(context, "");

        // main content
        LinearLayout allViewContainer = new LinearLayout(context);
        allViewContainer.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        allViewContainer.setOrientation(LinearLayout.VERTICAL);

        //listview container
        FrameLayout listViewContainer = new FrameLayout(context);
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(-1, -2);
        layoutParams3.weight = 1;
        listViewContainer.setLayoutParams(layoutParams3);

        allViewContainer.addView(listViewContainer);


        //bottom
        allBottomBar = new RelativeLayout(context);

        int allBottomHeight = AppInfoUtils.dip2px(context, 40.0f);
        RelativeLayout.LayoutParams layoutParams10 = new RelativeLayout.LayoutParams(-1, allBottomHeight);
        layoutParams10.addRule(12, -1);
        allBottomBar.setLayoutParams(layoutParams10);
        allViewContainer.addView(allBottomBar);


        RelativeLayout statusTextLayout = new RelativeLayout(context);

        int statusTextHeight = AppInfoUtils.dip2px(context, 40.0f);
        statusTextLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, statusTextHeight));

        ImageLoader2 allLoader = ImageLoader2.getInstance(context);
        allLoader.setBackground(statusTextLayout, "status_bar_bg.9.png", null);    // image

        // Id 20000062 is the one appendAllFriends looks up to write the viewer's rank.
        TextView statusTextTv = new com.qihoo.gamecenter.sdk.plugin.modules.friendlist.TextView(context);
        statusTextTv.setId(20000062);
        RelativeLayout.LayoutParams layoutParams70 = new RelativeLayout.LayoutParams(-2, -2);
        layoutParams70.addRule(13, -1);
        statusTextTv.setLayoutParams(layoutParams70);

        int aState = Color.parseColor("#ffffff");
        statusTextTv.setTextColor(aState);
        statusTextTv.setTextSize(1, 12);

        statusTextTv.setIncludeFontPadding(false);

        statusTextLayout.addView(statusTextTv);

        allRankBar = statusTextLayout;
        allBottomBar.addView(allRankBar);
        // The bar starts hidden, like the top one.
        allBottomBar.setVisibility(View.GONE);

        //listview init
        RelativeLayout listViewRootLayout = new RelativeLayout(context);

        AbsListView.LayoutParams layoutParams50 = new AbsListView.LayoutParams(-1, -1);
        listViewRootLayout.setLayoutParams(layoutParams50);
        int aState5 = Color.parseColor("#f5f5f5");
        listViewRootLayout.setBackgroundColor(aState5);


        //listview
        ListView listView = new ListView(context);
        listView.setId(20000016);

        RelativeLayout.LayoutParams layoutParams40 = new RelativeLayout.LayoutParams(-1, -1);
        // ABOVE and BELOW rules anchored to ids 20000017 and 20000018, mirroring the top list.
        layoutParams40.addRule(2, 20000017);
        layoutParams40.addRule(3, 20000018);
        listView.setLayoutParams(layoutParams40);
        listView.setBackgroundColor(Color.TRANSPARENT);
        listView.setCacheColorHint(Color.TRANSPARENT);

        int divideColor = Color.TRANSPARENT;
        View listViewLine1 = new View(context);
        listViewLine1.setBackgroundColor(divideColor);

        listView.setDivider(listViewLine1.getBackground());

        int divideHeight = AppInfoUtils.dip2px(context, 1);
        listView.setDividerHeight(divideHeight);
        listView.setFadingEdgeLength(0);
        listView.setSelector(listViewLine1.getBackground());
        listView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        listViewRootLayout.addView(listView);

        // login
        RelativeLayout loginRootLayout = new RelativeLayout(context);
        // This layout becomes allLoginPrompt (id 20000019). refreshLoginState shows it when no
        // token exists.
        loginRootLayout.setId(20000019);
        RelativeLayout.LayoutParams layoutParams60 = new RelativeLayout.LayoutParams(-1, -1);
        loginRootLayout.setLayoutParams(layoutParams60);

        int loginRootColor = Color.parseColor("#f5f5f5");
        loginRootLayout.setBackgroundColor(loginRootColor);

        loginRootLayout.setVisibility(View.GONE);
        listViewRootLayout.addView(loginRootLayout);


        TextView loginTextView = new TextView(context);
        loginTextView.setId(20000020);

        RelativeLayout.LayoutParams layoutParams80 = new RelativeLayout.LayoutParams(-2, -2);
        layoutParams80.addRule(14, -1);
        int yy1 = AppInfoUtils.dip2px(context, 136.6f);
        layoutParams80.topMargin = yy1;
        loginTextView.setLayoutParams(layoutParams80);

        int yy2 = AppInfoUtils.dip2px(context, 20);
        loginTextView.setCompoundDrawablePadding(yy2);

        String aDrawableImage1 = "qihoo_tab_play_blank_icon.png";
        allLoader.setTextDrawables(loginTextView, null, aDrawableImage1, null, "default");
        loginTextView.setGravity(1);
        loginTextView.setText("您还没有登录，不能查看排行");

        int aState8 = Color.parseColor("#888888");
        loginTextView.setTextColor(aState8);
        loginTextView.setTextSize(1, 14);

        loginRootLayout.addView(loginTextView);

        // loading1
        RelativeLayout.LayoutParams layoutParams23 = new RelativeLayout.LayoutParams(-1, -1);
        layoutParams23.addRule(12, -1);
        layoutParams23.addRule(9, -1);
        layoutParams23.addRule(11, -1);
        layoutParams23.addRule(10, -1);


        // view2 is the OnlineGlobalLoadingView that onCreateControl finds by id 20000021. It holds
        // an error frame (20000025) and a loading column (20000022), with the loading column added
        // second.
        OnlineGlobalLoadingView view2 = new OnlineGlobalLoadingView(context);
        view2.setId(20000021);
        view2.setLayoutParams(new AbsListView.LayoutParams(-1, -1));

        int view2backColor23 = Color.parseColor("#f5f5f5");
        view2.setBackgroundColor(view2backColor23);

        FrameLayout errorLayout = new FrameLayout(context);
        errorLayout.setId(20000025);
        FrameLayout.LayoutParams layoutParams210 = new FrameLayout.LayoutParams(-1, -1);
        errorLayout.setLayoutParams(layoutParams210);

        int errorLayoutColor = Color.parseColor("#f5f5f5");
        errorLayout.setBackgroundColor(errorLayoutColor);
        // Marking the error frame clickable lets it take touches instead of passing them to the
        // views beneath.
        errorLayout.setClickable(true);

        ImageView image1 = new ImageView(context);
        image1.setId(20000026);

        int layoutParams211Width = AppInfoUtils.dip2px(context, 110.0f);
        int layoutParams211Height = AppInfoUtils.dip2px(context, 80.0f);

        FrameLayout.LayoutParams layoutParams211 = new FrameLayout.LayoutParams(layoutParams211Width,
                layoutParams211Height);
        // Gravity 49 is TOP|CENTER_HORIZONTAL. The image, the message and the title are stacked by
        // top margins of 37dp, 130dp and 158dp.
        layoutParams211.gravity = 49;

        int layoutParams211MarginTop = AppInfoUtils.dip2px(context, 37.0f);
        layoutParams211.topMargin = layoutParams211MarginTop;

        image1.setLayoutParams(layoutParams211);
        String layoutParams213Image = "";
        allLoader.setBackground(image1, layoutParams213Image, "default");
        image1.setContentDescription("360GameCenter");
        errorLayout.addView(image1);

        TextView errorContentTV = new TextView(context);
        errorContentTV.setId(20000027);
        FrameLayout.LayoutParams layoutParams212 = new FrameLayout.LayoutParams(-2, -2);
        layoutParams212.gravity = 49;

        int layoutParams212MarginTop = AppInfoUtils.dip2px(context, 130.0f);
        layoutParams212.topMargin = layoutParams212MarginTop;

        errorContentTV.setLayoutParams(layoutParams212);
        errorContentTV.setGravity(17);

        int padding = AppInfoUtils.dip2px(context, 20);
        errorContentTV.setPadding(padding, 0, padding, 0);

        String errorTvText = "网络不给力，请稍后再试！";
        errorContentTV.setText(errorTvText);

        int errorTextColor = Color.parseColor("#666666");
        errorContentTV.setTextColor(errorTextColor);


        errorContentTV.setTextSize(1, 16);
        errorLayout.addView(errorContentTV);


        TextView errorTitleTV = new TextView(context);
        errorTitleTV.setId(20000028);
        FrameLayout.LayoutParams errorTitleTVParams = new FrameLayout.LayoutParams(-2, -2);
        int y4 = AppInfoUtils.dip2px(context, 158.0f);
        errorTitleTVParams.topMargin = y4;
        errorTitleTVParams.gravity = 49;
        errorTitleTV.setLayoutParams(errorTitleTVParams);

        errorTitleTV.setGravity(17);

        String errorTitle = "";
        errorTitleTV.setText(errorTitle);

        int errorTitleTextColor = Color.parseColor("#999999");
        errorTitleTV.setTextColor(errorTitleTextColor);

        errorTitleTV.setTextSize(1, 16);


        errorLayout.addView(errorTitleTV);
        // The error frame starts hidden.
        errorLayout.setVisibility(View.GONE);


        LinearLayout loadingRootLayout = new LinearLayout(context);
        loadingRootLayout.setId(20000022);
        FrameLayout.LayoutParams layoutParams24 = new FrameLayout.LayoutParams(-1, -1);
        loadingRootLayout.setLayoutParams(layoutParams24);
        loadingRootLayout.setOrientation(LinearLayout.VERTICAL);

        LinearLayout loadingLayoutTemp = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParams26 = new LinearLayout.LayoutParams(-1, AppInfoUtils.dip2px(context, 0.0f));
        layoutParams26.weight = 33f / 100f;
        loadingRootLayout.addView(loadingLayoutTemp);

        LinearLayout loadingViewLayout = new LinearLayout(context);
        loadingViewLayout.setId(20000023);
        // The loading area has zero height and weight 67/100 inside the vertical loading column.
        LinearLayout.LayoutParams layoutParams27 = new LinearLayout.LayoutParams(-1, 0);
        layoutParams27.weight = 67f / 100f;


        loadingViewLayout.setLayoutParams(layoutParams27);
        loadingViewLayout.setGravity(17);
        loadingRootLayout.addView(loadingViewLayout);

        GlobalLoadingProgressView globalLoadingView = new GlobalLoadingProgressView(context);
        globalLoadingView.setId(20000024);
        LinearLayout.LayoutParams layoutParams28 = new LinearLayout.LayoutParams(-1, -1);
        layoutParams28.gravity = 17;
        globalLoadingView.setLayoutParams(layoutParams28);
        loadingViewLayout.addView(globalLoadingView);

        // This replaces the params set earlier. The RelativeLayout rules pin view2 to all four
        // edges of the list root.
        view2.setLayoutParams(layoutParams23);

        view2.addView(errorLayout);
        view2.addView(loadingRootLayout);

        listViewRootLayout.addView(view2);

        listViewContainer.addView(listViewRootLayout);
        //end listview init

        TabPage tabPage2 = new TabPage(tabHead2, allViewContainer);
        tabView.addTab(tabPage2);
        //end tab1
        tabView.setupTabs();
        tabView.refreshTabs();

        contentContainer.addView(tabView, new RelativeLayout.LayoutParams(-1, -1));
        return contentContainer;
    }

    @Override
    public void onDestroyControl() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, for example after a failed registration. The catch lets teardown continue to
        // the adapter release.
        super.onDestroyControl();
        Logger.log(TAG, "unregisterCloseReceiver Entry!");
        try {
            this.activity.unregisterReceiver(closeReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The adapters are null if onCreateControl never reached their creation.
        if (topAdapter != null)
            topAdapter.release();
        if (allAdapter != null)
            allAdapter.release();
    }

    @Override
    public void onRestartControl() {
        super.onRestartControl();
        // 重置排序用的位置游标
        this.topCount = 0;
        this.allCount = 0;
        // Clearing the counters and all four flags makes the next load number rows from 1 and lets
        // the load gates pass again. The adapters and bars are emptied before refreshLoginState
        // starts new loads.
        topLoaded = allLoaded = topLoadFinished = allLoadFinished = false;

        topAdapter.clear();
        allAdapter.clear();
        topBottomBar.setVisibility(View.GONE);
        allBottomBar.setVisibility(View.GONE);

        // Messages are refreshed before hasNewMessage is read, so the dot reflects the latest
        // state.
        FloatWindowManager.getInstance().refreshMessages(activity);
        if (FloatWindowManager.getInstance().hasNewMessage()) {
            messageDot.setVisibility(View.VISIBLE);
        } else {
            messageDot.setVisibility(View.GONE);
        }
        refreshLoginState();
    }

    @Override
    public void onResumeControl() {
        super.onResumeControl();
    }


    /**
     * 刷新登陆状态
     */
    private void refreshLoginState() {
        // 判断登录
        boolean isLogin = !TextUtils.isEmpty(DeviceInfoUtils.getToken());
        // 未登录时不显示排行榜数据
        if (!isLogin) {
            // An empty or null token counts as logged out. In that case the prompts cover both
            // lists, the loading views hide, and no task starts.
            this.topLoginPrompt.setVisibility(View.VISIBLE); // 当没有登录的时候 显示登录提示
            this.allLoginPrompt.setVisibility(View.VISIBLE); // 当没有登录的时候 显示登录提示
            this.topLoadingView.setVisibility(View.GONE); // 隐藏加载信息
            this.allLoadingView.setVisibility(View.GONE); // 隐藏加载信息

            topBottomBar.setVisibility(View.GONE);
            allBottomBar.setVisibility(View.GONE);
        } else {
            this.topLoginPrompt.setVisibility(View.GONE);
            this.allLoginPrompt.setVisibility(View.GONE);
            boolean networkAvailability = AppInfoUtils.isNetworkAvailable(activity);
            if (!networkAvailability) {
                // When offline but logged in, both loading views show their error state and no
                // load task is started.
                this.topLoadingView.showError();
                this.allLoadingView.showError();
                topBottomBar.setVisibility(View.GONE);
                allBottomBar.setVisibility(View.GONE);
            } else {
                // Both non-forced loads start before the loading animations are shown. The
                // load-finished gates make these calls do nothing if loading has already finished.
                loadTopFriends(false);
                loadAllFriends(false);
                if (topLoadingView != null) {
                    topLoadingView.showLoading();
                }
                if (allLoadingView != null) {
                    allLoadingView.showLoading();
                }
            }

        }

    }


    protected static void clearState() {
    }

    /**
     * Rewraps a nested list so it sits directly under "data". For example, {"data":{"all":[1,2]}}
     * becomes {"data":[1,2]}. Any parse failure, a "data" that is missing or not an object, or an
     * "all" that is missing or not an array returns the input unchanged.
     */
    static String extractAllData(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // In org.json, getJSONObject throws rather than returning null, so a missing "data"
            // ends in the catch.
            jsonObject = jsonObject.getJSONObject("data");
            if (jsonObject != null) {
                JSONArray jsonArray = jsonObject.optJSONArray("all");
                if (jsonArray != null) {
                    JSONObject retObj = new JSONObject();
                    retObj.put("data", jsonArray);
                    json = retObj.toString();
                }
            }
        } catch (Exception e) {
            // 解析失败时返回原始数据
        }
        return json;
    }
}
