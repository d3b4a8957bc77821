/*
 * Static helpers that wrap the Facebook SDK to share a link, send app invites, log app events,
 * read the current access token and log out. The methods share class-level state. One lazily
 * created CallbackManager receives results for both the share dialog and the invite dialog, so
 * activity results must be passed to onActivityResult for those callbacks to fire. An
 * AppEventsLogger is created by setLogger, onResume or the credit-card event, and sendEventFacbook
 * does nothing until one exists. Many entry points check isAppUseFaceBook, which only tests that
 * the config holds an app ID.
 */
package com.ellebex.net.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.share.Sharer;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.AppInviteDialog;
import com.facebook.share.widget.ShareDialog;
import com.ellebex.net.config.AppConfigAndVars;
import com.ellebex.net.utils.mLogger;

import java.util.Arrays;
import java.util.List;

public final class FaceBookManager {
	private static String id="error";
	private static final String USER_FB_DETAILS_SETTINGS_KEY = "user_fb_details";
	private static final String USER_ID_SETTING_KEY="user_id";
	private static final String USER_NAME_SETTING_KEY="user_name";
	private static final List<String> PERMISSIONS= Arrays.asList("publish_actions", "email");
	private static final List<String> readPremissions = Arrays.asList("user_status", "email");
	private static final String PENDING_PUBLISH_KEY = "pendingPublishReauthorization";
	private static boolean pendingPublishReauthorization = false;
	/**
	 * Shared by the share and invite dialogs; created on the first getcallback call.
	 */
	static CallbackManager callbackManager=null;
	private static ShareDialog shareDialog;
	private static AppInviteDialog appInviteDialog;
    private static AppEventsLogger logger;
    /**
     * Created once by getFacebookToken and stopped by onDestroy.
     */
    private static AccessTokenTracker accessTokenTracker=null;
    public static String getFID(){
		return   id;
	}
    public static final int facbookResultCode = 64206;
	public static List<String> getReadPermisions(){
		return readPremissions;
	}
	
	public static void activateFBAppLogger(Context context){
		if (isAppUseFaceBook()){
			// Uses the configured app ID, and does nothing when none is set.
			AppEventsLogger.activateApp(context, AppConfigAndVars.configData.faceBookAppID);
		}
	}
	
	public static void onDestroy(){
		if (isAppUseFaceBook()){
			if(accessTokenTracker != null)
				accessTokenTracker.stopTracking();
		}
	}
	
	public static void initializeSdk(Activity activity){
		FacebookSdk.sdkInitialize(activity);
	}
	
	public static void setLogger(Activity activity){
		if (logger == null){
			logger = AppEventsLogger.newLogger(activity);
		}
	}

	
	public static void onResume(Activity activity){
		// The SDK is initialized on every resume, while the logger is created only once and then
		// kept.
		FacebookSdk.sdkInitialize(activity);
		if (logger == null){
			logger = AppEventsLogger.newLogger(activity);
		}
		
	}
	
	public static CallbackManager getcallback(){
		// Lazy creation hands every caller the same instance, which lets onActivityResult reach
		// callbacks registered by either dialog.
		if (callbackManager==null)
			callbackManager = CallbackManager.Factory.create();
		
		return callbackManager;
	}
	
	public static void onPause(){

	}
	
	public static void onStop(){

	}
	
	public static void onActivityResult(int requestCode, int resultCode, Intent data){
		if (isAppUseFaceBook()){
			// Share and invite results reach their callbacks only through this forwarding, which
			// is skipped when no app ID is configured.
			getcallback().onActivityResult(requestCode, resultCode, data);
		}
	}
	
	public static void onSaveInstanceState(Bundle outState){
		if (isAppUseFaceBook()){
			// Saved only when Facebook is configured; nothing in this class reads it back.
			outState.putBoolean(PENDING_PUBLISH_KEY, pendingPublishReauthorization);
		}
	}
	
	public static void publishToFeedWithWebDialog(Activity activity, FaceBookWallObject facebObject){
		if (isAppUseFaceBook()){
			// A new dialog replaces the stored one on each call, and its callback is registered on
			// the shared CallbackManager.
			shareDialog = new ShareDialog(activity);
			shareDialog.registerCallback(getcallback(),
					new FacebookCallback<Sharer.Result>() {
				@Override
				public void onSuccess(Sharer.Result result) {
					mLogger.printInfo("Facebook Shared post");
				}

				@Override
				public void onCancel() {
					mLogger.printInfo("Facebook Share cancel ");
				}

				@Override
				public void onError(FacebookException error) {
					mLogger.printError("Facebook Share error "+error.toString());
				}
			});

			// Title, description, link and picture all come from the wall object, and the link
			// becomes the shared URL.
			ShareLinkContent shareContent = new ShareLinkContent.Builder()
					.setContentTitle(facebObject.getName())
					.setContentDescription(facebObject.getDescription())
					.setContentUrl(Uri.parse(facebObject.getLink()))
					.setImageUrl(Uri.parse(facebObject.getPicture()))
					.build();

			shareDialog.show(shareContent);
		}
	}


	public static boolean isAppUseFaceBook(){
		return (AppConfigAndVars.configData.faceBookAppID!=null);
	}

	public static void saveUserFaceBookLoginDetails(Context ctx,String userID,String userName){
		// The id and name share one private preferences file; commit writes synchronously before
		// returning.
		SharedPreferences settings = ctx.getSharedPreferences(USER_FB_DETAILS_SETTINGS_KEY, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(USER_ID_SETTING_KEY, userID);
		editor.putString(USER_NAME_SETTING_KEY, userName);
		editor.commit();

	}
	public static String getUserID(Context ctx){

		SharedPreferences settings = ctx.getSharedPreferences(USER_FB_DETAILS_SETTINGS_KEY, Context.MODE_PRIVATE);
		// Null when nothing has been saved or after clearUserFaceBookLoginDetails.
		return settings.getString(USER_ID_SETTING_KEY, null);
	}
	public static String getUserNickName(Context ctx){
		SharedPreferences settings = ctx.getSharedPreferences(USER_FB_DETAILS_SETTINGS_KEY, Context.MODE_PRIVATE);
		return settings.getString(USER_NAME_SETTING_KEY, null);
	}
	
	public static void clearUserFaceBookLoginDetails(Context ctx){
		SharedPreferences settings = ctx.getSharedPreferences(USER_FB_DETAILS_SETTINGS_KEY, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		// Clears every key in the file, so both the id and the name go.
		editor.clear();
		editor.commit();
	}
	
	public static void sendEventFacbook(String eventName){
		// Events are dropped silently until setLogger, onResume or sendEventFacebookCreditCard has
		// created a logger.
		if (logger != null){
			if (isAppUseFaceBook()){
				if (eventName != null){
					logger.logEvent(eventName);
				}
				else{
					mLogger.printError("facbook eventName is empty");
				}
			}
			
		}
		
	}
	
	public static void sendEventFacebookCreditCard(Double creditCardEntred, Activity activity){
		// Creates the logger itself, so this event is sent even if setLogger and onResume were
		// never called.
		if (logger == null){
			logger = AppEventsLogger.newLogger(activity);
		}
		if (logger != null){
			if (isAppUseFaceBook()){
				// The amount is logged as the event's value to sum.
				logger.logEvent("fb_mobile_add_to_cart", creditCardEntred);
			}
		}
		
	}
	
	public static String getFacebookToken(){
		String tocken = null;
		if (accessTokenTracker == null){
			// The listener body is empty; the tracker is kept only so onDestroy can stop it.
			accessTokenTracker = new AccessTokenTracker() {
		     	   protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {}
		       };
		}
		// Reads the SDK's current token directly and returns null when the user has none.
		AccessToken accessToken = AccessToken.getCurrentAccessToken();
		if (accessToken != null){
			tocken=accessToken.getToken();
		}
		return tocken;
	}
	public static void closeSession(){
		// Logout runs only when Facebook is configured and a token exists; the other cases log the
		// same message as a failed logout.
		if(isAppUseFaceBook() && AccessToken.getCurrentAccessToken()!=null){
			try{
			LoginManager.getInstance().logOut();
			
			}catch(FacebookException e){
				mLogger.printError("No facebook session");
				
			}
		}else{
			mLogger.printError("No facebook session");
		}
	}
	/**
	 * Unlike the share path, this is not gated on isAppUseFaceBook.
	 */
	public static void inviteFromFacebook(Activity activity) {
		FacebookCallback<AppInviteDialog.Result> appInviteCallaback = new FacebookCallback<AppInviteDialog.Result>() {
			@Override
			public void onSuccess(AppInviteDialog.Result result) {
				mLogger.printInfo("Facebook Invite send");
			}

			@Override
			public void onCancel() {
				mLogger.printInfo("Facebook Invite canceled");
			}

			@Override
			public void onError(FacebookException error) {
				mLogger.printError("Facebook Invite Error: "+error.toString());
			}
		};

		appInviteDialog = new AppInviteDialog(activity);
		// Registered on the shared CallbackManager, so results arrive through onActivityResult.
		appInviteDialog.registerCallback(getcallback(), appInviteCallaback);

		// Both the app link and the preview image URL come from config.
		AppInviteContent content = new AppInviteContent.Builder()
				.setApplinkUrl(AppConfigAndVars.configData.fbFeedActionLink)
				.setPreviewImageUrl(AppConfigAndVars.configData.fbFeedPictureLink)
				.build();
		// When the dialog cannot be shown, only a log line is written.
		if (AppInviteDialog.canShow()){
			AppInviteDialog.show(activity,content);
		}
		else{
			mLogger.printInfo("Facebook Invite dilog not show: min version API14");
		}

	}
}
