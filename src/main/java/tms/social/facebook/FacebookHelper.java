/*
 * Wraps the Facebook SDK session and Graph requests so the game can log in, resolve friend names
 * and pictures, and open feed and invite dialogs. Every public action is posted to the Android UI
 * thread, and results return through Social's queued callbacks rather than return values. Login
 * happens in two stages: once the session opens, on_login fetches the current user, stores the id
 * and name in static fields and clears the friend cache. It then fetches the friend list, fills
 * the cache, and reports the login followed by the friend ids. fb_getFriendInfo later reads that
 * shared cache to resolve names before requesting each picture.
 */
package tms.social.facebook;

import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
import com.facebook.widget.WebDialog;
import com.netease.doctor.DoctorTheGame;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

import tms.social.Social;

public class FacebookHelper {
	/**
	 * Empty while logged out. on_login sets it and fb_logout resets it; fb_isLogin and
	 * fb_getFriendInfo read it.
	 */
	private static String _fb_uid = "";
	private static String _fb_name = "";
	/**
	 * Cache from friend Graph id string to id and name. It is rebuilt on each successful login and
	 * read by fb_getFriendInfo.
	 */
	private static Map<String, FBUserInfo> _fb_fetchedFriendData = new HashMap<String, FacebookHelper.FBUserInfo>();
	public FacebookHelper() { }

	public static String fb_getUid() {
		return _fb_uid;
	}

	public static boolean fb_isLogin() {
		return _fb_uid != "";
	}

	/**
	 * A session is only opened when none is open or opening, so repeated calls during a login in
	 * progress do nothing. On success the flow continues in on_login; an exception clears local
	 * state through fb_logout.
	 */
	public static void fb_login() {
		DoctorTheGame.getApp().runOnUiThread(new Runnable() {
			@Override
			public void run() {

		        Session session = Session.getActiveSession();
		        // Because && binds tighter than ||, this reads as: no session, or a session that
		        // is neither opened nor currently opening.
		        if (session == null || !session.isOpened() && session.getState() != SessionState.OPENING) {
			    	// If for some reason our session state isn't open, open it here. 
			        Session.openActiveSession(DoctorTheGame.getApp(), true, 
				            Arrays.asList("public_profile", "user_friends"), 
				            new Session.StatusCallback() 
				            {
				                public void call(Session session, SessionState state, Exception exception) {
				                    if (exception == null){
				                        // States other than OPENED that arrive without an
				                        // exception are ignored.
				                        if (state == SessionState.OPENED) {
				                        	on_login();
				                        }
				                    } 
				                    else {
						                	fb_logout();
				                    }
				                }
				            }
			            );
		        }			
			}
		});
	}

	/**
	 * Clears the cached identity, then the SDK token. The friend cache is kept until the next
	 * login clears it.
	 */
	public static void fb_logout() {
		_fb_uid = "";
		_fb_name = "";
		Session.getActiveSession().closeAndClearTokenInformation();
	}

	/**
	 * Each requested id produces at most one _userInfo callback. Ids that are neither cached nor
	 * equal to the current user are skipped and get no reply.
	 */
	public static void fb_getFriendInfo(final long[] uids) {
		DoctorTheGame.getApp().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				for (int i = 0; i < uids.length; i++) {

					final String uid = String.valueOf(uids[i]); 
					// FBUserInfo is an inner, non-static class, so a throwaway outer instance is
					// needed to construct it.
					FBUserInfo info = (new FacebookHelper()).new FBUserInfo("", "");
					{
						// The cache is checked first, then the logged-in user. For example, with
						// _fb_uid "42", a request for 42 that is not in the cache still resolves
						// to the user's own name.
						if (!_fb_fetchedFriendData.containsKey(uid)) {
							// myself
							if (uid.equals(_fb_uid)) {
								info.uid = _fb_uid;
								info.name = _fb_name;
							}
							else {
								continue;
							}
						}
						else {
							info = _fb_fetchedFriendData.get(uid);
						}
					}

					// The callback needs an effectively final reference, since info may be
					// reassigned above.
					final FBUserInfo info_ref = info;

					Request.Callback callback = new Request.Callback() {
						@Override
						public void onCompleted(Response response) {
							// If the response has an error or the url field is missing, the image
							// stays empty but the name is still reported, so native code gets a
							// reply for this id.
							String img = "";
							if(response.getError() == null) {
								JSONObject json = response.getGraphObject().getInnerJSONObject();
								try {
									JSONObject data = json.getJSONObject("data");
									img = data.getString("url");
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
							// Parses the Graph id string back into the numeric uid the game
							// supplied.
							Social._userInfo(Long.valueOf(info_ref.uid), info_ref.name, img);
						}
					};
					
					// redirect=false makes the picture endpoint return JSON holding data.url
					// instead of image bytes, which is the shape the parsing above expects.
					Bundle parameters = new Bundle(4);
					parameters.putBoolean("redirect", false);
					parameters.putString("height", "256");
					parameters.putString("type", "normal");
					parameters.putString("width", "256");
					
					// Requests run asynchronously and may complete in any order, so replies need
					// not follow the order of uids.
					Request req = new Request(Session.getActiveSession(), String.format("/%s/picture", info.uid), parameters, HttpMethod.GET, callback);
					req.executeAsync();
				}
			}
		});
	}

	/**
	 * Opens the feed dialog with the link set to the game URL from native code. A returned post id
	 * leads to _postOk and a non-cancel error leads to _postFail. Cancelling, or finishing without
	 * a post id, reports nothing.
	 */
	public static void fb_post(final String title, final String content, final String msg, final String img) {
		DoctorTheGame.getApp().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Bundle parameters = new Bundle(5);
				parameters.putString("name"        , title);
				parameters.putString("caption"     , content);
				parameters.putString("description" , msg);
				parameters.putString("picture"     , img);
				parameters.putString("link"        , Social._getGameUrl()); 
				WebDialog feed_dialog = (new WebDialog.FeedDialogBuilder(Cocos2dxActivity.getContext(),
		                                                                     Session.getActiveSession(),
		                                                                     parameters))
				    						.setOnCompleteListener(new WebDialog.OnCompleteListener() {
		
		      @Override
		      public void onComplete(Bundle values,
		          FacebookException error) {

		          if (error != null) {
		              // An error occurred, or the user cancelled the dialog
		              if (!(error instanceof FacebookOperationCanceledException)) {
		            	  Social._postFail();
		              }
		          }
		          else {
	               // Get the post id for tracking if desired
	               String post_id = values.getString("post_id");
	               if (post_id != null) {
	            	   Social._postOk();
	               }		
		          }
		      }
		  }).build();

				feed_dialog.show();
			}
		});

	}

	/**
	 * Same flow as fb_post, but it reports through the rank-rise callbacks so native code can tell
	 * the two kinds of post apart.
	 */
	public static void fb_post_rank_rise(final String title, final String content, final String msg, final String img) {
		DoctorTheGame.getApp().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Bundle parameters = new Bundle(5);
				parameters.putString("name"        , title);
				parameters.putString("caption"     , content);
				parameters.putString("description" , msg);
				parameters.putString("picture"     , img);
				parameters.putString("link"        , Social._getGameUrl()); 
				WebDialog feed_dialog = (new WebDialog.FeedDialogBuilder(Cocos2dxActivity.getContext(),
		                                                                     Session.getActiveSession(),
		                                                                     parameters))
				    						.setOnCompleteListener(new WebDialog.OnCompleteListener() {
		      @Override
		      public void onComplete(Bundle values,
		          FacebookException error) {

		          if (error != null) {
		              // An error occurred, or the user cancelled the dialog
		              if (!(error instanceof FacebookOperationCanceledException)) {
		            	  Social._postRankRiseFail();
		              }
		          }
		          else {
	               // Get the post id for tracking if desired
	               String post_id = values.getString("post_id");
	               if (post_id != null) {
	            	   Social._postRankRiseOk();
	               }		
		          }
		      }
		  }).build();

				feed_dialog.show();
			}
		});

	}	
	
	/**
	 * Opens the app request dialog. Whether it succeeds, is cancelled or fails, no outcome is
	 * reported back to Social.
	 */
	public static void fb_invite_friend(final String title, final String content) {
		DoctorTheGame.getApp().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Bundle parameters = new Bundle(3);
				parameters.putString("title"       , title);
				parameters.putString("message"     , content);

				WebDialog invite_dialog = (new WebDialog.RequestsDialogBuilder(Cocos2dxActivity.getContext(),
                        Session.getActiveSession(),
                        parameters))
						.setOnCompleteListener(new WebDialog.OnCompleteListener() {

							@Override
							public void onComplete(Bundle values,
									FacebookException error) {
								if (error != null) {
									// An error occurred, or the user cancelled the dialog
									if (error instanceof FacebookOperationCanceledException) {
										//暂时没逻辑
									}
								} else {
									// Get the post id for tracking if desired
									values.getString("post_id");

								}
							}
						}).build();

				invite_dialog.show();
			}
		});

	}

	/**
	 * Runs after the session opens, and the order of steps matters. The user id and name are
	 * stored and the cache cleared before the friend request refills it. _userLogin is queued
	 * before _userList, so native code sees them in that order when the queue is drained.
	 */
	private static void on_login() {
		DoctorTheGame.getApp().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Request.GraphUserCallback user_callback = new Request.GraphUserCallback() {

					@Override
					public void onCompleted(GraphUser user, Response response) {

						// A Graph error here undoes the login both locally and in native code.
						if (response.getError() != null) {
							// Handle error
							fb_logout();
							Social._userLogout();
							return;
						}

						if (user != null) {
							_fb_uid = user.getId();
							_fb_name = user.getName();
							_fb_fetchedFriendData.clear();
							//get friends info
							Request.GraphUserListCallback friends_callback = new Request.GraphUserListCallback() {

								@Override
								public void onCompleted(List<GraphUser> users, Response response) {
									if (response.getError() != null) {
										// Handle error
										fb_logout();
										Social._userLogout();
									} else if (users != null) {
										// ids and the cache are filled in the same loop, so every
										// id sent in _userList can later be resolved by
										// fb_getFriendInfo. For example, friends with ids 7 and 9
										// give ids {7, 9} and two cache entries.
										long[] ids = new long[users.size()];
										for (int i=0; i<users.size(); i++)
										{
											GraphUser friend = users.get(i);
											ids[i] = Long.valueOf(friend.getId());
											_fb_fetchedFriendData.put(friend.getId(), (new FacebookHelper()).new FBUserInfo(friend.getId(),friend.getName()));
										}
										
										Social._userLogin();
										Social._userList(ids);
									}
								}

							};
							// This request starts only after the current user is stored, so its
							// callback runs with _fb_uid already set.
							Request.newMyFriendsRequest(Session.getActiveSession(), friends_callback).executeAsync();
						}
					}

				};
				Request.newMeRequest(Session.getActiveSession(), user_callback).executeAsync();
			}
		});
	}


	/**
	 * Holder for a Graph id and display name. fb_getFriendInfo creates it with empty strings as a
	 * placeholder before filling it in.
	 */
	private class FBUserInfo {
		public String uid;
		public String name;

		FBUserInfo(String uid, String name){
			this.uid = uid;
			this.name = name;
		}
	}
}
