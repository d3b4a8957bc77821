// Stand-in for the Facebook SDK (a sign-in service, not rebuilt): hands an activity result to the callback registered for its request code.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;

public class CallbackManager
{
	private final HashMap<Integer, FacebookCallback<Object>> callbacks = new HashMap<Integer, FacebookCallback<Object>>();
	private final HashMap<Integer, Object> results = new HashMap<Integer, Object>();

	@SuppressWarnings("unchecked")
	public <RESULT> void registerCallback(int requestCode, FacebookCallback<RESULT> callback, RESULT result)
	{
		callbacks.put(requestCode, (FacebookCallback<Object>) callback);
		results.put(requestCode, result);
	}

	/**
	 * This stub ignores data and passes onSuccess the object stored at registration, whereas the
	 * Facebook SDK builds the result from the returned Intent.
	 */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data)
	{
		FacebookCallback<Object> callback = callbacks.get(requestCode);
		if (callback == null)
			return false;
		if (resultCode == Activity.RESULT_OK)
			callback.onSuccess(results.get(requestCode));
		else if (resultCode == Activity.RESULT_CANCELED)
			callback.onCancel();
		else
			callback.onError(new FacebookException("result code " + resultCode));
		return true;
	}

	public static class Factory
	{
		public static CallbackManager create()
		{
			return new CallbackManager();
		}
	}
}
