package com.ellebex.net;

import android.app.Activity;

import com.ellebex.net.dialogs.LoadingCustomDialog;

public class BaseLoadingDialogActivity extends Activity
{
	public static LoadingCustomDialog createLocalLoadingDialogInstance(Activity activity, String message, boolean cancelable)
	{
		return new LoadingCustomDialog(activity, message, cancelable);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		initiateViewsWithProperTextLanguage();
	}

	/** Sets the screen's texts in the current language; called on every resume. */
	void initiateViewsWithProperTextLanguage()
	{
	}

	/** Ends this screen; subclasses then open the login screen. */
	protected void returnToLogin()
	{
		finish();
	}
}
