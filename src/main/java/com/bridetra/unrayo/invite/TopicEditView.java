/*
 * Builds a compose screen for a topic post made of an image plus either typed text or a short
 * voice recording, then sends it as a publish event through PanelManager. initView must run first:
 * it inflates both layouts, wires every listener, requests a screenshot and builds the two tag
 * popups that the later steps use. A single PublishData instance, editData, collects the image
 * path, input type, voice path, tag fields and text as the user works. The send button or the end
 * of a recording opens a tag popup, and choosing a tag hands editData to PanelManager. Replies
 * come back through onEvent and onEventFailed, which close the progress dialog and refresh tag
 * buttons.
 */
package com.bridetra.unrayo.invite;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.bridetra.unrayo.App;
import com.bridetra.unrayo.activity.FetchPicActivity;
import com.bridetra.unrayo.audio.AudioTask;
import com.bridetra.unrayo.audio.VoiceRecorder;
import com.bridetra.unrayo.data.AccountManager;
import com.bridetra.unrayo.data.model.TagItem;
import com.bridetra.unrayo.invite.model.PicResult;
import com.bridetra.unrayo.invite.model.PublishData;
import com.bridetra.unrayo.net.ConnectionChecker;
import com.bridetra.unrayo.response.LocalTagListEvent;
import com.bridetra.unrayo.response.PublishSuccessEvent;
import com.bridetra.unrayo.response.TagListEvent;
import com.bridetra.unrayo.stats.report.StatsReporter;
import com.bridetra.unrayo.tools.BitmapSaver;
import com.bridetra.unrayo.tools.Logger;
import com.bridetra.unrayo.util.Constant;
import com.bridetra.unrayo.util.Constant.TagData;
import com.bridetra.unrayo.util.DeviceUtil;
import com.bridetra.unrayo.util.InviteFlagUtil;
import com.bridetra.unrayo.util.ResourceUtil;
import com.bridetra.unrayo.util.ToastUtil2;
import com.tendcloud.tenddata.TCAgent;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Only the title area and the send button use this class's onClick; every other control gets its
 * own anonymous listener in initView or the popup builders.
 */
public class TopicEditView extends BaseView implements OnClickListener{

	Logger logger = Logger.getLogger(TopicEditView.class.getName());
	
	private Context context;
	private LayoutInflater layoutInflater;
	private Drawable screenshotDrawable;
	private InputMethodManager inputMethodManager;
	private ImageView screenshotView;
	private Button cameraButton;
	private Button albumButton;
	private EditText contentEdit;
	private RelativeLayout titleLayout;
	private Button sendButton;
	private PublishData editData;
	
	private ImageView voiceIcon;
	private Button recordButton;
	private Button inputModeButton;
	private AnimationDrawable voiceAnimation;
	private VoiceRecorder voiceRecorder = null;
	private AudioTask audioTask = null;
	
	/**
	 * Toggled by inputModeButton; true while the record button replaces the text field.
	 */
	private Boolean voiceMode;
	/**
	 * Set by the record button's long press and cleared on finger release, so ACTION_UP ends a
	 * recording only if one was started.
	 */
	private boolean recording = false;
	private View voiceLayout;
	private Handler voiceStopHandler;
	private Handler delayHandler;
	private ProgressDialog progressDialog;
	private boolean sending = false;
	
	private ArrayList<TagItem> tagList = new ArrayList<TagItem>();
	private Button[] tagButtons;
	private Button[] localTagButtons;
	private ArrayList<TagItem> localTagList = new ArrayList<TagItem>();
	protected PopupWindow tagPopup;
	protected PopupWindow localTagPopup;
	/**
	 * Length of the last recording, read from VoiceRecorder on release and sent by publishWithTag;
	 * reset to 0 whenever a recording is rejected or the tag popup is cancelled.
	 */
	private int voiceSeconds;
	
	/**
	 * Window position of contentView, refreshed only when the text field gains focus or a
	 * recording starts; both popups are placed from it and it stays {0,0} until one of those
	 * happens.
	 */
	private int[] windowLocation = new int[2];
	/**
	 * Used only as the loop counter when initLocalTagPopup binds buttons.
	 */
	private int tagIndex = 0;

	/**
	 * A null data argument starts a fresh text post; anything else must be a PublishData, because
	 * the cast below fails for any other type.
	 */
	public void initView(Object data) {
		viewType = ViewType.VT_TopicEditView;
		voiceSeconds = 0;
		
		layoutInflater = App.AppInfo.getLayoutInflater();
		
		//初始化标题栏
		titleView = layoutInflater.inflate(ResourceUtil.getLayoutId(App.AppInfo, "yx_topic_edit_title"), null);
		
		//初始化内容区域
		contentView = layoutInflater.inflate(ResourceUtil.getLayoutId(App.AppInfo, "yx_topic_edit_content"), null);
		context = contentView.getContext();
		
		inputMethodManager = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
		screenshotView = (ImageView)contentView.findViewById(ResourceUtil.getViewId(context, "yx_topicedit_screenshot"));
		screenshotDrawable = screenshotView.getDrawable();
		
		voiceLayout = contentView.findViewById(ResourceUtil.getViewId(context, "yx_record_sy_content"));
		voiceIcon = (ImageView)contentView.findViewById(ResourceUtil.getViewId(context, "yx_record_sy"));
		voiceAnimation = (AnimationDrawable)voiceIcon.getDrawable();
		voiceLayout.setVisibility(View.INVISIBLE);
		
		cameraButton = (Button)contentView.findViewById(ResourceUtil.getViewId(context, "yx_topicedit_camera"));
		cameraButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent fetchPicIntent = new Intent(App.AppInfo, FetchPicActivity.class);
				// Mode 0 is sent by the camera button and mode 1 by the album button; the hash
				// code identifies this view instance to the picker, as the handleEvent calls do
				// for PanelManager.
				fetchPicIntent.putExtra("intent_key_fetch_pic_mode", 0);
				fetchPicIntent.putExtra("intent_key_view_type", ViewType.VT_TopicEditView);
				fetchPicIntent.putExtra("intent_key_viewid", TopicEditView.this.hashCode());
				App.AppInfo.startActivity(fetchPicIntent);
			}
		});
		
		albumButton = (Button)contentView.findViewById(ResourceUtil.getViewId(context, "yx_topicedit_album"));
		albumButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent fetchPicIntent = new Intent(App.AppInfo, FetchPicActivity.class);
				fetchPicIntent.putExtra("intent_key_fetch_pic_mode", 1);
				fetchPicIntent.putExtra("intent_key_view_type", ViewType.VT_TopicEditView);
				fetchPicIntent.putExtra("intent_key_viewid", TopicEditView.this.hashCode());
				App.AppInfo.startActivity(fetchPicIntent);
			}
		});
		
		contentEdit = (EditText)contentView.findViewById(ResourceUtil.getViewId(context, "yx_topicedit_edit"));
		contentEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					// Captures the position here so that a popup opened later by the send button
					// sits against the bottom of the content area.
					contentView.getLocationInWindow(windowLocation);					
					inputMethodManager.showSoftInput(contentEdit, InputMethodManager.SHOW_FORCED);
				} else {
					inputMethodManager.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
				}
			}
		});
		
		contentEdit.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Returning false lets the editor run its default action after the empty-text
				// check; whitespace-only text is cleared so the hint returns.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					if (null == v.getText() || "".equals(v.getText().toString().trim())) {
						ToastUtil2.show("yx_no_text");
						v.setText("");
					}
				}
				return false;
			}
		});
		
		// Given to VoiceRecorder; any message it posts hides the recording indicator and stops the
		// animation, on the thread that ran initView.
		voiceStopHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				voiceLayout.setVisibility(View.INVISIBLE);
				voiceAnimation.stop();
			}
		};
		

		titleLayout = (RelativeLayout)titleView.findViewById(getViewId(context, "yx_topicedit_title_left"));
		titleLayout.setOnClickListener(this);
		
		
		sendButton = (Button)contentView.findViewById(getViewId(context, "yx_topicedit_send"));
		sendButton.setOnClickListener(this);
		
		if (null == data) {
			editData = new PublishData();
			editData.setInputType(TagData.TYPE_TEXT);
		} else {
			editData = (PublishData)data;
		}
		
		recordButton = (Button)contentView.findViewById(ResourceUtil.getViewId(context, "yx_topicedit_record"));
		recordButton.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Switches the post to voice even if the input-mode toggle was never pressed; the
				// recorder thread is started and then told to record.
				recording = true;
				contentView.getLocationInWindow(windowLocation);
				contentEdit.setVisibility(View.GONE);
				
				editData.setInputType(TagData.TYPE_VOICE);
				voiceLayout.setVisibility(View.VISIBLE);
				voiceAnimation.start();
				voiceRecorder = new VoiceRecorder(Constant.VOICE_PATH, voiceStopHandler);
				new Thread(voiceRecorder).start();
				voiceRecorder.setRecording(true);
				
				return true;
			}
		});

		class VoiceTouchListener implements OnTouchListener {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returns false so the record button still gets the press it needs to detect the
				// long click. On release a length from 1 to 60 seconds opens the tag popup: 45
				// shows it, 61 gives the too-long message and 0 the too-short one. Both rejections
				// clear the voice path and reset voiceSeconds.
				switch (event.getAction()) {
					case MotionEvent.ACTION_UP: {
						if (recording) {
							voiceAnimation.stop();
							voiceLayout.setVisibility(View.INVISIBLE);
							recording = false;
							
							voiceRecorder.setRecording(false);
							voiceSeconds = voiceRecorder.getSeconds();
							
							//松开后，录音时长有效则弹出标签选择
							if ( 0 < voiceSeconds && 60 >= voiceSeconds) {
								tagPopup.showAtLocation(contentView, Gravity.NO_GRAVITY, windowLocation[0], windowLocation[1] + contentView.getHeight() - tagPopup.getHeight());
							} else if (60 < voiceSeconds) {
								editData.setVoicePath(null);
								ToastUtil2.show("yx_voice_too_long");
								voiceSeconds = 0;
							} else {
								editData.setVoicePath(null);
								ToastUtil2.show("yx_voice_too_short");
								voiceSeconds = 0;
							}
						} 
						break;
					}
					default: {
						break;
					}
				}
				return false;
			}
		}
		recordButton.setOnTouchListener(new VoiceTouchListener());
		
		voiceMode = false;
		inputModeButton = (Button)contentView.findViewById(ResourceUtil.getViewId(context, "yx_topicedit_in"));
		// Voice mode hides the text field and the send button, so a voice post is sent only
		// through the tag popup after a recording; switching back restores text mode and its send
		// button.
		inputModeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!voiceMode) {
					voiceMode = true;
					contentEdit.setVisibility(View.GONE);
					recordButton.setVisibility(View.VISIBLE);
					editData.setInputType(TagData.TYPE_VOICE);
					
					sendButton.setVisibility(View.GONE);
					inputModeButton.setBackgroundResource(ResourceUtil.getDrawableId(context, "yx_btn_keyboard_selector"));
				} else {
					voiceMode = false;
					contentEdit.setVisibility(View.VISIBLE);
					recordButton.setVisibility(View.GONE);
					editData.setInputType(TagData.TYPE_TEXT);
					
					sendButton.setVisibility(View.VISIBLE);
					inputModeButton.setBackgroundResource(ResourceUtil.getDrawableId(context, "yx_btg_voice_selector"));
				}
			}
		});
		
		App.topicEditOpen = true;
		// showScreenshot reads the file only if it exists when the delayed task runs, so a
		// screenshot saved later than 1000 ms is not shown and no image path is set.
		PanelManager.getInstance().sendEventToCore(EventType.ET_SaveScreenShot, null);
		
		//延迟一秒显示截屏图片
		delayHandler = new Handler();
		delayHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				showScreenshot(Constant.SCREENSHOT_PATH);
			}
		}, 1000L);
		
		// Not cancelable, so it stays up until a publish succeeds or onEventFailed dismisses it.
		progressDialog = new ProgressDialog(context);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setTitle("提示");
		progressDialog.setMessage("正在发送中。。。。");
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(false);
		
		// 初始化tagspopup
		initTagPopup();
		initLocalTagPopup();
	}


	@Override
	public void onEvent(EventType eventType, Object data) {
		// A successful publish records stats, closes the progress dialog and asks PanelManager to
		// return to the previous view.
		if (data instanceof PublishSuccessEvent) {   //发布成功
			StatsReporter.report(true);
			progressDialog.dismiss();
			ToastUtil2.show("yx_publish_success");
			PanelManager.getInstance().handleEvent(viewType, EventType.ET_BackToLastView, null, hashCode());

			// Records a topic_publish analytics event through TCAgent.
			TCAgent.onEvent(App.AppInfo, "topic_publish", "发布话题");
		} else if (data instanceof PicResult) {
			PicResult picResult = (PicResult)data;
			File pictureFile = new File(picResult.getPath());
			// File.length() is 0 both for an empty file and for one that does not exist, so either
			// case gives the picture error.
			if(pictureFile.length() == 0) {
				ToastUtil2.show("yx_picture_error");
			} else {
				showScreenshot(picResult.getPath());
			}
		} else if (data instanceof TagListEvent) {
			
			// The field is replaced before the check, so a null or wrong-sized list is still kept
			// even though the buttons are not rebound. Exactly five tags are required because the
			// popup has five buttons.
			tagList = ((TagListEvent)data).getTags();
			if (null ==tagList || 5 != tagList.size()) {
				return;
			}
			
			// The stored tags are what initTagPopup loads the next time the screen opens.
			AccountManager.getInstance(App.AppInfo).saveTags(tagList);
			
			int count = 0;
			for (final TagItem tag : tagList) {
				tagButtons[count].setText(stripWhitespace(tag.getName().trim()));
				tagButtons[count].setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						publishWithTag(tag);
					}
				});
				count++;
			}
		} else if (data instanceof LocalTagListEvent) {
			// Same five-tag rule as the voice tags; the accepted list is then saved as a string in
			// InviteFlagUtil instead of through AccountManager.
			localTagList = ((LocalTagListEvent)data).getTags();
			if (null ==localTagList || 5 != localTagList.size()) {
				return;
			}
			
			StringBuilder sb = new StringBuilder();
			int count = 0;
			for (final TagItem tag : localTagList) {
				localTagButtons[count].setText(tag.getName());
				localTagButtons[count].setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						publishWithLocalTag(tag);
					}
				});
				
				// Builds the same id,name format that initLocalTagPopup parses, a name's % and comma
				// written as in URLs (%25, %2C); the trailing comma is removed after the loop. Five
				// tags are guaranteed here, so the builder is never empty when the last character is
				// deleted.
				sb.append(tag.getId() + "," + tag.getName().replace("%", "%25").replace(",", "%2C") + ",");
				count++;
			}
			sb.deleteCharAt(sb.length() - 1);
			
			InviteFlagUtil.saveTags(App.AppInfo, sb.toString());
			System.out.println(sb.toString());
		} 
	}

	@Override
	public void onOtherEvent(Object data) {
		
	}


	@Override
	public void onClick(View v) {
		// The fast-click guard drops repeat taps before anything else, including hiding the
		// keyboard.
		if (DeviceUtil.isFastClick()) {
			return;
		}
		
		inputMethodManager.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
		if (v == titleLayout) {
			PanelManager.getInstance().handleEvent(viewType, EventType.ET_BackToLastView, null, hashCode());
		} else if (v == sendButton) {
			if(!ConnectionChecker.isNetworkAvailable(context)) {
				ToastUtil2.show("yx_net_error");
				return;
			}
			// An image is required for every post: 5242880 bytes is 5 × 1024 × 1024, so a
			// 6,000,000-byte file is rejected as too large, and an empty or missing file is
			// rejected as a bad picture.
			if(editData.getImagePath() != null && editData.getImagePath().length() > 0) {
				File imageFile = new File(editData.getImagePath());
				
				if (imageFile.length() > 5242880L) {
					ToastUtil2.show("yx_upload_file_too_large");
					return;
					
				} else if (0 == imageFile.length()) {
					ToastUtil2.show("yx_picture_error");
					return;
				}
				
			} else {
				ToastUtil2.show("yx_no_image");
				return;
			}
			
			// A voice post with a recorded path is published straight away; a text post with
			// non-blank text opens the local tag popup, and publishing waits for a choice there.
			switch (editData.getInputType()) {
				case TYPE_VOICE: {
					if(editData.getVoicePath() != null && editData.getVoicePath().length() > 0) {
						PanelManager.getInstance().handleEvent(viewType, EventType.ET_TopicEditView_PublishTopic, editData, hashCode());
						progressDialog.show();
					} else {
						ToastUtil2.show("yx_no_voice");
					}
					break;
				}
				case TYPE_TEXT: {
					if (!"".equals(contentEdit.getText().toString().trim())) {
						localTagPopup.showAtLocation(contentView, Gravity.NO_GRAVITY, windowLocation[0], windowLocation[1] + contentView.getHeight() - localTagPopup.getHeight());						
					} else {
						ToastUtil2.show("yx_no_text");
						contentEdit.setText("");
					}
					break;
				}
				default: {
					break;
				}
			}
		}
	}

	@Override
	public void onEventFailed(EventType eventType, int errorCode) {
		super.onEventFailed(eventType, errorCode);
		// Only publish failures are handled here. Code 3002 gives the sensitive-word message and
		// any other code the network message; both close the progress dialog.
		switch (eventType) {
			case ET_TopicEditView_PublishTopic: {
				if (errorCode == 3002) {
					progressDialog.dismiss();
					ToastUtil2.show("yx_sensitive_word");
				} else {
					progressDialog.dismiss();
					ToastUtil2.show("yx_net_error");
				}
			}
				break;
			default: {
				break;
			}
		}
	}
	
	
	
	/**
	 * The path is stored in editData before decoding, so the image is set for publishing even if
	 * the decode returns nothing. The first decode reads only the size; the second decodes at the
	 * sample size BitmapSaver derives from the view's current width and height.
	 */
	public void showScreenshot(String path) {
		File file = new File(path);
		if(file.exists()) {
			editData.setImagePath(path);
			
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, options);
			options.inSampleSize = BitmapSaver.calculateInSampleSize(options, screenshotView.getWidth(), screenshotView.getHeight());
			options.inJustDecodeBounds = false;
			Bitmap bitmap = BitmapFactory.decodeFile(path, options);
			screenshotView.setImageBitmap(bitmap);
			
		}
	}
	
	
	
	
	public void initTagPopup() {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		// Popup sizes are in dp scaled by density: a phone at density 2.0 gets (int)(255 × 2.0) by
		// (int)(129 × 2.0), that is 510 by 258 pixels; a tablet uses 362 by 100 dp.
		float scale = displayMetrics.density;
		
		View tagView = layoutInflater.inflate(ResourceUtil.getLayoutId(App.AppInfo, "yx_topic_edit_pop"), null);
		Button tagChangeButton = (Button) tagView.findViewById(ResourceUtil.getViewId(context, "yx_tag_change"));
		Button tagCancelButton = (Button) tagView.findViewById(ResourceUtil.getViewId(context, "yx_tag_cancel"));
		if (DeviceUtil.isTablet(context)) {
			tagPopup = new PopupWindow(tagView, (int) (362 * scale), (int) (100 * scale));
		} else {
			tagPopup = new PopupWindow(tagView, (int) (255 * scale), (int) (129 * scale));
		}
		fixPopupAnchor(tagPopup);
		tagPopup.setFocusable(true);
		tagPopup.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
			}
		});
		
		// 从accountmanager中取出tag
		tagList = AccountManager.getInstance(App.AppInfo).getTags();
		
		// When nothing is stored yet, five placeholder tags named "0" to "4" fill the buttons so
		// each one is bound.
		if (null == tagList ||  0 == tagList.size()) {
			tagList = new ArrayList<TagItem>();
			for (int i = 0; i < 5; ++i) {
				TagItem tag = new TagItem();
				tag.setId(i + "");
				tag.setName(i + "");
				tagList.add(tag);
			}
		}
		
		tagButtons = new Button[5];
		int count = 0;
		// Buttons yx_tag_btn1, yx_tag_btn2 and so on are bound in list order; each click publishes
		// the voice post with that tag. The TagListEvent branch of onEvent rebinds them when a new
		// list arrives.
		for (final TagItem tag : tagList) {
			tagButtons[count] = (Button) tagView.findViewById(ResourceUtil.getViewId(context, "yx_tag_btn" + String.valueOf(count + 1)));
			tagButtons[count].setText(stripWhitespace(tag.getName().trim()));
			tagButtons[count].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (DeviceUtil.isFastClick()) {
						return;
					}
					
					publishWithTag(tag);
				}
			});
			++count;
		}
		
		tagChangeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (DeviceUtil.isFastClick()) {
					return;
				}
				
				
				// Unlike the text-tag popup, fetching new voice tags first checks the network.
				if (!ConnectionChecker.isNetworkAvailable(context)) {
					ToastUtil2.show("yx_net_error");
					return;
				}
				
				PanelManager.getInstance().handleEvent(viewType,EventType.ET_Topic_Get_Tag, null,TopicEditView.this.hashCode());
			}

		});
		
		tagCancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancelling here sends nothing; it discards the recording length so a later
				// publishWithTag would send 0 seconds.
				tagPopup.dismiss();
				ToastUtil2.show("yx_no_tag");
				voiceSeconds = 0;
			}
		});
	}



	public void initLocalTagPopup() {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		float scale = displayMetrics.density;
		
		View tagView = layoutInflater.inflate(ResourceUtil.getLayoutId(App.AppInfo, "yx_topic_edit_pop"), null);
		Button tagChangeButton = (Button) tagView.findViewById(ResourceUtil.getViewId(context, "yx_tag_change"));
		Button tagCancelButton = (Button) tagView.findViewById(ResourceUtil.getViewId(context, "yx_tag_cancel"));
		
		if (DeviceUtil.isTablet(context)) {
			localTagPopup = new PopupWindow(tagView, (int) (362 * scale), (int) (100 * scale));
		} else {
			localTagPopup = new PopupWindow(tagView, (int) (255 * scale), (int) (129 * scale));
		}
		
		fixPopupAnchor(localTagPopup);
		localTagPopup.setFocusable(true);
		localTagPopup.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
			}
		});
		
		// 读取本地保存的tag（id,name交替排列）
		String stored = InviteFlagUtil.loadTags(App.AppInfo);
		
		// The loaded string is compared with equals, so loadTags must return a non-null string.
		if (!stored.equals("")) {
			// Stored format is id,name pairs, e.g. "7,a,9,b" gives tags (7,a) and (9,b), a name's
			// comma and % stored as %2C and %25. The loop advances i twice per pass and takes
			// whole pairs only, at most the five the buttons hold.
			String[] parts = stored.split(",");
			for (int i = 0; i + 1 < parts.length && localTagList.size() < 5; ++i) {
				TagItem tag = new TagItem();
				tag.setId(parts[i++]);
				tag.setName(parts[i].replace("%2C", ",").replace("%25", "%"));
				localTagList.add(tag);
			}
		}
		
		// The same placeholder fallback as the voice tags applies, for example when the stored
		// string held no complete id,name pair.
		if (null == localTagList || 0 == localTagList.size()) {
			localTagList = new ArrayList<TagItem>();
			for (int i = 0; i < 5; ++i) {
				TagItem tag = new TagItem();
				tag.setId(i + "");
				tag.setName(i + "");
				localTagList.add(tag);
			}
		}
		
		localTagButtons = new Button[5];
		tagIndex = 0;
		for (final TagItem tag : localTagList) {
			localTagButtons[tagIndex] = (Button) tagView.findViewById(ResourceUtil.getViewId(context, "yx_tag_btn" + String.valueOf(tagIndex + 1)));
			// Names are shown with all whitespace removed, while the full names stay in the
			// TagItem that the click handler publishes.
			localTagButtons[tagIndex].setText(stripWhitespace(tag.getName().trim()));
			localTagButtons[tagIndex].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (DeviceUtil.isFastClick()) {
						return;
					}
					
					publishWithLocalTag(tag);
				}
			});
			++tagIndex;
		}
		
		tagChangeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (DeviceUtil.isFastClick()) {
					return;
				}
				
				PanelManager.getInstance().handleEvent(viewType,EventType.ET_Topic_Get_Text_Tag, null,TopicEditView.this.hashCode());
			}

		});
		
		// Cancelling this popup still publishes the text post; passing null leaves any tag fields
		// already in editData unchanged.
		tagCancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (DeviceUtil.isFastClick()) {
					return;
				}
				
				publishWithLocalTag(null);
			}
		});
	}
	
	/**
	 * The voice path is always set to Constant.VOICE_PATH here, even after a rejected recording
	 * cleared it, so the voice check below depends only on that constant. The tag id and the last
	 * recording length go with it.
	 */
	private void publishWithTag(TagItem tag) {
		tagPopup.dismiss();
		if(editData.getImagePath() != null && editData.getImagePath().length() > 0) {
			editData.setVoicePath(Constant.VOICE_PATH);
			editData.setTagId(tag.getId());
			editData.setVoiceSeconds(voiceSeconds);
			if(editData.getVoicePath() != null && editData.getVoicePath().length() > 0) {
				PanelManager.getInstance().handleEvent(viewType, EventType.ET_TopicEditView_PublishTopic, editData, hashCode());
				progressDialog.show();
			} else {
				ToastUtil2.show("yx_no_voice");
			}
		} else {
			ToastUtil2.show("yx_no_image");
		}
		
		
	}
	
	//发布文字话题
	private void publishWithLocalTag(TagItem tag) {
		localTagPopup.dismiss();
		if (null != tag) {
			editData.setLocalTagId(tag.getId());
			editData.setLocalTagName(tag.getName());
		}
		
		if(!"".equals(contentEdit.getText().toString().trim())) {
			editData.setContent(contentEdit.getText().toString());
			PanelManager.getInstance().handleEvent(viewType, EventType.ET_TopicEditView_PublishTopic, editData, hashCode());
			progressDialog.show();
		} else {
			ToastUtil2.show("yx_no_text");
			contentEdit.setText("");
		}
	}
	
	


	/**
	 * 去除str中的空格，\t，换行，回车
	 */
	public String stripWhitespace(String str) {
		if (str != null) {
			Pattern p = Pattern.compile("\\s*|\t|\r|\n");
			Matcher m = p.matcher(str);
			return m.replaceAll("");
		}
		
		return "";
	}
	
	/**
	 * Runs only below API 14. It reads PopupWindow's private anchor and scroll-listener fields by
	 * reflection and replaces the listener with a wrapper. The wrapper calls the original only
	 * while the anchor's WeakReference still holds a view. Any reflection failure is printed and
	 * leaves the popup unchanged.
	 */
	private void fixPopupAnchor(final PopupWindow popupWindow) {
		// below API 14, only forward scroll callbacks while the anchor is still alive
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			try {
				final Field anchorField = PopupWindow.class.getDeclaredField("mAnchor");
				anchorField.setAccessible(true);

				final Field scrollListenerField = PopupWindow.class.getDeclaredField("mOnScrollChangedListener");
				scrollListenerField.setAccessible(true);

				final ViewTreeObserver.OnScrollChangedListener listener = (ViewTreeObserver.OnScrollChangedListener) scrollListenerField.get(popupWindow);

				scrollListenerField.set(popupWindow, new ViewTreeObserver.OnScrollChangedListener() {
					@Override
					public void onScrollChanged() {
						try {
							WeakReference anchor = (WeakReference) anchorField.get(popupWindow);
							if (anchor == null || anchor.get() == null) {
								return;
							}
							listener.onScrollChanged();
						} catch (IllegalAccessException e) {
							e.printStackTrace();
						}
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

    @Override
    public void deleteVoiceFile() {
        File voiceFile = new File(Constant.VOICE_PATH);
        if(voiceFile.exists()) {
            voiceFile.delete();
        }
    }


}
