// Stand-in for the Facebook SDK (a sign-in and ad service, not rebuilt): keeps what it was asked to show;
// the result, handed to CallbackManager.onActivityResult, goes to the registered callback.
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.model.AppInviteContent;

public class AppInviteDialog
{
	public static final int REQUEST_CODE = 64213;
	public static AppInviteContent shownContent;

	public static class Result
	{
	}

	public AppInviteDialog(Activity activity)
	{
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<Result> callback)
	{
		callbackManager.registerCallback(REQUEST_CODE, callback, new Result());
	}

	public static boolean canShow()
	{
		return true;
	}

	public static void show(Activity activity, AppInviteContent content)
	{
		shownContent = content;
	}
}
