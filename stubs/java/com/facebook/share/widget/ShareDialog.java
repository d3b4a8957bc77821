// Stand-in for the Facebook SDK (a sign-in and ad service, not rebuilt): keeps what it was asked to show;
// the result, handed to CallbackManager.onActivityResult, goes to the registered callback.
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

public class ShareDialog
{
	public static final int REQUEST_CODE = 64207;
	public static ShareLinkContent shownContent;

	public ShareDialog(Activity activity)
	{
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback)
	{
		callbackManager.registerCallback(REQUEST_CODE, callback, new Sharer.Result());
	}

	public void show(ShareLinkContent content)
	{
		shownContent = content;
	}
}
