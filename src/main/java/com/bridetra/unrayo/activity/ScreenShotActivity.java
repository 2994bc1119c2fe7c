/*
 * Shows one screenshot full screen and lets the user save it to the camera folder or praise its
 * topic. The image is loaded from the screenshot URL through Universal Image Loader, and the save
 * button is enabled only once loading succeeds. Saving draws the displayed view into a JPEG file
 * and then connects a media scanner so the file shows in the gallery. The praise button posts
 * request type 306, and the NetListener callbacks update the button and counters when it succeeds.
 */
package com.bridetra.unrayo.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.media.MediaScannerConnection.MediaScannerConnectionClient;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.bridetra.unrayo.App;
import com.bridetra.unrayo.invite.ViewType;
import com.bridetra.unrayo.invite.model.PraiseRequest;
import com.bridetra.unrayo.json.JsonEncoder;
import com.bridetra.unrayo.net.HttpClient;
import com.bridetra.unrayo.net.NetListener;
import com.bridetra.unrayo.protocol.NetResult;
import com.bridetra.unrayo.tools.Logger;
import com.bridetra.unrayo.topic.state.PraiseCounter;
import com.bridetra.unrayo.topic.state.StatsReporter;
import com.bridetra.unrayo.util.DeviceUtil;
import com.bridetra.unrayo.util.ResourceUtil;
import com.bridetra.unrayo.util.ToastUtil2;
import com.bridetra.unrayo.view.WebImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.tendcloud.tenddata.TCAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.security.InvalidParameterException;

public class ScreenShotActivity extends Activity implements NetListener {

	/**
	 * Computed once, when the class loads.
	 */
	public static final String SAVE_DIR = Environment
			.getExternalStorageDirectory().toString() + "/DCIM/Camera/";
	
	Logger logger = Logger.getLogger(ScreenShotActivity.class.getName());
	private WebImageView screenView;
	private ImageButton backButton;
	Button saveButton;
	private Button praiseButton;

	private Intent intent;

	private int viewId;
	private ViewType viewType;
	
	private String screenshotUrl;
	private String topicId;
	
	private boolean praised;
	/**
	 * Defaults to true, so the praise button shows unless the intent hides it.
	 */
	private boolean showPraise = true;
	/**
	 * Starts from the shared PraiseCounter.count, not from an intent extra.
	 */
	private int praiseCount = 0;
	private int unusedCount = 0;
	

	private String fileName;
	/**
	 * Shared by the save click and the scanner callbacks, which only disconnect for this exact
	 * path.
	 */
	String savedPath;
	private MediaScannerConnectionClient scanListener;
	private MediaScannerConnection scanner;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(ResourceUtil.getLayoutId(this, "yx_screen_shot"));

		screenView = (WebImageView) findViewById(ResourceUtil.getId(this,
				"yx_my_screen_shot"));
		backButton = (ImageButton) findViewById(ResourceUtil
				.getId(this, "yx_screenshot_back"));
		saveButton = (Button) findViewById(ResourceUtil
				.getId(this, "yx_screenshot_save"));
		// Enabled in onLoadingComplete and disabled again if loading fails.
		saveButton.setEnabled(false);
		praiseButton = (Button) findViewById(ResourceUtil
				.getId(this, "yx_screenshot_smail"));
		
	    intent = getIntent();

	    // A URL is needed: it is dereferenced below without a null check.
	    if(intent.getExtras().containsKey("intent_key_screenshot_url")){  
	    	this.screenshotUrl =  intent.getStringExtra("intent_key_screenshot_url");
	    }
	    
		if(intent.getExtras().containsKey("intent_key_topic_id")){  
			this.topicId =  intent.getStringExtra("intent_key_topic_id");
	    }	   		
	    
		if (intent.getExtras().containsKey("intent_key_is_praised")) {
			this.praised = intent.getBooleanExtra("intent_key_is_praised", false);
		}

	    if(intent.getExtras().containsKey("intent_key_viewid")){  
	    	this.viewId = intent.getIntExtra("intent_key_viewid", -1); 
	    }  
	    
	    if(intent.getExtras().containsKey("intent_key_view_type")){  
	    	this.viewType = (ViewType)intent.getSerializableExtra("intent_key_view_type"); 
	    }	      			
		 if(intent.getExtras().containsKey("intent_key_have_praised")){  
			 showPraise = intent.getBooleanExtra("intent_key_have_praised", true); 
		 } 		
		 
		 praiseCount = PraiseCounter.count;

		// A path segment that starts with one lowercase letter and '_' is switched to "o_". For
		// example, ".../s_ab.jpg" becomes ".../o_ab.jpg", and the file name is "o_ab.jpg".
		String newpath = screenshotUrl.replaceAll("/[a-z]_", "/o_");
		String [] array = newpath.split("/");
		fileName = array[array.length-1];			
			
		savedPath = SAVE_DIR + fileName;

		// connect() after a save leads to onMediaScannerConnected, which scans savedPath;
		// onScanCompleted for that path then disconnects.
		scanListener = new MediaScannerConnectionClient() {
			@Override
			public void onMediaScannerConnected() {
				scanner.scanFile(savedPath, null);
			}

			@Override
			public void onScanCompleted(String path, Uri uri) {
				if (path.equals(savedPath)) {
					scanner.disconnect();
				}
			}
		};
		scanner = new MediaScannerConnection(this, scanListener);
		
		// The view is cleared before loading and the image is cached on disc. It is scaled
		// exactly, decoded as RGB_565 and faded in over 300 ms.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
			.resetViewBeforeLoading(true).cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY)
			.bitmapConfig(Bitmap.Config.RGB_565).displayer(new FadeInBitmapDisplayer(300)).build();
		
		final ProgressBar spinner = (ProgressBar)this.findViewById(ResourceUtil.getId(this, "yx_loading"));

		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		// Loads the rewritten URL, so the image shown is the one that savedPath is named after.
		ImageLoader.getInstance().displayImage(newpath, screenView, options, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				spinner.setVisibility(View.VISIBLE);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				// Stays null for any failure type not listed.
				String message = null;
				switch (failReason.getType()) {
				case IO_ERROR:
					message = "Input/Output error";
					break;
				case DECODING_ERROR:
					message = "Image can't be decoded";
					break;
				case NETWORK_DENIED:
					message = "Downloads are denied";
					break;
				case OUT_OF_MEMORY:
					message = "Out Of Memory error";
					break;
				case UNKNOWN:
					message = "Unknown error";
					break;
				}
				logger.debug(message);
				spinner.setVisibility(View.GONE);
				saveButton.setEnabled(false);
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				spinner.setVisibility(View.GONE);
				saveButton.setEnabled(true);
			}
		});
		
		
		
		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		
		saveButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Checked in order: storage present, then the fast-click guard, then the folder is
				// created.
				if(!DeviceUtil.hasSdCard()){
				
					ToastUtil2.showByName("yx_no_sd_card");
					return;
				}				
				if(DeviceUtil.isFastClick()){
					return;
				}
				
				File dir = new File(SAVE_DIR);
				if (!dir.exists()) {
					dir.mkdirs();
				}

				File file = new File(savedPath);
				// The name comes from the URL, so saving the same screenshot again only shows the
				// already-saved toast.
				if (file.exists()) {
					ToastUtil2.showByName("yx_picture_saved");
				} else {
					if (saveViewToFile(screenView, savedPath)) {
						// The scan only starts after a successful write, so the gallery picks up
						// the new file.
						scanner.connect();
						ToastUtil2.showByName("yx_save_success");
					}

				}
			}
		});
		
		praiseButton.setEnabled(!praised);
		// When not yet praised, the label shows the count taken from PraiseCounter.
		praiseButton.setText(praised ? "已赞" : "赞   "+praiseCount);
		
		if(showPraise){
			praiseButton.setVisibility(View.VISIBLE);
		}else{
			praiseButton.setVisibility(View.GONE);
		}
		
		praiseButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if(!DeviceUtil.isFastClick()){
					
					PraiseRequest request = new PraiseRequest();
					request.setTopicId(topicId);
					
					String param = JsonEncoder.getInstance().toJson(request);
					// The body is the request as JSON with the topic id. 306 comes back as reqType
					// in onSuccess and onError.
					HttpClient.getInstance().post(
									"http://ld.m.api.example/thunder/praiseTopic",
									306, 
									param, ScreenShotActivity.this);
					
				}
			}
		});
	}

	/**
	 * 保存视图到本地文件
	 * 
	 * @param view
	 * @param filePath
	 *            存放截屏的具体地址
	 * @return whether the file was written
	 */
	private boolean saveViewToFile(View view, String filePath) {
		// Draws the view as it currently looks into a bitmap of its size, shifted by its scroll
		// offset. A view with zero width or height makes createBitmap throw. That lands in the
		// outer catch, which shows the low-memory toast and returns false.
		if (view == null)
			return false;
		try {
			Bitmap cachebmp = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
			Canvas cachecanvas = new Canvas(cachebmp);
			cachecanvas.translate(-view.getScrollX(), -view.getScrollY());
			view.draw(cachecanvas);
			FileOutputStream cacheos;
			try {
				cacheos = new FileOutputStream(filePath);
				// JPEG at quality 100.
				cachebmp.compress(Bitmap.CompressFormat.JPEG, 100, cacheos);
				cacheos.close();
				if (!cachebmp.isRecycled()) {
					cachebmp.recycle();
				}
			} catch (FileNotFoundException e) {
				// Rethrown as an unchecked exception, so the outer catch also turns a file that
				// can't be opened into false.
				throw new InvalidParameterException();
			}
			return true;
		} catch (Exception e) {
			ToastUtil2.showByName("yx_ram_less");
			e.printStackTrace();
			return false;
		}
	}

	@Override
	public void onError(int reqType, int statusCode, int errorCode, String errorMessage) {
		// Only error codes 504, 901 and 1000 show the network toast; any other code is silent.
		switch (errorCode) {
    	case 504:
    	case 901:
    	case 1000:
	    	ToastUtil2.showByName("yx_net_error");
	    	
	    break;
	  
	    }		
	}

	@Override
	public void onProgressUpdate(long contentLength, long bytesCopied, int percentage) {
	}

	@Override
	public void onStatus(NetListener.ResultCode resultCode, int responseCode) {
	}

	@Override
	public void onSuccess(int reqType, NetResult result, int percentage) {
		if(reqType == 306){
			// The break at the end makes the body run exactly once.
			while(true){
				
				praised = true;
				praiseButton.setEnabled(!praised);
				praiseButton.setText(praised ? "已赞" : "赞");
				
				PraiseCounter.count++;
				
				// Both the shared and the local count go up, and the new local value is reported,
				// so a count of 5 reports 6.
				StatsReporter.reportPraise(++praiseCount, topicId);					
				TCAgent.onEvent(App.context, "topic_praise", "浏览大图界面赞话题");
				
				break;
			}
		}
	}

	@Override
	public void onProgress(long contentLength, long bytesCopied, int percentage) {
	}

	@Override
	public void onStatusHeaders(NetListener.ResultCode resultCode, int responseCode, String headers) {
	}	
}
