/*
 * Builds a centred mobile-data warning dialog entirely in code: an orange title, a divider line, a
 * fixed message and the "later" and "continue" buttons. One shared FlowWarningClickListener serves
 * both buttons. It reads the button, activity and intent fields kept at package level and calls
 * the static finishWithResult to report "true" and close. Drawables are loaded from ImageLoader2
 * by file name plus the plugin key taken from the intent, with separate button images on
 * medium-density screens.
 */
package com.qihoo.gamecenter.sdk.plugin.download;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.plugin.common.utils.Utils;
import com.qihoo.gamecenter.sdk.common.ActivityInitInterface;
import com.qihoo.gamecenter.sdk.plugin.image.ImageLoader2;
import com.qihoo.gamecenter.sdk.plugin.utils.DeviceUtils;

public class FlowWarningDlgView extends RelativeLayout
{
  Button continueButton;
  /**
   * Must implement ActivityInitInterface, because finishWithResult casts it.
   */
  Activity activity;
  Button laterButton;
  private String message = null;
  /**
   * Field initialisers run before the constructor body, so the listener holds this view before the
   * buttons exist. It reads them only when a click arrives.
   */
  private OnClickListener clickListener = new FlowWarningClickListener(this);
  private String laterText = null;
  /**
   * Kept so the continue button can build the download dialog from the same launching intent.
   */
  Intent intent;
  private ImageLoader2 resourceManager;
  private String continueText = null;
  /**
   * Passed with every drawable name, so lookups depend on the intent this view was built from.
   */
  private String pluginKey;
  private final String warningTitle = "流量警告";

  private String title = null;

  public FlowWarningDlgView(Activity activity, Intent intent)
  {
    super(activity);
    this.activity = activity;
    // Read from the intent first, because every drawable call below needs it.
    this.pluginKey = DeviceUtils.getPluginKey(intent);
    this.intent = intent;
    this.title = "流量警告";
    this.message = "检测到您没有接入WIFI，下载会花费您的手机流量，是否继续下载？";
    this.laterText = "下次吧";
    this.continueText = "继续下载";
    // Must be set before the first drawable lookup at the box background.
    this.resourceManager = ImageLoader2.getInstance(activity);
    // The root fills the parent, and its centre gravity puts the dialog box in the middle.
    RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    setLayoutParams(rootParams);
    setGravity(Gravity.CENTER);
    RelativeLayout dialogBox = new RelativeLayout(activity);
    // The box is 320dp wide, converted to pixels. Its height wraps its content.
    int dialogWidth = Utils.dip2px(activity, 320.0F);
    RelativeLayout.LayoutParams boxParams = new RelativeLayout.LayoutParams(dialogWidth, LayoutParams.WRAP_CONTENT);
    dialogBox.setLayoutParams(boxParams);
    // A nine-patch stretches to whatever height the wrapped content gives the box.
    dialogBox.setBackgroundDrawable(this.resourceManager.getDrawable("login_bg.9.png", this.pluginKey));
    TextView titleView = new TextView(activity);
    // Ids 1, 2 and 3 form a chain: each next view is BELOW the previous id. Changing
    // one id breaks the vertical stacking.
    titleView.setId(1);
    // Fixed 42dp title bar. The text is centred vertically inside it.
    RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, Utils.dip2px(activity, 42.0F));
    int titleLeftMargin = Utils.dip2px(activity, 14.0F);
    titleParams.leftMargin = titleLeftMargin;
    titleView.setLayoutParams(titleParams);
    titleView.setTextColor(Color.parseColor("#ff7f16"));
    // Sizes in dip ignore the user's font-scale setting.
    titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20.0F);
    titleView.setGravity(Gravity.CENTER_VERTICAL);
    titleView.setText(this.title);
    dialogBox.addView(titleView);
    ImageView divider = new ImageView(activity);
    divider.setId(2);
    // The divider is 4dp tall and spans the box less 6dp on each side, which is 308dp of the
    // 320dp.
    RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, Utils.dip2px(activity, 4.0F));
    // The divider sits under the title. The message and the button bar follow the same pattern for
    // ids 2 and 3.
    dividerParams.addRule(RelativeLayout.BELOW, 1);
    int lineLeftMargin = Utils.dip2px(activity, 6.0F);
    dividerParams.leftMargin = lineLeftMargin;
    int lineRightMargin = Utils.dip2px(activity, 6.0F);
    dividerParams.rightMargin = lineRightMargin;
    divider.setLayoutParams(dividerParams);
    divider.setBackgroundColor(Color.parseColor("#ffb273"));
    dialogBox.addView(divider);
    TextView messageView = new TextView(activity);
    messageView.setId(3);
    // With margins of 16dp and 14dp, the message text gets 290dp of the 320dp box to wrap in.
    RelativeLayout.LayoutParams messageParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    messageParams.addRule(RelativeLayout.BELOW, 2);
    int messageTopMargin = Utils.dip2px(activity, 20.0F);
    messageParams.topMargin = messageTopMargin;
    int messageLeftMargin = Utils.dip2px(activity, 16.0F);
    messageParams.leftMargin = messageLeftMargin;
    int messageRightMargin = Utils.dip2px(activity, 14.0F);
    messageParams.rightMargin = messageRightMargin;
    // Without font padding, the 20dp top margin is close to the visible gap below the divider.
    messageView.setIncludeFontPadding(false);
    messageView.setLayoutParams(messageParams);
    messageView.setTextColor(Color.parseColor("#5e5e5e"));
    messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0F);
    messageView.setText(this.message);
    dialogBox.addView(messageView);
    RelativeLayout.LayoutParams buttonBarParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    buttonBarParams.addRule(RelativeLayout.BELOW, 3);
    // This leaves a 22dp gap between the message and the buttons.
    int buttonBarTopMargin = Utils.dip2px(activity, 22.0F);
    buttonBarParams.topMargin = buttonBarTopMargin;
    LinearLayout buttonBar = new LinearLayout(activity);
    buttonBar.setLayoutParams(buttonBarParams);
    // The buttons are centred horizontally. Two 128dp buttons plus the 10dp left margin need
    // 266dp, which fits inside the 320dp box.
    buttonBar.setGravity(Gravity.CENTER_HORIZONTAL);
    int laterWidth = Utils.dip2px(activity, 128.0F);
    int laterHeight = Utils.dip2px(activity, 40.0F);
    LinearLayout.LayoutParams laterParams = new LinearLayout.LayoutParams(laterWidth, laterHeight);
    int laterBottomMargin = Utils.dip2px(activity, 12.0F);
    laterParams.bottomMargin = laterBottomMargin;
    int laterLeftMargin = Utils.dip2px(activity, 10.0F);
    // Only the later button has a left margin. The 266dp block centred in 320dp therefore starts
    // 27dp in, so the buttons span 37dp to 293dp and sit 5dp right of the box's centre.
    laterParams.leftMargin = laterLeftMargin;
    this.laterButton = new Button(activity);
    this.laterButton.setId(4);
    this.laterButton.setLayoutParams(laterParams);
    this.laterButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0F);
    this.laterButton.setGravity(Gravity.CENTER);
    this.laterButton.setText(this.laterText);
    int continueWidth = Utils.dip2px(activity, 128.0F);
    int continueHeight = Utils.dip2px(activity, 40.0F);
    LinearLayout.LayoutParams continueParams = new LinearLayout.LayoutParams(continueWidth, continueHeight);
    int continueBottomMargin = Utils.dip2px(activity, 12.0F);
    continueParams.bottomMargin = continueBottomMargin;
    this.continueButton = new Button(activity);
    this.continueButton.setId(4);
    this.continueButton.setLayoutParams(continueParams);
    int continuePaddingTop = Utils.dip2px(activity, 14.0F);
    int continuePaddingBottom = Utils.dip2px(activity, 12.0F);
    // Padding of 14dp and 12dp leaves 14dp of the 40dp height for the 14dp text.
    this.continueButton.setPadding(0, continuePaddingTop, 0, continuePaddingBottom);
    // Only the continue button gets white text. The later button keeps the default colour.
    this.continueButton.setTextColor(Color.WHITE);
    this.continueButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0F);
    this.continueButton.setGravity(Gravity.CENTER);
    this.continueButton.setText(this.continueText);
    // Medium-density screens load the same file names under the "Mdpi/" prefix. The third name
    // repeats the pressed image.
    if (Utils.isMDpi(this.activity))
    {
      this.resourceManager.setStateBackground(this.continueButton, "Mdpi/zc_btn_normal.9.png", "Mdpi/zc_btn_press.9.png", "Mdpi/zc_btn_press.9.png", this.pluginKey);
    }
    else
    {
      this.resourceManager.setStateBackground(this.continueButton, "zc_btn_normal.9.png", "zc_btn_press.9.png", "zc_btn_press.9.png", this.pluginKey);
    }
    if (Utils.isMDpi(this.activity))
    {
      this.resourceManager.setStateBackground(this.laterButton, "Mdpi/known_btn_normal.9.png", "Mdpi/known_btn_press.9.png", "Mdpi/known_btn_press.9.png", this.pluginKey);
    }
    else
    {
      this.resourceManager.setStateBackground(this.laterButton, "known_btn_normal.9.png", "known_btn_press.9.png", "known_btn_press.9.png", this.pluginKey);
    }
    // A LinearLayout is horizontal by default, so adding later first puts it left of continue.
    buttonBar.addView(this.laterButton);
    buttonBar.addView(this.continueButton);
    dialogBox.addView(buttonBar);
    addView(dialogBox);
    // Listeners are attached last, once both buttons are fully built.
    this.laterButton.setOnClickListener(this.clickListener);
    this.continueButton.setOnClickListener(this.clickListener);
  }

  // Hands the result to the host activity's callback and closes the activity.
  static void finishWithResult(FlowWarningDlgView view, String result)
  {
    ((ActivityInitInterface)view.activity).execCallback(result);
    // The callback runs before finish, the same order as in DownloadActivityControl.
    view.activity.finish();
  }
}
