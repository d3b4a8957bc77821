// Stand-in for the Facebook SDK (a sign-in service, not rebuilt): keeps the application context it was initialized with.
package com.facebook;

import android.content.Context;

public class FacebookSdk
{
	private static Context applicationContext;

	public static void sdkInitialize(Context context)
	{
		applicationContext = context.getApplicationContext();
	}
}
