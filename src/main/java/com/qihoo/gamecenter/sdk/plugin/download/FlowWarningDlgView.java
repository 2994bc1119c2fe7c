package com.qihoo.gamecenter.sdk.plugin.download;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.plugin.common.utils.Utils;
import com.qihoo.gamecenter.sdk.common.ActivityInitInterface;
import com.qihoo.gamecenter.sdk.plugin.image.ImageLoader2;
import com.qihoo.gamecenter.sdk.plugin.utils.DeviceUtils;

/**
 * Full-screen view that centers a dialog warning that the download will use mobile data, with
 * "later" and "continue" buttons. Clicks go to FlowWarningClickListener.
 */
public class FlowWarningDlgView extends RelativeLayout
{
  Button continueButton;
  Activity activity;
  Button laterButton;
  private String message = null;
  /**
   * Built during field initialization with this. The listener only stores the reference, and the
   * buttons get it at the end of the constructor.
   */
  private OnClickListener clickListener = new FlowWarningClickListener(this);
  private String laterText = null;
  Intent intent;
  private ImageLoader2 resourceManager;
  private String continueText = null;
  private String pluginKey;
  private final String warningTitle = "流量警告";

  private String title = null;

  public FlowWarningDlgView(Activity paramActivity, Intent paramIntent)
  {
    super(paramActivity);
    this.activity = paramActivity;
    // Every drawable below is looked up through ImageLoader2 with this key taken from the
    // launching intent.
    this.pluginKey = DeviceUtils.getPluginKey(paramIntent);
    this.intent = paramIntent;
    this.title = "流量警告";
    this.message = "检测到您没有接入WIFI，下载会花费您的手机流量，是否继续下载？";
    this.laterText = "下次吧";
    this.continueText = "继续下载";
    Activity localActivity1 = this.activity;
    Activity localActivity2 = this.activity;
    ImageLoader2 localResourceManager = ImageLoader2.getInstance(localActivity2);
    this.resourceManager = localResourceManager;
    // The root fills the parent (-1 is MATCH_PARENT), and gravity 17 (CENTER) puts the dialog box
    // in the middle.
    RelativeLayout.LayoutParams localLayoutParams1 = new RelativeLayout.LayoutParams(-1, -1);
    setLayoutParams(localLayoutParams1);
    setGravity(17);
    RelativeLayout localRelativeLayout = new RelativeLayout(localActivity1);
    // The box is 320dp wide, converted to pixels. Its height wraps its content (-2).
    int dialogWidth = Utils.dip2px(localActivity1, 320.0F);
    RelativeLayout.LayoutParams localLayoutParams2 = new RelativeLayout.LayoutParams(dialogWidth, -2);
    localRelativeLayout.setLayoutParams(localLayoutParams2);
    Drawable localBackground = this.resourceManager.getDrawable("login_bg.9.png", this.pluginKey);
    localRelativeLayout.setBackgroundDrawable(localBackground);
    TextView localTextView1 = new TextView(localActivity1);
    // Ids 1, 2 and 3 form a chain: each next view uses rule 3 (BELOW) on the previous id. Changing
    // one id breaks the vertical stacking.
    localTextView1.setId(1);
    // Fixed 42dp title bar. Gravity 16 centers the text vertically inside it.
    RelativeLayout.LayoutParams localLayoutParams3 = new RelativeLayout.LayoutParams(-2, Utils.dip2px(localActivity1, 42.0F));
    int titleLeftMargin = Utils.dip2px(localActivity1, 14.0F);
    localLayoutParams3.leftMargin = titleLeftMargin;
    localTextView1.setLayoutParams(localLayoutParams3);
    int titleColor = Color.parseColor("#ff7f16");
    localTextView1.setTextColor(titleColor);
    // Unit 1 is dip, so text sizes here ignore the user's font-scale setting.
    localTextView1.setTextSize(1, 20.0F);
    localTextView1.setGravity(16);
    String titleText = this.title;
    localTextView1.setText(titleText);
    localRelativeLayout.addView(localTextView1);
    ImageView localImageView = new ImageView(localActivity1);
    localImageView.setId(2);
    // 4dp colored divider under the title, inset 6dp on each side.
    RelativeLayout.LayoutParams localLayoutParams4 = new RelativeLayout.LayoutParams(-1, Utils.dip2px(localActivity1, 4.0F));
    localLayoutParams4.addRule(3, 1);
    int lineLeftMargin = Utils.dip2px(localActivity1, 6.0F);
    localLayoutParams4.leftMargin = lineLeftMargin;
    int lineRightMargin = Utils.dip2px(localActivity1, 6.0F);
    localLayoutParams4.rightMargin = lineRightMargin;
    localImageView.setLayoutParams(localLayoutParams4);
    int lineColor = Color.parseColor("#ffb273");
    localImageView.setBackgroundColor(lineColor);
    localRelativeLayout.addView(localImageView);
    TextView localTextView2 = new TextView(localActivity1);
    localTextView2.setId(3);
    RelativeLayout.LayoutParams localLayoutParams5 = new RelativeLayout.LayoutParams(-1, -2);
    localLayoutParams5.addRule(3, 2);
    int messageTopMargin = Utils.dip2px(localActivity1, 20.0F);
    localLayoutParams5.topMargin = messageTopMargin;
    int messageLeftMargin = Utils.dip2px(localActivity1, 16.0F);
    localLayoutParams5.leftMargin = messageLeftMargin;
    int messageRightMargin = Utils.dip2px(localActivity1, 14.0F);
    localLayoutParams5.rightMargin = messageRightMargin;
    // Dropping font padding keeps the visible gap above the message at the 20dp margin.
    localTextView2.setIncludeFontPadding(false);
    localTextView2.setLayoutParams(localLayoutParams5);
    int messageColor = Color.parseColor("#5e5e5e");
    localTextView2.setTextColor(messageColor);
    localTextView2.setTextSize(1, 14.0F);
    String messageText = this.message;
    localTextView2.setText(messageText);
    localRelativeLayout.addView(localTextView2);
    RelativeLayout.LayoutParams localLayoutParams6 = new RelativeLayout.LayoutParams(-1, -2);
    localLayoutParams6.addRule(3, 3);
    int buttonBarTopMargin = Utils.dip2px(localActivity1, 22.0F);
    localLayoutParams6.topMargin = buttonBarTopMargin;
    LinearLayout localLinearLayout = new LinearLayout(localActivity1);
    localLinearLayout.setLayoutParams(localLayoutParams6);
    // Gravity 1 centers the buttons horizontally. Two 128dp buttons plus the 10dp left margin need
    // 266dp, which fits inside the 320dp box.
    localLinearLayout.setGravity(1);
    int laterWidth = Utils.dip2px(localActivity1, 128.0F);
    int laterHeight = Utils.dip2px(localActivity1, 40.0F);
    LinearLayout.LayoutParams localLayoutParams7 = new LinearLayout.LayoutParams(laterWidth, laterHeight);
    int laterBottomMargin = Utils.dip2px(localActivity1, 12.0F);
    localLayoutParams7.bottomMargin = laterBottomMargin;
    int laterLeftMargin = Utils.dip2px(localActivity1, 10.0F);
    localLayoutParams7.leftMargin = laterLeftMargin;
    Button localButton1 = new Button(localActivity1);
    this.laterButton = localButton1;
    this.laterButton.setId(4);
    this.laterButton.setLayoutParams(localLayoutParams7);
    this.laterButton.setTextSize(1, 14.0F);
    this.laterButton.setGravity(17);
    String laterLabel = this.laterText;
    this.laterButton.setText(laterLabel);
    int continueWidth = Utils.dip2px(localActivity1, 128.0F);
    int continueHeight = Utils.dip2px(localActivity1, 40.0F);
    LinearLayout.LayoutParams localLayoutParams8 = new LinearLayout.LayoutParams(continueWidth, continueHeight);
    int continueBottomMargin = Utils.dip2px(localActivity1, 12.0F);
    localLayoutParams8.bottomMargin = continueBottomMargin;
    Button localButton2 = new Button(localActivity1);
    this.continueButton = localButton2;
    this.continueButton.setId(4);
    this.continueButton.setLayoutParams(localLayoutParams8);
    int continuePaddingTop = Utils.dip2px(localActivity1, 14.0F);
    int continuePaddingBottom = Utils.dip2px(localActivity1, 12.0F);
    // Only the continue button gets explicit 14dp top and 12dp bottom padding. The later button
    // keeps the default padding.
    this.continueButton.setPadding(0, continuePaddingTop, 0, continuePaddingBottom);
    // -1 is opaque white.
    this.continueButton.setTextColor(-1);
    this.continueButton.setTextSize(1, 14.0F);
    this.continueButton.setGravity(17);
    String continueLabel = this.continueText;
    this.continueButton.setText(continueLabel);
    // On mdpi screens, images come from names with the "Mdpi/" prefix, otherwise from the bare
    // names. The press image is passed for both of the last two states.
    if (Utils.isMDpi(this.activity))
    {
      Button localButton3 = this.continueButton;
      String key = this.pluginKey;
      this.resourceManager.setStateBackground((View)localButton3, "Mdpi/zc_btn_normal.9.png", "Mdpi/zc_btn_press.9.png", "Mdpi/zc_btn_press.9.png", key);
    }
    else
    {
      Button localButton5 = this.continueButton;
      String key = this.pluginKey;
      this.resourceManager.setStateBackground((View)localButton5, "zc_btn_normal.9.png", "zc_btn_press.9.png", "zc_btn_press.9.png", key);
    }
    if (Utils.isMDpi(this.activity))
    {
      Button localButton4 = this.laterButton;
      String key = this.pluginKey;
      this.resourceManager.setStateBackground((View)localButton4, "Mdpi/known_btn_normal.9.png", "Mdpi/known_btn_press.9.png", "Mdpi/known_btn_press.9.png", key);
    }
    else
    {
      Button localButton6 = this.laterButton;
      String key = this.pluginKey;
      this.resourceManager.setStateBackground((View)localButton6, "known_btn_normal.9.png", "known_btn_press.9.png", "known_btn_press.9.png", key);
    }
    // Add order puts "later" on the left and "continue" on the right.
    localLinearLayout.addView(this.laterButton);
    localLinearLayout.addView(this.continueButton);
    localRelativeLayout.addView(localLinearLayout);
    addView(localRelativeLayout);
    // The shared listener tells the buttons apart by comparing the clicked view with these two
    // fields. The fields must therefore refer to the buttons actually added.
    Button localButton7 = this.laterButton;
    OnClickListener localOnClickListener1 = this.clickListener;
    localButton7.setOnClickListener(localOnClickListener1);
    Button localButton8 = this.continueButton;
    OnClickListener localOnClickListener2 = this.clickListener;
    localButton8.setOnClickListener(localOnClickListener2);
  }

  // Hands the result to the host activity's callback and closes the activity.
  static void finishWithResult(FlowWarningDlgView paramFlowWarningDlgView, String paramString)
  {
    ((ActivityInitInterface)paramFlowWarningDlgView.activity).execCallback(paramString);
    // The callback runs before finish. The cast requires the host activity to implement
    // ActivityInitInterface.
    paramFlowWarningDlgView.activity.finish();
  }
}
