/*
 * Gets a picture for the caller, either from the camera (mode 0) or from a gallery picker (mode
 * 1), and reports it through PanelManager.sendEvent with ET_CROP_PROFILE_SUCCESS, the caller's
 * viewType and viewId. Each result arrives in onActivityResult by request code: 1 for the camera,
 * 0 for the gallery and 2 for the crop screen. When viewType is VT_MySpace, camera and gallery
 * images go to the system crop screen first, and the cropped bitmap is saved and reported. Other
 * view types get the picture's path and URI directly. photoPath is set in onCreate and read back
 * when the camera returns.
 */
package com.bridetra.unrayo.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Window;
import android.widget.Toast;

import com.bridetra.unrayo.invite.EventType;
import com.bridetra.unrayo.invite.PanelManager;
import com.bridetra.unrayo.invite.ViewType;
import com.bridetra.unrayo.invite.model.PicResult;
import com.bridetra.unrayo.tools.BitmapSaver;
import com.bridetra.unrayo.tools.Logger;
import com.bridetra.unrayo.tools.StorageUtil;
import com.bridetra.unrayo.util.ResourceUtil;
import com.bridetra.unrayo.util.ToastUtil2;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

/**
 * 裁剪或者拍照
 */
public class FetchPicActivity extends Activity {

	private Logger logger = Logger.getLogger(FetchPicActivity.class.getName());
	
	private Intent intent;    
	/**
	 * Stays 1 (gallery) when the extra is absent; 0 selects the camera, and any other value starts
	 * nothing.
	 */
	private int mode = 1; 
	/**
	 * Not read here; it is only handed back unchanged with the event.
	 */
	private int viewId ;
	/**
	 * Picks both the event target and whether the picture goes through cropping.
	 */
	private ViewType viewType;
	
	/**
	 * Only set when mode is 0, for request code 1 to read after the camera returns.
	 */
	private String photoPath;
	
	@Override  
	protected void onCreate(Bundle savedInstanceState) {  
	    super.onCreate(savedInstanceState);  
	    this.requestWindowFeature(Window.FEATURE_NO_TITLE);  
	    setContentView(ResourceUtil.getLayoutId(this, "yx_fetch_profile"));  
	    
	    intent = getIntent();    
	    // Each key is checked first, so a missing extra keeps the field's default.
	    if(intent.getExtras().containsKey("intent_key_fetch_pic_mode")){  
	    	mode = intent.getIntExtra("intent_key_fetch_pic_mode",1); 
	    }  	    

	    if(intent.getExtras().containsKey("intent_key_viewid")){  
	    	viewId = intent.getIntExtra("intent_key_viewid", -1); 
	    } 
	    
	    if(intent.getExtras().containsKey("intent_key_view_type")){  
	    	viewType = (ViewType)intent.getSerializableExtra("intent_key_view_type"); 
	    } 	    
	    
	    
	    switch(mode){ 	    
	    case 0://拍照
	    	logger.debug("拍照");

	    	 Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

			if(StorageUtil.isSdCardReady()){ 
				StorageUtil.createDir(Environment.getExternalStorageDirectory()+ "/unrayo/profile/Camera/"); 
				
				String photoDir = Environment.getExternalStorageDirectory()+ "/unrayo/profile/Camera/";
				File folder = new File(photoDir);
				if(!folder.exists()){
					folder.mkdirs();
				}

				 // A random UUID gives every capture its own file, e.g. <dir>/<uuid>.jpg.
				 photoPath = photoDir+ UUID.randomUUID().toString()+".jpg";
				 File photoFile = new File(photoPath);
				    if(!photoFile.exists()){
				        try {
				        	photoFile.createNewFile();
				        } catch (IOException ex) {
				        }	    	
				    }
				    // With EXTRA_OUTPUT the camera writes the image into this file, so request
				    // code 1 reads photoPath rather than the returned intent.
				    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
				    startActivityForResult(cameraIntent, 1);  
				    
			} else {
				ToastUtil2.show(this, getString(ResourceUtil.getStringId(this,"yx_no_sd_card")), Toast.LENGTH_SHORT);   
				finish();
			}
	    	
	    	break;
	    case 1//相冊裁剪 
	    	:
	    	logger.debug("从相册选择"); 
	    	Intent photoPickerIntent = new Intent(); 
	        photoPickerIntent.setType("image/*"); 
	        photoPickerIntent.setAction(Intent.ACTION_GET_CONTENT); 
	        startActivityForResult(photoPickerIntent, 0); 
	        break;
	 
	    } 

	}  

	@Override   
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) { 
	    // Any other result, such as a cancel, just closes the activity (see the else branch).
	    if (resultCode == RESULT_OK) {
	          switch (requestCode) {
	    	 
	          case 1: 
	          {
		    		// Storage is checked again because the photo was written to external storage.
		    		if (!Environment.getExternalStorageState().equals(
		    				Environment.MEDIA_MOUNTED)) {
		    			ToastUtil2.show(this, getString(ResourceUtil.getStringId(this,"yx_no_sd_card")), Toast.LENGTH_SHORT);   
		    			finish();
		    			return;
		    		}

		    		if(viewType == ViewType.VT_MySpace){
			    		cropPhoto(Uri.fromFile(new File(photoPath)));
			    
		    		}else{
		        	 
			    	    PicResult picResult = new PicResult();
			    	    picResult.setPath(photoPath);
					    picResult.setUri(Uri.fromFile(new File(photoPath)));
					    // finish() only schedules the close, so the event below is still sent.
					    finish();
					    
					    PanelManager.getInstance().sendEvent(viewType, 
								EventType.ET_CROP_PROFILE_SUCCESS, picResult, viewId);	

		    		}
		    		
	          }
		    break;
		    
	          case 0://系统相冊的裁剪
	        	  if (null != intent) {
	        		  if(viewType == ViewType.VT_MySpace){//去裁剪
	        			  cropPhoto(intent.getData());// 开始对图片进行裁剪处理  		        			 			        	 
	        			  
	        		  }else{//不裁剪
	        		
	        			  finish();
	        			  
	        			  PicResult picResult = new PicResult();
	        			  Uri uri = intent.getData();
	        			  
	        			  String scheme = uri.getScheme();
	    				    // A file URI is swapped for its media-store content URI when a row
	    				    // with the same DATA path is found.
	    				    if (scheme.equals("file")) {
	    				        String selectedImagePath = uri.getEncodedPath();
	    				        if (selectedImagePath != null) {
	    				        	// 将 file uri 换成媒体库中的 content uri
	    				            selectedImagePath = Uri.decode(selectedImagePath);
	    				            ContentResolver cr = this.getContentResolver();
	    				            StringBuffer buff = new StringBuffer();
	    				            buff.append("(")
	    				                    .append(MediaStore.Images.ImageColumns.DATA)
	    				                    .append("=?")
	    				                    .append(")");
	    				            Cursor cur = cr.query(
	    				                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
	    				                    new String[] { MediaStore.Images.ImageColumns._ID },
	    				                    buff.toString(), new String[] { selectedImagePath }, null);
	    				            int index = 0;
	    				            while (cur != null && cur.moveToNext()) {
	    				                index = cur.getColumnIndex(MediaStore.Images.ImageColumns._ID);
	    				                // set _id value
	    				                index = cur.getInt(index);
	    				            }
	    				            if (cur != null) {
	    				                cur.close();
	    				            }
	    				            if (index != 0) {
	    				                String contentPath = "content://media/external/images/media/"
	    				                        + index;
	    				                Uri contentUri = Uri.parse(contentPath);
	    				                if (contentUri != null) {
	    				                    uri = contentUri;
	    				                }
	    				            }
	    				        }
	    				    }
	        			  
	        			  // When the resolver returns no cursor, or one without a row or a data
	        			  // column, the path is taken from the URI itself.
	        			  Cursor cursor=getContentResolver().query(uri,null,null,null,null);  
	    			        if (cursor==null) {  
	    			            picResult.setPath(uri.getPath());  
	    			        } else {  
	    			            boolean found = cursor.moveToFirst();
	    			            
	    				    	int imageDataColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA);

	    			    	    // Example: a content URI whose row has DATA set gives that file
	    			    	    // path. A missing row or column falls back to the URI's own path.
	    			    	    picResult.setPath(found && imageDataColumn >= 0 ? cursor.getString(imageDataColumn) : uri.getPath());
	    			    	    cursor.close();
	    			        } 
	    			        picResult.setUri(uri);
	    			        
	    			        PanelManager.getInstance().sendEvent(viewType, 
	    			        		EventType.ET_CROP_PROFILE_SUCCESS, picResult, viewId);	
	        		
	        		  }
	        		  
	        	  } else {
	        		  return;
	        	  }
	        	  break;

	          // Because cropPhoto asks for return-data, the cropped bitmap is in the "data" extra.
	          // It is saved as profile.jpg, and only the path is reported, with no URI.
	          case 2:
	        	  if (null != intent) {
	        		  Bundle extras = intent.getExtras();
	        		  if (extras != null) {
	        			  String path = BitmapSaver.save(this, "profile.jpg", (Bitmap) extras.getParcelable("data"));
	        			  finish();
	        			  
	        			  PicResult picResult = new PicResult();
	        			  picResult.setPath(path);
	        			  
	        			  PanelManager.getInstance().sendEvent(viewType, 
	        					  EventType.ET_CROP_PROFILE_SUCCESS, picResult, viewId);	
	        		  }
	        	  }
	        	  break;
	        }
	            
	    }else{
	    	finish();
	    } 
	    super.onActivityResult(requestCode, resultCode, intent); 
	}	
	
	/**
	 * Starts the system crop screen for the given image. Its result comes back as request code 2.
	 */
	private void cropPhoto(Uri uri) { 
	    // 调用系统中自带的图片剪裁 
	    logger.debug("startPhotoZoom() begin~"); 
		Intent intent = new Intent("com.android.camera.action.CROP"); 
		intent.setDataAndType(uri, "image/*"); 
		// crop为true是设置在开启的intent中设置显示的view可以剪裁 
		intent.putExtra("crop", "true"); 

		//return-data不为true时，数据格式为URI,options = null; if return-data = true,数据格式为Bitmap
		intent.putExtra("return-data", true); 
		intent.putExtra("noFaceDetection", true);
		
		// outputX, outputY 是剪裁图片的宽高 
		intent.putExtra("outputX", 90); 
		intent.putExtra("outputY", 90); 		
		
		// if aspectX = aspectY, 正方形
		intent.putExtra("aspectX", 1); 
		intent.putExtra("aspectY", 1); 
		 
		intent.putExtra("scale", true); 

		 startActivityForResult(intent, 2);
	}
	
}
